/*
 * Binds the section_divider_image layout: a ConstraintLayout root holding four Guideline views, a
 * default divider view and an image. inflate creates the tree and passes the root to bind, and
 * bind can also wrap a root that was inflated elsewhere. bind looks up all six children in
 * constructor order, and the first id it cannot find ends the lookups with a NullPointerException
 * naming that id. The fields give callers direct handles to the guidelines and the two divider
 * views, which sit below the root.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class SectionDividerImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline is a ConstraintLayout helper view, so it is found and held like any other child of
   * the root.
   */
  @NonNull
  public final Guideline defaultDividerLeftGuideline;

  @NonNull
  public final Guideline defaultDividerRightGuideline;

  /**
   * Typed as plain View, so any view class under this id passes the lookup.
   */
  @NonNull
  public final View defaultSectionDivider;

  @NonNull
  public final Guideline imageDividerLeftGuideline;

  @NonNull
  public final Guideline imageDividerRightGuideline;

  @NonNull
  public final ImageView sectionDividerEnhancementImage;

  private SectionDividerImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline defaultDividerLeftGuideline,
      @NonNull Guideline defaultDividerRightGuideline, @NonNull View defaultSectionDivider,
      @NonNull Guideline imageDividerLeftGuideline,
      @NonNull Guideline imageDividerRightGuideline,
      @NonNull ImageView sectionDividerEnhancementImage) {
    this.rootView = rootView;
    this.defaultDividerLeftGuideline = defaultDividerLeftGuideline;
    this.defaultDividerRightGuideline = defaultDividerRightGuideline;
    this.defaultSectionDivider = defaultSectionDivider;
    this.imageDividerLeftGuideline = imageDividerLeftGuideline;
    this.imageDividerRightGuideline = imageDividerRightGuideline;
    this.sectionDividerEnhancementImage = sectionDividerEnhancementImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionDividerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionDividerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachment is done below so bind always receives
    // this layout's root.
    View root = inflater.inflate(R.layout.section_divider_image, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionDividerImageBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the first missing view.
    int id;
    missingId: {
      id = R.id.defaultDividerLeftGuideline;
      // findChildViewById searches below the root, not the root itself; a view with this id that
      // is not a Guideline throws ClassCastException on assignment.
      Guideline defaultDividerLeftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (defaultDividerLeftGuideline == null) {
        break missingId;
      }

      id = R.id.defaultDividerRightGuideline;
      Guideline defaultDividerRightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (defaultDividerRightGuideline == null) {
        break missingId;
      }

      id = R.id.defaultSectionDivider;
      // As a plain View this lookup fails only by returning null, never by a cast.
      View defaultSectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (defaultSectionDivider == null) {
        break missingId;
      }

      id = R.id.imageDividerLeftGuideline;
      Guideline imageDividerLeftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (imageDividerLeftGuideline == null) {
        break missingId;
      }

      id = R.id.imageDividerRightGuideline;
      Guideline imageDividerRightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (imageDividerRightGuideline == null) {
        break missingId;
      }

      id = R.id.sectionDividerEnhancementImage;
      // The last lookup; once it passes, all six fields are known to be non-null.
      ImageView sectionDividerEnhancementImage = ViewBindings.findChildViewById(rootView, id);
      if (sectionDividerEnhancementImage == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes only after all lookups, so a root of another type fails
      // here with ClassCastException.
      return new SectionDividerImageBinding((ConstraintLayout) rootView,
          defaultDividerLeftGuideline, defaultDividerRightGuideline, defaultSectionDivider,
          imageDividerLeftGuideline, imageDividerRightGuideline, sectionDividerEnhancementImage);
    }
    // Only a break reaches here; id holds the first failed lookup, and getResourceName turns it
    // into the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
