/*
 * Fragment whose only job is to show the busy layout.
 */
package com.dorbeza.specialsection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvarix.next.la.R;

/**
 * Shows the busy icon
 */
public final class BusyFragment extends Fragment {
    public BusyFragment() {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.busy, container, false);
    }

}
