/*
 * Supplies one RecyclerView view pool so that lists can share recycled views.
 */
package com.evrerel.flagship.features.sections;

import android.support.v7.widget.RecyclerView;

public interface ViewPoolActivity {

    RecyclerView.RecycledViewPool getViewPool();

}
