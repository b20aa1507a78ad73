/*
 * Base for activities whose layout, from getLayoutResource, may hold a toolbar and a logo.
 * onCreate installs the toolbar as the support action bar. The animated paths slide the toolbar by
 * its own height while animating a FrameLayout container's top margin between 0 and that height,
 * so content follows the toolbar. isToolbarHidden gates both animated paths, so repeated calls do
 * nothing. comScore is told when the activity enters and leaves the foreground.
 */
package com.ixrovex.universalnews;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.comscore.analytics.comScore;
import com.cyvarix.next.la.R;

public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private ImageView mToolbarLogo;
    private String TAG = "BaseActivity";

    /**
     * Animates the container's top margin from the toolbar height down to 0, reapplying the layout
     * params on each frame so the container is laid out again. The params must be
     * RelativeLayout.LayoutParams or the cast throws.
     */
    private void decreaseMargin(final ViewGroup container, int durationInMillis) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container
            .getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(mToolbar.getHeight(), 0);
        animator.setDuration(durationInMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // An int animator yields an Integer, so its string parses to the margin in pixels,
                // for example 56 at the start falling to 0.
                layoutParams.setMargins(0, Integer.parseInt(valueAnimator.getAnimatedValue().toString()), 0, 0);
                container.setLayoutParams(layoutParams);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {

            }

            @Override public void onAnimationEnd(Animator animator) {

            }

            @Override public void onAnimationCancel(Animator animator) {

            }

            @Override public void onAnimationRepeat(Animator animator) {

            }
        });

        animator.start();
    }

    /**
     * Slides the toolbar up by its own height over 200 ms; a 56 px toolbar ends at translationY
     * -56, which isToolbarHidden reads as hidden. Does nothing when the layout has no logo view.
     */
    private void hideToolbarWithAnimation() {
        if (mToolbarLogo != null) {
            mToolbar.animate().translationY(-mToolbar.getHeight()).setDuration(200L)
                .setListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animator) {

                    }

                    @Override public void onAnimationEnd(Animator animator) {
                        mToolbar.animate().cancel();
                    }

                    @Override public void onAnimationCancel(Animator animator) {

                    }

                    @Override public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
        }
    }

    /**
     * Fallback that only sets the toolbar GONE, leaving translation and margins as they are; it
     * also needs the logo view.
     */
    private void hideToolbarWithoutAnimation() {
        if (mToolbarLogo != null) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of decreaseMargin: grows the top margin from 0 to the toolbar height so content ends
     * just below the toolbar once it slides back.
     */
    private void increaseMargin(final View container, int durationInMillis) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container
            .getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(0, mToolbar.getHeight());
        animator.setDuration(durationInMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                layoutParams.setMargins(0, Integer.parseInt(valueAnimator.getAnimatedValue().toString()), 0, 0);
                container.setLayoutParams(layoutParams);
            }
        });

        animator.start();
    }

    private boolean isToolbarHidden() {
        // The translation is truncated to int before it is compared, so a toolbar part way up, say
        // at -30 of 56, counts as shown.
        return mToolbar.getVisibility() == View.GONE || (int) mToolbar.getTranslationY() == -mToolbar.getHeight();
    }

    private void showToolbarWithAnimation() {
        if (mToolbarLogo != null) {
            mToolbar.animate().translationY(0F).setDuration(200L)
                .setListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animator) {

                    }

                    @Override public void onAnimationEnd(Animator animator) {
                        mToolbar.animate().cancel();
                    }

                    @Override public void onAnimationCancel(Animator animator) {

                    }

                    @Override public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
        }
    }

    private void showToolbarWithoutAnimation() {
        if (mToolbarLogo != null) {
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onCreate inflates this layout before looking up R.id.toolbar and R.id.toolbar_logo, so those
     * ids must be in it for the toolbar methods to act.
     */
    protected abstract int getLayoutResource();

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Hides the whole toolbar_container at once and drops the container's top margin to zero; the
     * container's params must be RelativeLayout.LayoutParams.
     */
    public void hideToolbar() {
        // The R.id.container view must be a FrameLayout.
        FrameLayout innerContainer = (FrameLayout) findViewById(R.id.container);
        findViewById(R.id.toolbar_container).setVisibility(View.GONE);
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) innerContainer
            .getLayoutParams();
        containerParams.setMargins(0, 0, 0, 0);
        innerContainer.setLayoutParams(containerParams);
    }

    /**
     * After delayInMs, shrinks the margin over 150 ms while the toolbar slides up over 200 ms. The
     * container is looked up again inside the runnable.
     */
    public void hideToolbar(final int containerId, long delayInMs) {
        if (!isToolbarHidden()) {
            final ViewGroup container = (ViewGroup) findViewById(containerId);
            if (container instanceof FrameLayout) {
                // new Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        decreaseMargin((ViewGroup) findViewById(containerId), 150);
                        hideToolbarWithAnimation();
                    }
                }, delayInMs);
            } else {
                Log.e(TAG, ":: Unable to apply animation, Container id: " + containerId +
                    " is invalid or found container cannot be casted to FrameLayout");
                // A missing container fails instanceof too and lands here; the margin is not
                // changed.
                hideToolbarWithoutAnimation();
            }
        }
    }

    public void hideToolbarLogo() {
        mToolbarLogo.setVisibility(View.INVISIBLE);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can find the toolbar views.
        setContentView(getLayoutResource());
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarLogo = (ImageView) findViewById(R.id.toolbar_logo);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // getSupportActionBar returns the toolbar just installed, so these calls run only when
            // a toolbar exists.
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }

    @Override protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();
    }

    public void setToolbarLogoTransparency(float alphaPercentage) {
        // View alpha runs from 0, fully transparent, to 1, opaque, so 0.5 shows the logo at half
        // strength.
        mToolbarLogo.setAlpha(alphaPercentage);
    }

    /**
     * Restores toolbar_container and sets the container's top margin to the theme's actionBarSize
     * in pixels, so content starts below the toolbar.
     */
    public void showToolbar() {
        FrameLayout innerContainer = (FrameLayout) findViewById(R.id.container);
        findViewById(R.id.toolbar_container).setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) innerContainer.getLayoutParams();

        TypedArray styledAttributes = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // The theme's action bar size is read in pixels; if the theme lacks it, 0 is used and the
        // container starts at the top edge.
        int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
        // The TypedArray must be recycled once read so it can be reused.
        styledAttributes.recycle();

        containerParams.setMargins(0, mActionBarSize, 0, 0);
        innerContainer.setLayoutParams(containerParams);
    }

    /**
     * Runs only when isToolbarHidden; the slide and the margin growth both take 200 ms, so they
     * finish together.
     */
    public void showToolbar(int containerId) {
        if (isToolbarHidden()) {
            final ViewGroup container = (ViewGroup) findViewById(containerId);
            if (container instanceof FrameLayout) {
                showToolbarWithAnimation();
                increaseMargin(container, 200);
            } else {
                Log.e(TAG, ":: Unable to apply animation, Container id: " + containerId +
                    " is invalid or found container cannot be casted to FrameLayout");
                // Makes the toolbar VISIBLE without resetting its translation or the container
                // margin.
                showToolbarWithoutAnimation();
            }
        }
    }

    public void showToolbarLogo() {
        mToolbarLogo.setVisibility(View.VISIBLE);
    }
}
