/*
 * Binds the menu_divider layout, a ConstraintLayout root holding a divider view and a Guideline
 * named dividerLimit. bind finds the divider first and the guideline second, and throws naming
 * whichever is first absent.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class MenuDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View, so a widget of any type carrying the divider id is accepted.
   */
  @NonNull
  public final View divider;

  /**
   * Guideline is a ConstraintLayout helper view. It must sit below the root for the lookup in bind
   * to find it.
   */
  @NonNull
  public final Guideline dividerLimit;

  private MenuDividerBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Guideline dividerLimit) {
    this.rootView = rootView;
    this.divider = divider;
    this.dividerLimit = dividerLimit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to parent only when asked, so bind always gets the
    // menu_divider root.
    View root = inflater.inflate(R.layout.menu_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuDividerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // If divider exists but dividerLimit does not, id is R.id.dividerLimit at the break and the
    // exception message names that resource.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerLimit;
      Guideline dividerLimit = ViewBindings.findChildViewById(rootView, id);
      if (dividerLimit == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout.
      return new MenuDividerBinding((ConstraintLayout) rootView, divider, dividerLimit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
