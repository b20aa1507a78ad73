/*
 * Binds the vertical_video_fragment layout, whose ConstraintLayout root holds a child with id
 * video, and wraps that child in a nested BlockElementalCarouselBinding. bind first casts the
 * root, then finds the video view and passes it to BlockElementalCarouselBinding.bind. The nested
 * binding's own lookups therefore run as part of this one.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class VerticalVideoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout VerticalVideoCarouselItemContainer;

  /**
   * A nested binding rather than a view, built by BlockElementalCarouselBinding.bind from the
   * child found under R.id.video.
   */
  @NonNull
  public final BlockElementalCarouselBinding video;

  private VerticalVideoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout VerticalVideoCarouselItemContainer,
      @NonNull BlockElementalCarouselBinding video) {
    this.rootView = rootView;
    this.VerticalVideoCarouselItemContainer = VerticalVideoCarouselItemContainer;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalVideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vertical_video_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalVideoFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before id is first assigned; this compiles because no break can occur
      // before the video lookup sets id.
      ConstraintLayout VerticalVideoCarouselItemContainer = (ConstraintLayout) rootView;

      id = R.id.video;
      View video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always gets a non-null view. Anything
      // it throws leaves this method directly instead of taking the missing-id path below.
      BlockElementalCarouselBinding binding_video = BlockElementalCarouselBinding.bind(video);

      return new VerticalVideoFragmentBinding((ConstraintLayout) rootView,
          VerticalVideoCarouselItemContainer, binding_video);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
