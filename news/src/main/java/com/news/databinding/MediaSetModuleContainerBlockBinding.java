/*
 * Wraps the media_set_module_container_block layout, whose LinearLayout root is itself
 * imagesContainer, so both fields and getRoot refer to one view. bind performs no child search,
 * only a null check and a cast.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.news.R;

public final class MediaSetModuleContainerBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, held under its own field name.
   */
  @NonNull
  public final LinearLayout imagesContainer;

  private MediaSetModuleContainerBlockBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout imagesContainer) {
    this.rootView = rootView;
    this.imagesContainer = imagesContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaSetModuleContainerBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaSetModuleContainerBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_set_module_container_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaSetModuleContainerBlockBinding bind(@NonNull View rootView) {
    // A null root is rejected up front because the cast below would otherwise let null through
    // into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    LinearLayout view = (LinearLayout) rootView;
    return new MediaSetModuleContainerBlockBinding((LinearLayout) rootView, view);
  }
}
