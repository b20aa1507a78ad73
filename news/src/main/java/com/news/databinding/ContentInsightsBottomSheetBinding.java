/*
 * View binding for the content insights bottom-sheet layout: it holds the root CoordinatorLayout
 * and four child views found by id. inflate builds the layout and may attach it to a parent. bind
 * looks up each child and throws a NullPointerException naming the first id it cannot find.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class ContentInsightsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout contentInsightsBottomSheetContainer;

  @NonNull
  public final ImageView slideIndicator;

  private ContentInsightsBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull ImageView close,
      @NonNull FrameLayout contentInsightsBottomSheetContainer, @NonNull ImageView slideIndicator) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.close = close;
    this.contentInsightsBottomSheetContainer = contentInsightsBottomSheetContainer;
    this.slideIndicator = slideIndicator;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentInsightsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentInsightsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so root is the layout's own root and not the parent.
    // A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.content_insights_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentInsightsBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so when a break leaves the block, id still holds the
    // missing view's id for the message.
    missingId: {
      id = R.id.bottomSheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.contentInsightsBottomSheetContainer;
      FrameLayout contentInsightsBottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentInsightsBottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.slideIndicator;
      ImageView slideIndicator = ViewBindings.findChildViewById(rootView, id);
      if (slideIndicator == null) {
        break missingId;
      }

      // The root view must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new ContentInsightsBottomSheetBinding((CoordinatorLayout) rootView, bottomSheet, close,
          contentInsightsBottomSheetContainer, slideIndicator);
    }
    // getResourceName gives the full package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
