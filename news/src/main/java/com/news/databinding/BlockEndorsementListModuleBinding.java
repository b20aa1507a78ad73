/*
 * Gives typed access to the views of the block_endorsement_list_module layout. Its
 * ConstraintLayout root holds top and bottom dividers, a title and description inside a container,
 * and a promo container. An instance exists only after bind has found all six children by id;
 * inflate reaches bind after inflating the layout and, if asked, adding it to a parent. The first
 * id that cannot be found ends the lookup and is reported by resource name in a
 * NullPointerException.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class BlockEndorsementListModuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so the lookup accepts whatever view class the layout uses for this
   * element; the same holds for topDivider.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout endorsementTitleAndDescriptionContainer;

  @NonNull
  public final LinearLayout promoContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topDivider;

  /**
   * Private; its arguments come only from bind after each lookup succeeded.
   */
  private BlockEndorsementListModuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull TextView description,
      @NonNull LinearLayout endorsementTitleAndDescriptionContainer,
      @NonNull LinearLayout promoContainer, @NonNull TextView title, @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.description = description;
    this.endorsementTitleAndDescriptionContainer = endorsementTitleAndDescriptionContainer;
    this.promoContainer = promoContainer;
    this.title = title;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockEndorsementListModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockEndorsementListModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the ConstraintLayout root; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.block_endorsement_list_module, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockEndorsementListModuleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // If bottomDivider and description resolve but endorsementTitleAndDescriptionContainer does
    // not, id still equals that container's id when control leaves the block. In that case
    // promoContainer, title and topDivider are never searched.
    missingId: {
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.endorsementTitleAndDescriptionContainer;
      LinearLayout endorsementTitleAndDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (endorsementTitleAndDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.promoContainer;
      LinearLayout promoContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a ConstraintLayout.
      return new BlockEndorsementListModuleBinding((ConstraintLayout) rootView, bottomDivider,
          description, endorsementTitleAndDescriptionContainer, promoContainer, title, topDivider);
    }
    // Turns the failed numeric id into its resource name so the message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
