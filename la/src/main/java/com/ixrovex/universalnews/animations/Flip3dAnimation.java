package com.ixrovex.universalnews.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Creates and controls the animation used to flip through screen items
 */
public class Flip3dAnimation extends Animation {
    /**
     * Rotation runs from mFromDegrees to mToDegrees about the Y axis, pivoting on (mCenterX,
     * mCenterY).
     */
    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private Camera mCamera;

    /**
     * Flip an element arround the Y axis.
     *
     * @param fromDegrees
     *            starting angle of the animation
     * @param toDegrees
     *            ending angle of the animation
     * @param centerX
     *            animation center
     * @param centerY
     *            animation center
     */
    public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear interpolation between the two angles. For example, 0 to 90 degrees at
        // interpolatedTime 0.5 gives 45.
        float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);
        float centerX = mCenterX;
        float centerY = mCenterY;
        Camera camera = mCamera;
        final Matrix matrix = t.getMatrix();
        // Save and restore keep each frame's rotation from piling onto the last frame's, since the
        // same Camera is reused.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Translate so the rotation is relative to center
        matrix.preTranslate(-centerX, -centerY);

        // Reset back to normal position
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        // Required initialization code for flip
        super.initialize(width, height, parentWidth, parentHeight);
        // applyTransformation reads mCamera, so it needs initialize to have run first.
        mCamera = new Camera();
    }
}
