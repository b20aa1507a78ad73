/*
 * Provides typed fields for the block_image layout. Its ConstraintLayout root holds a
 * rounded-corner image, a description text, an indicator text and an included kicker layout. bind
 * resolves the four children in order, wraps the kicker include in its own KickerBinding, and
 * builds the binding only if every lookup succeeds. inflate inflates the layout, attaches it if
 * asked, and then calls bind.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavan.ui.widgets.RoundRectCornerImageView;
import com.news.R;

public final class BlockImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundRectCornerImageView image;

  @NonNull
  public final TextView imageDescription;

  /**
   * Nested binding for the included kicker layout; the views inside it are reached through this
   * object.
   */
  @NonNull
  public final KickerBinding includeKicker;

  @NonNull
  public final TextView mediaSetImageIndicator;

  private BlockImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundRectCornerImageView image, @NonNull TextView imageDescription,
      @NonNull KickerBinding includeKicker, @NonNull TextView mediaSetImageIndicator) {
    this.rootView = rootView;
    this.image = image;
    this.imageDescription = imageDescription;
    this.includeKicker = includeKicker;
    this.mediaSetImageIndicator = mediaSetImageIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so bind receives the ConstraintLayout root and not parent;
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.block_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // If image and image_description exist but includeKicker does not, id is R.id.includeKicker on
    // exit. KickerBinding.bind is then never called and mediaSetImageIndicator is never searched.
    missingId: {
      id = R.id.image;
      RoundRectCornerImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_description;
      TextView imageDescription = ViewBindings.findChildViewById(rootView, id);
      if (imageDescription == null) {
        break missingId;
      }

      id = R.id.includeKicker;
      // Found as a plain View; KickerBinding.bind then resolves the views inside the include.
      View includeKicker = ViewBindings.findChildViewById(rootView, id);
      if (includeKicker == null) {
        break missingId;
      }
      KickerBinding binding_includeKicker = KickerBinding.bind(includeKicker);

      id = R.id.mediaSetImageIndicator;
      TextView mediaSetImageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mediaSetImageIndicator == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a ConstraintLayout.
      return new BlockImageBinding((ConstraintLayout) rootView, image, imageDescription,
          binding_includeKicker, mediaSetImageIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
