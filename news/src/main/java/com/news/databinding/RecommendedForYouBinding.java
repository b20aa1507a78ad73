/*
 * Binds the recommended_for_you layout: a ConstraintLayout root that holds a divider, a
 * RecyclerView, a title and a seeAll button. inflate creates the tree and hands its root to bind.
 * bind looks up four children by id and throws, naming the first one missing. The root itself
 * fills the recommendedForYouRendererContainer field, so that field and getRoot return the same
 * object.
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

public final class RecommendedForYouBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View recommendedForYouDivider;

  @NonNull
  public final RecyclerView recommendedForYouRecycler;

  /**
   * The same object as rootView; bind takes it from the root rather than by id lookup.
   */
  @NonNull
  public final ConstraintLayout recommendedForYouRendererContainer;

  @NonNull
  public final TextView recommendedForYouTitle;

  @NonNull
  public final Button seeAll;

  private RecommendedForYouBinding(@NonNull ConstraintLayout rootView,
      @NonNull View recommendedForYouDivider,
      @NonNull RecyclerView recommendedForYouRecycler,
      @NonNull ConstraintLayout recommendedForYouRendererContainer,
      @NonNull TextView recommendedForYouTitle, @NonNull Button seeAll) {
    this.rootView = rootView;
    this.recommendedForYouDivider = recommendedForYouDivider;
    this.recommendedForYouRecycler = recommendedForYouRecycler;
    this.recommendedForYouRendererContainer = recommendedForYouRendererContainer;
    this.recommendedForYouTitle = recommendedForYouTitle;
    this.seeAll = seeAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedForYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedForYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attaching is done below so bind always gets this
    // layout's root.
    View root = inflater.inflate(R.layout.recommended_for_you, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedForYouBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the first missing view.
    int id;
    missingId: {
      // Searched below the root only; as a plain View this lookup can fail only by returning null.
      id = R.id.recommendedForYouDivider;
      View recommendedForYouDivider = ViewBindings.findChildViewById(rootView, id);
      if (recommendedForYouDivider == null) {
        break missingId;
      }

      id = R.id.recommendedForYouRecycler;
      // A view with this id that is not a RecyclerView throws ClassCastException on assignment
      // instead of taking the missing-view path.
      RecyclerView recommendedForYouRecycler = ViewBindings.findChildViewById(rootView, id);
      if (recommendedForYouRecycler == null) {
        break missingId;
      }

      // No lookup and no null check, so this step never breaks and leaves id unchanged; a root
      // that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout recommendedForYouRendererContainer = (ConstraintLayout) rootView;

      id = R.id.recommendedForYouTitle;
      TextView recommendedForYouTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendedForYouTitle == null) {
        break missingId;
      }

      id = R.id.seeAll;
      Button seeAll = ViewBindings.findChildViewById(rootView, id);
      if (seeAll == null) {
        break missingId;
      }

      // Reached only when all four id lookups found a view.
      return new RecommendedForYouBinding((ConstraintLayout) rootView, recommendedForYouDivider,
          recommendedForYouRecycler, recommendedForYouRendererContainer, recommendedForYouTitle,
          seeAll);
    }
    // Only a break reaches here, with id set to the failed lookup, which getResourceName turns
    // into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
