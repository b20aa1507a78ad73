/*
 * Binds the promo_endorsement layout, whose root doubles as endorsementContainer, plus icon, image
 * and an included promo content block. inflate builds the tree and calls bind. bind resolves each
 * child, delegates the include to PromoContentBinding.bind, and throws a NullPointerException
 * naming the first absent id.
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

public final class PromoEndorsementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, the same instance getRoot returns.
   */
  @NonNull
  public final ConstraintLayout endorsementContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RoundRectCornerImageView image;

  @NonNull
  public final PromoContentBinding include;

  private PromoEndorsementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout endorsementContainer, @NonNull ImageView icon,
      @NonNull RoundRectCornerImageView image, @NonNull PromoContentBinding include) {
    this.rootView = rootView;
    this.endorsementContainer = endorsementContainer;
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
  public static PromoEndorsementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoEndorsementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root is returned; parent must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.promo_endorsement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoEndorsementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First step and not a lookup: a root that is not a ConstraintLayout throws
      // ClassCastException before any child is checked.
      ConstraintLayout endorsementContainer = (ConstraintLayout) rootView;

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
      // A view missing inside the include makes this call throw with that inner id, not with one
      // from this layout.
      PromoContentBinding binding_include = PromoContentBinding.bind(include);

      return new PromoEndorsementBinding((ConstraintLayout) rootView, endorsementContainer, icon,
          image, binding_include);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
