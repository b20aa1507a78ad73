/*
 * Wraps the enewspaper_tutorial layout, a ConstraintLayout root holding a close button, left,
 * right, pinch and tap images, and the swipe and tap panels. It is either inflated on its own or
 * bound through bind from the include inside the enewspaper layout. bind resolves seven children
 * in order, takes the tutorial field from the root, and throws a NullPointerException naming the
 * first absent ID.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.news.R;

public final class EnewspaperTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton closeButton;

  @NonNull
  public final ImageView left;

  @NonNull
  public final ImageView pinch;

  @NonNull
  public final ImageView right;

  @NonNull
  public final RelativeLayout swipeInstruction;

  @NonNull
  public final ImageView tap;

  @NonNull
  public final RelativeLayout tapLayout;

  /**
   * Same object as rootView, because the layout's tutorial container is the root.
   */
  @NonNull
  public final ConstraintLayout tutorial;

  private EnewspaperTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton closeButton, @NonNull ImageView left, @NonNull ImageView pinch,
      @NonNull ImageView right, @NonNull RelativeLayout swipeInstruction, @NonNull ImageView tap,
      @NonNull RelativeLayout tapLayout, @NonNull ConstraintLayout tutorial) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.left = left;
    this.pinch = pinch;
    this.right = right;
    this.swipeInstruction = swipeInstruction;
    this.tap = tap;
    this.tapLayout = tapLayout;
    this.tutorial = tutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnewspaperTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnewspaperTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies only layout params during inflation; addView below attaches on
    // request, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.enewspaper_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnewspaperTutorialBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so the error names the missing view.
    int id;
    missingId: {
      id = R.id.closeButton;
      // The close button is a Material FloatingActionButton; if a view with this ID has another
      // class, the assignment throws ClassCastException instead of reaching the null check.
      FloatingActionButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.left;
      ImageView left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.pinch;
      ImageView pinch = ViewBindings.findChildViewById(rootView, id);
      if (pinch == null) {
        break missingId;
      }

      id = R.id.right;
      ImageView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.swipeInstruction;
      RelativeLayout swipeInstruction = ViewBindings.findChildViewById(rootView, id);
      if (swipeInstruction == null) {
        break missingId;
      }

      id = R.id.tap;
      ImageView tap = ViewBindings.findChildViewById(rootView, id);
      if (tap == null) {
        break missingId;
      }

      // The resource ID tap_layout maps to the field tapLayout, while swipeInstruction keeps its
      // camel-case ID unchanged.
      id = R.id.tap_layout;
      RelativeLayout tapLayout = ViewBindings.findChildViewById(rootView, id);
      if (tapLayout == null) {
        break missingId;
      }

      // The tutorial container is the root, so it is cast rather than looked up; because this cast
      // follows all lookups, a root of the wrong class is reported only after every child has been
      // found.
      ConstraintLayout tutorial = (ConstraintLayout) rootView;

      return new EnewspaperTutorialBinding((ConstraintLayout) rootView, closeButton, left, pinch,
          right, swipeInstruction, tap, tapLayout, tutorial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
