/*
 * Binds the vertical_video_list_module layout, whose root is a NestedSwipeContainer, to a typed
 * reference to its ViewPager2 child. bind casts the root, which also supplies the
 * verticalVideoCarouselContainer field. It then finds verticalVideos by id and throws a
 * NullPointerException naming that id if it is absent.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.news.R;
import com.news.rendering.misc.NestedSwipeContainer;

public final class VerticalVideoListModuleBinding implements ViewBinding {
  @NonNull
  private final NestedSwipeContainer rootView;

  /**
   * Same object as rootView: bind fills both from the root view.
   */
  @NonNull
  public final NestedSwipeContainer verticalVideoCarouselContainer;

  @NonNull
  public final ViewPager2 verticalVideos;

  private VerticalVideoListModuleBinding(@NonNull NestedSwipeContainer rootView,
      @NonNull NestedSwipeContainer verticalVideoCarouselContainer,
      @NonNull ViewPager2 verticalVideos) {
    this.rootView = rootView;
    this.verticalVideoCarouselContainer = verticalVideoCarouselContainer;
    this.verticalVideos = verticalVideos;
  }

  @Override
  @NonNull
  public NestedSwipeContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalVideoListModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; the root is inflated detached and then
   * added to parent with addView.
   */
  @NonNull
  public static VerticalVideoListModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vertical_video_list_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalVideoListModuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a root of another type fails with a ClassCastException before any
      // child lookup, unlike the bindings that cast only at the end.
      NestedSwipeContainer verticalVideoCarouselContainer = (NestedSwipeContainer) rootView;

      id = R.id.verticalVideos;
      ViewPager2 verticalVideos = ViewBindings.findChildViewById(rootView, id);
      if (verticalVideos == null) {
        break missingId;
      }

      return new VerticalVideoListModuleBinding((NestedSwipeContainer) rootView,
          verticalVideoCarouselContainer, verticalVideos);
    }
    // Only the verticalVideos lookup can break out of the block, so this message always names that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
