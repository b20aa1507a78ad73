/*
 * Binds the promo layout to typed view references. inflate builds the tree from R.layout.promo and
 * hands its root to bind. bind looks up icon, image and include, wraps include in a
 * PromoContentBinding, and fails with a NullPointerException naming the first id it could not
 * find.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavan.ui.widgets.RoundRectCornerImageView;
import com.news.R;

public final class PromoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RoundRectCornerImageView image;

  /**
   * Wraps the child with id include; that child's own views are checked by
   * PromoContentBinding.bind, not here.
   */
  @NonNull
  public final PromoContentBinding include;

  private PromoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull RoundRectCornerImageView image, @NonNull PromoContentBinding include) {
    this.rootView = rootView;
    this.icon = icon;
    this.image = image;
    this.include = include;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only lends layout parameters and the layout's
    // own root comes back; attaching happens below, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so a break out of this block leaves id naming
    // the first view not found, for example R.id.image when icon exists but image does not.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      RoundRectCornerImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      PromoContentBinding binding_include = PromoContentBinding.bind(include);

      // The root is cast only here, after every lookup has passed; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new PromoBinding((ConstraintLayout) rootView, icon, image, binding_include);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
