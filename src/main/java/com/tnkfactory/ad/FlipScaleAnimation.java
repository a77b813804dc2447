/*
 * Animates a view turning about the Y axis from startAngle to endAngle, centred on a pivot given
 * as a fraction of the parent's size. initialize converts that pivot to pixels and creates the
 * Camera that every applyTransformation call needs. computeScale adds a scale about the same
 * pivot, chosen by scaleMode, where 0 means none.
 */
package com.tnkfactory.ad;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D 플립 + 스케일 애니메이션.
 */
public final class FlipScaleAnimation extends Animation {

	private float startAngle;
	private float endAngle;
	private float pivotX;
	private float pivotY;
	private Camera camera;
	private int scaleMode;
	private float scaleFactor;

	public FlipScaleAnimation(float startAngle, float endAngle, float pivotX) {
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		this.pivotX = pivotX;
		this.pivotY = 0.5f;
		this.scaleFactor = 0.75f;
		this.scaleMode = 0;
	}

	/**
	 * 애니메이션 초기화 (Camera 생성)
	 */
	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Fraction to pixels: pivotX 0.5 under a 1080-pixel-wide parent becomes 540, and pivotY
		// always becomes half the parent's height.
		this.pivotX = resolveSize(RELATIVE_TO_PARENT, this.pivotX, width, parentWidth);
		this.pivotY = resolveSize(RELATIVE_TO_PARENT, this.pivotY, height, parentHeight);
		this.camera = new Camera();
	}

	/**
	 * 변환 적용: 3D Y축 회전 + 피벗 기반 스케일
	 */
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
		float currentAngle = this.startAngle + (this.endAngle - this.startAngle) * interpolatedTime;
		Matrix matrix = transformation.getMatrix();
		this.camera.save();
		this.camera.rotateY(currentAngle);
		this.camera.getMatrix(matrix);
		this.camera.restore();
		// Moving the pivot to the origin before the rotation and back after it makes the turn
		// happen about the pivot, not about the top-left corner.
		matrix.preTranslate(-this.pivotX, -this.pivotY);
		matrix.postTranslate(this.pivotX, this.pivotY);
		matrix.preScale(
				computeScale(interpolatedTime), computeScale(interpolatedTime),
				this.pivotX, this.pivotY);
	}

	private float computeScale(float interpolatedTime) {
		// With scaleFactor 0.75, mode 3 gives 0.875 at times 0.25 and 0.75 and bottoms out at 0.75
		// at time 0.5.
		switch (this.scaleMode) {
		case 1: // grows from scaleFactor to full size
			return this.scaleFactor + (1.0f - this.scaleFactor) * interpolatedTime;
		case 2: // shrinks from full size to scaleFactor
			return 1.0f - (1.0f - this.scaleFactor) * interpolatedTime;
		case 3: // shrinks in the first half, grows back in the second half
			if (interpolatedTime > 0.5) {
				return this.scaleFactor + (1.0f - this.scaleFactor) * (interpolatedTime - 0.5f) * 2.0f;
			}
			return 1.0f - (1.0f - this.scaleFactor) * (interpolatedTime * 2.0f);
		default: // no scaling
			return 1.0f;
		}
	}
}
