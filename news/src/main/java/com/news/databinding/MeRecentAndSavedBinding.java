/*
 * Binds the me_recent_and_saved layout, a ConstraintLayout root that is also
 * recentAndSavedRendererContainer. The root holds a RecyclerView, a title TextView and a seeAll
 * Button. inflate passes the new tree to bind, which resolves the three children below the root
 * and takes the container from the root directly. The first absent child aborts binding with a
 * NullPointerException naming it.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class MeRecentAndSavedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView meRecentAndSavedRecycler;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final ConstraintLayout recentAndSavedRendererContainer;

  @NonNull
  public final TextView recentAndSavedTitle;

  @NonNull
  public final Button seeAll;

  private MeRecentAndSavedBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView meRecentAndSavedRecycler,
      @NonNull ConstraintLayout recentAndSavedRendererContainer,
      @NonNull TextView recentAndSavedTitle, @NonNull Button seeAll) {
    this.rootView = rootView;
    this.meRecentAndSavedRecycler = meRecentAndSavedRecycler;
    this.recentAndSavedRendererContainer = recentAndSavedRendererContainer;
    this.recentAndSavedTitle = recentAndSavedTitle;
    this.seeAll = seeAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeRecentAndSavedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeRecentAndSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.me_recent_and_saved, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeRecentAndSavedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The recycler is looked up first, so an empty layout reports R.id.meRecentAndSavedRecycler
      // even if other children are also missing.
      id = R.id.meRecentAndSavedRecycler;
      RecyclerView meRecentAndSavedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (meRecentAndSavedRecycler == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast between lookups instead of searched for.
      // This step leaves id untouched and cannot jump to the error path.
      ConstraintLayout recentAndSavedRendererContainer = (ConstraintLayout) rootView;

      id = R.id.recentAndSavedTitle;
      TextView recentAndSavedTitle = ViewBindings.findChildViewById(rootView, id);
      if (recentAndSavedTitle == null) {
        break missingId;
      }

      id = R.id.seeAll;
      // The result is assigned to a Button. A view with the seeAll id but of another type raises
      // ClassCastException here, not the missing-view message.
      Button seeAll = ViewBindings.findChildViewById(rootView, id);
      if (seeAll == null) {
        break missingId;
      }

      return new MeRecentAndSavedBinding((ConstraintLayout) rootView, meRecentAndSavedRecycler,
          recentAndSavedRendererContainer, recentAndSavedTitle, seeAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
