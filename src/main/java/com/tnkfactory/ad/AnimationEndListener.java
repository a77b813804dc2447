/*
 * When the animation it listens to ends, tears the owner down in a fixed order: onHidden first,
 * then InterstitialAdView.finishHide, then onRelease. Repeat and start events are ignored.
 */
package com.tnkfactory.ad;

import android.view.animation.Animation;

final class AnimationEndListener
    implements android.view.animation.Animation.AnimationListener
{

    AnimationEndListener(InterstitialAdView interstitialadview)
    {
        owner = interstitialadview;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        owner.onHidden();
        InterstitialAdView.finishHide(owner);
        owner.onRelease();
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    final InterstitialAdView owner;
}
