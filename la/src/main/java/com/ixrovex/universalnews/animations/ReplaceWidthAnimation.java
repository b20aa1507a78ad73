/*
 * Animates the LinearLayout weights of two views together, so one can grow while the other shrinks
 * in the same row. The constructor turns each start/end pair into a start and a delta. On each
 * frame, applyTransformation sets weight to start plus delta times the interpolated time, then
 * reassigns the layout params so the parent lays the row out again.
 */
package com.ixrovex.universalnews.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Animates replacing a present view
 */
public class ReplaceWidthAnimation extends Animation {

    private View mView1;
    private float mStartWeight1;
    /**
     * Example: start 1 and end 0 give a delta of -1, so at interpolated time 0.25 the weight is
     * 0.75.
     */
    private float mDeltaWeight1;
    private View mView2;
    private float mStartWeight2;
    private float mDeltaWeight2;

    /**
     *
     * @param view1 view transforming
     * @param startWeight1 initial weight
     * @param endWeight1 final weight
     * @param view2 view transforming
     * @param startWeight2 initial weight
     * @param endWeight2 final weight
     */
    public ReplaceWidthAnimation(View view1,float startWeight1, float endWeight1,
                                 View view2, float startWeight2, float endWeight2) {
        mView1 = view1;
        mStartWeight1 = startWeight1;
        mDeltaWeight1 = endWeight1 - startWeight1;
        mView2 = view2;
        mStartWeight2 = startWeight2;
        mDeltaWeight2 = endWeight2 - startWeight2;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // A null view is skipped, leaving only the other view's weight animated; a non-null view
        // must have LinearLayout params or the cast fails.
        if(mView1!=null){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mView1.getLayoutParams();
            lp.weight = mStartWeight1 + (mDeltaWeight1 * interpolatedTime);
            mView1.setLayoutParams(lp);
        }
        if(mView2!=null){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mView2.getLayoutParams();
            lp.weight = mStartWeight2 + (mDeltaWeight2 * interpolatedTime);
            mView2.setLayoutParams(lp);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        // Reports that bounds change on every frame, since changing weights changes the layout.
        return true;
    }
}
