/*
 * Binds the image slider block layout: a LinearLayout root with a ViewPager, previous and next
 * ImageViews, and TextViews for an indicator and an image description. Callers inflate through
 * either overload, which both delegate to bind, or call bind on an existing root. bind finds all
 * five children by ID and only then builds the instance, so a returned object never has a null
 * field; the first missing child makes it throw with that ID's resource name.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.news.R;

public final class BlockSliderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView imageDescription;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final ImageView next;

  /**
   * A ViewPager from the androidx viewpager library; the element with this ID must be that class,
   * since the generic lookup in bind casts to it on assignment.
   */
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ImageView previous;

  private BlockSliderBinding(@NonNull LinearLayout rootView, @NonNull TextView imageDescription, @NonNull TextView indicator, @NonNull ImageView next, @NonNull ViewPager pager, @NonNull ImageView previous) {
    this.rootView = rootView;
    this.imageDescription = imageDescription;
    this.indicator = indicator;
    this.next = next;
    this.pager = pager;
    this.previous = previous;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach; attachToParent true adds the root afterwards with addView, so a
    // null parent with that flag throws NullPointerException.
    View root = inflater.inflate(R.layout.block_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockSliderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run image_description, indicator, next, pager, previous; the first null among them
      // is the one reported, because id is set just before each lookup.
      id = R.id.image_description;
      TextView imageDescription = ViewBindings.findChildViewById(rootView, id);
      if (imageDescription == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.previous;
      ImageView previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new BlockSliderBinding((LinearLayout) rootView, imageDescription, indicator, next, pager, previous);
    }
    // id is the value from the lookup that failed, e.g. if only pager is missing the message
    // carries the pager resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
