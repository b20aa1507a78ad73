/*
 * Wraps the articles layout, whose root is a pull-to-refresh container holding a RecyclerView and
 * a FrameLayout. bind checks those two children in order and throws naming the first missing id.
 * The refresh layout is the root itself, so it needs no lookup.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class ArticlesBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final FrameLayout promosPlaceholderLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView: bind assigns it by casting the root, so listeners set through either
   * reference act on one view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ArticlesBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull FrameLayout promosPlaceholderLayout, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.promosPlaceholderLayout = promosPlaceholderLayout;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticlesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching; addView below runs only when attachToParent is true and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.articles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticlesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.promosPlaceholderLayout;
      FrameLayout promosPlaceholderLayout = ViewBindings.findChildViewById(rootView, id);
      if (promosPlaceholderLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup or null check: the root is the refresh container, and a root of another type
      // throws ClassCastException here.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      // Reached only after both children were found, so no argument passed here is null.
      return new ArticlesBinding((SwipeRefreshLayout) rootView, promosPlaceholderLayout,
          recyclerView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
