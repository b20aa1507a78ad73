/*
 * Wraps the opinion_content_label_image layout, whose only view is an ImageView root, exposing it
 * both as the root and as a named field.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.news.R;

public final class OpinionContentLabelImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView opinionContentLabelImage;

  private OpinionContentLabelImageBinding(@NonNull ImageView rootView,
      @NonNull ImageView opinionContentLabelImage) {
    this.rootView = rootView;
    this.opinionContentLabelImage = opinionContentLabelImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static OpinionContentLabelImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpinionContentLabelImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent lets the root take the parent's layout parameters. The root is
    // attached only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.opinion_content_label_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpinionContentLabelImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the root is the image; passing any view that is not an ImageView
    // throws ClassCastException here.
    ImageView opinionContentLabelImage = (ImageView) rootView;

    return new OpinionContentLabelImageBinding((ImageView) rootView, opinionContentLabelImage);
  }
}
