/*
 * Binds the video layout, whose SwipeRefreshLayout root holds a RecyclerView, an update_available
 * RelativeLayout and an arrow ImageView. inflate builds the tree and passes its root to bind. bind
 * looks up the three children by id, uses the root itself for swipeRefresh, and throws a
 * NullPointerException naming the first absent id.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class VideoBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * The field name need not match the id: bind reads this view from R.id.recycler_view, so
   * changing the layout id means changing that lookup.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView; the swipe-to-refresh container is the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Found under R.id.update_available, searched last, after the root cast.
   */
  @NonNull
  public final RelativeLayout updateAvailable;

  private VideoBinding(@NonNull SwipeRefreshLayout rootView, @NonNull ImageView arrow,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull RelativeLayout updateAvailable) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.updateAvailable = updateAvailable;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast sits between two lookups: with arrow and recycler_view present but a root of
      // another type, this throws a ClassCastException before update_available is searched.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.update_available;
      RelativeLayout updateAvailable = ViewBindings.findChildViewById(rootView, id);
      if (updateAvailable == null) {
        break missingId;
      }

      return new VideoBinding((SwipeRefreshLayout) rootView, arrow, recyclerView, swipeRefresh,
          updateAvailable);
    }
    // Example: a layout lacking only update_available reaches here with id equal to
    // R.id.update_available, since arrow and recycler_view were found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
