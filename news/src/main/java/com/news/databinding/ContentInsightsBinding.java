/*
 * Binds the content_insights layout to typed fields: separators, a bulb image and its container,
 * text views and several LinearLayout containers. Inflation always goes through bind, which checks
 * eleven child IDs in order and builds the binding only when every one is present. The first
 * absent ID ends bind with a NullPointerException naming it. No field aliases the root, so the
 * ConstraintLayout root is reachable only through getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class ContentInsightsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final ImageView bulb;

  @NonNull
  public final LinearLayout bulbContainer;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout generatedSummaryPromptContainer;

  @NonNull
  public final TextView globalDisclaimer;

  @NonNull
  public final TextView heading;

  @NonNull
  public final LinearLayout headingContainer;

  @NonNull
  public final View headingContainerSeparator;

  @NonNull
  public final LinearLayout politicalPerspectiveContainer;

  @NonNull
  public final View topSeparator;

  private ContentInsightsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSeparator, @NonNull ImageView bulb, @NonNull LinearLayout bulbContainer,
      @NonNull TextView description, @NonNull LinearLayout generatedSummaryPromptContainer,
      @NonNull TextView globalDisclaimer, @NonNull TextView heading,
      @NonNull LinearLayout headingContainer, @NonNull View headingContainerSeparator,
      @NonNull LinearLayout politicalPerspectiveContainer, @NonNull View topSeparator) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.bulb = bulb;
    this.bulbContainer = bulbContainer;
    this.description = description;
    this.generatedSummaryPromptContainer = generatedSummaryPromptContainer;
    this.globalDisclaimer = globalDisclaimer;
    this.heading = heading;
    this.headingContainer = headingContainer;
    this.headingContainerSeparator = headingContainerSeparator;
    this.politicalPerspectiveContainer = politicalPerspectiveContainer;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentInsightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentInsightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so LayoutInflater uses the parent only for layout params and returns the
    // inflated root; any attaching happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.content_insights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentInsightsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // Each assignment to id comes before its lookup, so the value left after a break is the ID
    // that was not found.
    missingId: {
      id = R.id.bottomSeparator;
      // A View-typed lookup accepts any class, so only absence can fail here. The same holds for
      // headingContainerSeparator and topSeparator.
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.bulb;
      ImageView bulb = ViewBindings.findChildViewById(rootView, id);
      if (bulb == null) {
        break missingId;
      }

      id = R.id.bulbContainer;
      LinearLayout bulbContainer = ViewBindings.findChildViewById(rootView, id);
      if (bulbContainer == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.generatedSummaryPromptContainer;
      // Typed lookups like this one throw ClassCastException if the ID belongs to a view that is
      // not a LinearLayout, instead of reaching the missing-ID message.
      LinearLayout generatedSummaryPromptContainer = ViewBindings.findChildViewById(rootView, id);
      if (generatedSummaryPromptContainer == null) {
        break missingId;
      }

      id = R.id.globalDisclaimer;
      TextView globalDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (globalDisclaimer == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.headingContainer;
      LinearLayout headingContainer = ViewBindings.findChildViewById(rootView, id);
      if (headingContainer == null) {
        break missingId;
      }

      id = R.id.headingContainerSeparator;
      View headingContainerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headingContainerSeparator == null) {
        break missingId;
      }

      id = R.id.politicalPerspectiveContainer;
      LinearLayout politicalPerspectiveContainer = ViewBindings.findChildViewById(rootView, id);
      if (politicalPerspectiveContainer == null) {
        break missingId;
      }

      id = R.id.topSeparator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup, so a root of the wrong
      // class fails last, not first.
      return new ContentInsightsBinding((ConstraintLayout) rootView, bottomSeparator, bulb,
          bulbContainer, description, generatedSummaryPromptContainer, globalDisclaimer, heading,
          headingContainer, headingContainerSeparator, politicalPerspectiveContainer, topSeparator);
    }
    // For example, if heading is absent, id equals R.id.heading and the message ends in
    // id/heading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
