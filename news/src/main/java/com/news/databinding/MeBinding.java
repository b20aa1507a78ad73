/*
 * Binds the me layout: a LinearLayout root holding a toolbar view, a ConstraintLayout container,
 * an empty-state RelativeLayout, a RecyclerView and a SwipeRefreshLayout. inflate creates the
 * tree, and bind resolves all five children in a fixed order before constructing the holder.
 * Callers get either a binding with every field filled or a NullPointerException naming the first
 * child that could not be found.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class MeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RelativeLayout emptyLayout;

  /**
   * Typed as plain View, so a widget of any type with the me_toolbar id satisfies the lookup.
   */
  @NonNull
  public final View meToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeMeTab;

  private MeBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout container,
      @NonNull RelativeLayout emptyLayout, @NonNull View meToolbar,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeMeTab) {
    this.rootView = rootView;
    this.container = container;
    this.emptyLayout = emptyLayout;
    this.meToolbar = meToolbar;
    this.recyclerView = recyclerView;
    this.swipeMeTab = swipeMeTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; the explicit addView below does, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run container, empty_layout, me_toolbar, recycler_view, swipeMeTab, and id is
    // overwritten before each one. If container and empty_layout resolve but me_toolbar does not,
    // the exception reports R.id.me_toolbar and the later ids are never searched.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.me_toolbar;
      View meToolbar = ViewBindings.findChildViewById(rootView, id);
      if (meToolbar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeMeTab;
      SwipeRefreshLayout swipeMeTab = ViewBindings.findChildViewById(rootView, id);
      if (swipeMeTab == null) {
        break missingId;
      }

      return new MeBinding((LinearLayout) rootView, container, emptyLayout, meToolbar, recyclerView,
          swipeMeTab);
    }
    // Reached only by break. getResourceName turns the int id into its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
