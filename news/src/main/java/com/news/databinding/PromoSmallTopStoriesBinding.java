/*
 * Binds the promo_small_top_stories layout. The binding holds only the root and an included promo
 * content block wrapped in a PromoContentBinding. With a single required child, bind checks that
 * one id directly rather than tracking ids through a labeled block.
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

public final class PromoSmallTopStoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PromoContentBinding include;

  private PromoSmallTopStoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull PromoContentBinding include) {
    this.rootView = rootView;
    this.include = include;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoSmallTopStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoSmallTopStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root; parent needs to be non-null only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.promo_small_top_stories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoSmallTopStoriesBinding bind(@NonNull View rootView) {
    View include = ViewBindings.findChildViewById(rootView, R.id.include);
    if (include == null) {
      // With one required view the failing id is known, so the message is built inline from
      // R.id.include.
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.include)));
    }
    // Exceptions from the nested bind, such as a view missing inside the include, propagate
    // unchanged.
    PromoContentBinding binding_include = PromoContentBinding.bind(include);

    // The cast happens after the include is bound; a root that is not a ConstraintLayout throws
    // ClassCastException here.
    return new PromoSmallTopStoriesBinding((ConstraintLayout) rootView, binding_include);
  }
}
