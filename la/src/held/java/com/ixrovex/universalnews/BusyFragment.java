/*
 * Shows a busy screen inflated from the busy layout and can fade its logo and progress views out
 * over one second. The root view is kept from onCreateView so that the instance fadeOutProgressBar
 * and showOffline can reach its children. Before inflation the root is null and both do nothing.
 */
package com.ixrovex.universalnews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.cyvarix.next.la.R;

public class BusyFragment extends Fragment {
    private View mRootView;

    /**
     * One AlphaAnimation is shared by both views, so they fade in step; a null view is ignored.
     */
    public static void fadeOutProgressBar(View view) {
        Animation animation = new AlphaAnimation( 1.0f , 0.0f );

        animation.setDuration(1000);
        // Keeps the final alpha of 0 after the animation ends, so the views stay invisible instead
        // of snapping back to opaque.
        animation.setFillAfter(true);

        if (view != null) {
            view.findViewById(R.id.centered_logo).startAnimation(animation);
            view.findViewById(R.id.busy_progress).startAnimation(animation);
        }
    }

    public void fadeOutProgressBar() {
        fadeOutProgressBar( mRootView );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.busy, container, false);
        return mRootView;
    }

    public void showOffline() {
        if ( mRootView != null && mRootView.findViewById( R.id.offline ) != null ) {
            mRootView.findViewById(R.id.offline).setVisibility(View.VISIBLE);
        }
    }
}
