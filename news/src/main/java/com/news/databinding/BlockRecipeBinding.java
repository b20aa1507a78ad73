/*
 * Binds the recipe block layout, a LinearLayout root with a clock icon, a rounded image, and three
 * TextViews for title, time and output, into typed fields. Both inflate overloads end in bind,
 * which resolves the five children in a fixed order. bind returns a fully set instance or throws
 * NullPointerException naming the first child it could not find, so callers can use every field
 * without null checks.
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

import com.lorsavan.ui.widgets.RoundRectCornerImageView;
import com.news.R;

public final class BlockRecipeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clock;

  /**
   * The element with this ID must be a RoundRectCornerImageView or subclass; the generic lookup
   * casts on assignment, so any other class throws ClassCastException in bind.
   */
  @NonNull
  public final RoundRectCornerImageView image;

  @NonNull
  public final TextView output;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private BlockRecipeBinding(@NonNull LinearLayout rootView, @NonNull ImageView clock, @NonNull RoundRectCornerImageView image, @NonNull TextView output, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.clock = clock;
    this.image = image;
    this.output = output;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation; attaching with attachToParent true is
    // a separate addView call that needs a non-null parent.
    View root = inflater.inflate(R.layout.block_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockRecipeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is clock, image, output, time, title; id is reassigned before each lookup, so e.g.
      // with image and time both missing the exception names image.
      id = R.id.clock;
      ImageView clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.image;
      RoundRectCornerImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.output;
      TextView output = ViewBindings.findChildViewById(rootView, id);
      if (output == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every child has been found at this point; the root cast still throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new BlockRecipeBinding((LinearLayout) rootView, clock, image, output, time, title);
    }
    // The int ID is turned into its resource name so the exception message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
