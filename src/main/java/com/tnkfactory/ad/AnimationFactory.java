/*
 * Builds the entry and exit animations for one integer style code, and createInAnimation and
 * createOutAnimation use the same codes, so a view can be shown and hidden in matching ways. Codes
 * 2 to 10 each get their own shape and duration; any other code, including NONE, falls back to a
 * plain fade over 300 ms. Each call returns a new Animation, and combined effects are
 * AnimationSets whose setDuration the framework pushes down to every child.
 */
package com.tnkfactory.ad;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

final class AnimationFactory {

    /**
     * Returns the entry animation; the slides here last 200 ms, against 300 ms for the matching
     * exits.
     */
    public static final Animation createInAnimation(int type) {
        Animation inAnim;
        switch (type) {
            case 2: //ALPHA
                inAnim = new AlphaAnimation(0.0f, 1.0f);
                inAnim.setDuration(300L);
                break;
            case 3: //UPPER
                // Translate type 2 is RELATIVE_TO_PARENT, so 1.0 is one full parent height: the
                // view starts a parent height below its place and rises into it.
                inAnim = (Animation) new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 1.0f, 2,
                        0.0f);
                inAnim.setDuration(200L);
                break;
            case 4: //BOTTOM
                // Starts one parent height above its place (-1.0) and moves down into it.
                inAnim = (Animation) new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, -1.0f, 2,
                        0.0f);
                inAnim.setDuration(200L);
                break;
            case 5: //LEFT
                // Starts one parent width to the left and moves right into place; case 6 mirrors
                // this from the right.
                inAnim = (Animation) new TranslateAnimation(2, -1.0f, 2, 0.0f, 2, 0.0f, 2,
                        0.0f);
                inAnim.setDuration(200L);
                break;
            case 6: //RIGHT
                inAnim = (Animation) new TranslateAnimation(2, 1.0f, 2, 0.0f, 2, 0.0f, 2,
                        0.0f);
                inAnim.setDuration(200L);
                break;

            case 8: //HP ORIGINAL
                Animation rotateIn = new FlipScaleAnimation(-86, 0, 0.5f);

                // The view enters from 0.6 parent widths to the left while growing from 40% size
                // about its left edge and vertical middle, since pivot type 1 is RELATIVE_TO_SELF.
                Animation transIn = new TranslateAnimation(2, -0.6f, 2, 0.0f, 2, 0.0f, 2, 0.0f);
                Animation scaleIn = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f, 1, 0.0f, 1, 0.5f);
                // setDuration on the set gives all three children the full 400 ms, so they run
                // together rather than one after another.
                AnimationSet animSet = new AnimationSet(false);
                animSet.addAnimation(rotateIn);
                animSet.addAnimation(transIn);
                animSet.addAnimation(scaleIn);
                animSet.setInterpolator(new AccelerateInterpolator());
                inAnim = animSet;
                inAnim.setDuration(400L);
                break;
            case 9: // scale up while fading in
                Animation scaleA = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, 1, 0.5f, 1, 0.5f);
                Animation alphaA = new AlphaAnimation(0.0f, 1.0f);
                animSet = new AnimationSet(false);
                animSet.addAnimation(scaleA);
                animSet.addAnimation(alphaA);
                inAnim = animSet;
                inAnim.setDuration(200L);
                break;
            case 10: // shrink from double size while fading in
                Animation scaleI = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                Animation alphaI = new AlphaAnimation(0.0f, 1.0f);
                animSet = new AnimationSet(false);
                animSet.addAnimation(scaleI);
                animSet.addAnimation(alphaI);
                inAnim = animSet;
                inAnim.setDuration(200L);
                break;
            case 7: // spin while scaling up
                // Two full clockwise turns about the centre while growing from zero size, both
                // over 500 ms.
                Animation rotate = new RotateAnimation(0.0f, 720.0f, 1, 0.5f, 1, 0.5f);
                Animation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                animSet = new AnimationSet(false);
                animSet.addAnimation(rotate);
                animSet.addAnimation(scale);
                inAnim = animSet;

                inAnim.setDuration(500L);
                break;
            default: //NONE or else
                // Unknown codes land here and get the same fade as code 2.
                inAnim = new AlphaAnimation(0.0f, 1.0f);
                inAnim.setDuration(300L);
                break;

        }

        return inAnim;

    }



    /**
     * Returns the exit animation; each slide reverses the matching entry, ending one parent size
     * away instead of starting there.
     */
    public static final Animation createOutAnimation(int type) {
        Animation inAnim;
        switch (type) {
            case 2: //ALPHA
                inAnim = new AlphaAnimation(1.0f, 0.0f);
                inAnim.setDuration(300L);
                break;
            case 3: //UPPER
                // Moves from its place to one parent height below (1.0), the reverse of entry code
                // 3.
                inAnim = (Animation) new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2,
                        1.0f);
                inAnim.setDuration(300L);
                break;
            case 4: //BOTTOM
                inAnim = (Animation) new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2,
                        -1.0f);
                inAnim.setDuration(300L);
                break;
            case 5: //LEFT
                inAnim = (Animation) new TranslateAnimation(2, 0.0f, 2, -1.0f, 2, 0.0f, 2,
                        0.0f);
                inAnim.setDuration(300L);
                break;
            case 6: //RIGHT
                inAnim = (Animation) new TranslateAnimation(2, 0.0f, 2, 1.0f, 2, 0.0f, 2,
                        0.0f);
                inAnim.setDuration(300L);
                break;

            case 8: //HP ORIGINAL
                // The exit for code 8 drops the scaling and moves the view 1.2 parent widths to
                // the right over 600 ms.
                Animation rotateOut = new FlipScaleAnimation(0, 90, 0.0f);
                Animation transOut = new TranslateAnimation(2, 0.0f, 2, 1.2f, 2, 0.0f, 2, 0.0f);
                // The interpolator is set on the child itself; the set is built with sharing off,
                // so each child keeps its own curve.
                transOut.setInterpolator(new DecelerateInterpolator());
                AnimationSet animSet = new AnimationSet(false);
                animSet.addAnimation(rotateOut);
                animSet.addAnimation(transOut);
                inAnim = animSet;
                inAnim.setDuration(600L);
                break;
            case 9: // scale up while fading out
                Animation scaleO = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, 1, 0.5f, 1, 0.5f);
                Animation alphaO = new AlphaAnimation(1.0f, 0.0f);
                animSet = new AnimationSet(false);
                animSet.addAnimation(scaleO);
                animSet.addAnimation(alphaO);
                inAnim = animSet;
                inAnim.setDuration(300L);
                break;
            case 10: // shrink while fading out
                Animation scaleO2 = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, 1, 0.5f, 1, 0.5f);
                Animation alphaO2 = new AlphaAnimation(1.0f, 0.0f);
                animSet = new AnimationSet(false);
                animSet.addAnimation(scaleO2);
                animSet.addAnimation(alphaO2);
                inAnim = animSet;
                inAnim.setDuration(200L);
                break;
            case 7: // spin while scaling down
                // Turns -720 degrees, opposite to entry code 7, while shrinking to nothing over
                // 600 ms.
                Animation rotate = new RotateAnimation(0.0f, -720.0f, 1, 0.5f, 1, 0.5f);
                Animation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
                animSet = new AnimationSet(false);
                animSet.addAnimation(rotate);
                animSet.addAnimation(scale);

                inAnim = animSet;

                inAnim.setDuration(600L);
                break;
            default: //NONE or else
                // Fallback fade-out, the same as code 2.
                inAnim = new AlphaAnimation(1.0f, 0.0f);
                inAnim.setDuration(300L);
                break;

        }

        return inAnim;

    }

}
