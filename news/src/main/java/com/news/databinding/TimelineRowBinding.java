/*
 * Wraps the timeline_row layout in typed references to its six child views plus its
 * ConstraintLayout root. inflate creates the view tree and passes its root to bind. bind looks up
 * the children by id in a fixed order and builds the binding only when all of them are found.
 * Otherwise it throws a NullPointerException naming the first absent id.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class TimelineRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final TextView relativeTimeText;

  @NonNull
  public final Barrier timeBarrier;

  @NonNull
  public final TextView timelineTitleText;

  @NonNull
  public final View titleVerticalSeparator;

  /**
   * Reachable only through bind, after every lookup has returned a non-null view.
   */
  private TimelineRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull ImageView dot,
      @NonNull TextView relativeTimeText, @NonNull Barrier timeBarrier,
      @NonNull TextView timelineTitleText, @NonNull View titleVerticalSeparator) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.dot = dot;
    this.relativeTimeText = relativeTimeText;
    this.timeBarrier = timeBarrier;
    this.timelineTitleText = timelineTitleText;
    this.titleVerticalSeparator = titleVerticalSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached row with no parent; the caller attaches getRoot() where it belongs.
   */
  @NonNull
  public static TimelineRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since addView is called on it; with false,
   * parent only supplies layout params during inflation and the row stays detached.
   */
  @NonNull
  public static TimelineRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.timeline_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView itself is never checked by id. It is cast to ConstraintLayout only in the final
   * constructor call, so a root of another type passes every lookup and then fails with a
   * ClassCastException.
   */
  @NonNull
  public static TimelineRowBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order below, so when several views are absent the error names only the
    // earliest, for example contentContainer ahead of dot.
    missingId: {
      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.dot;
      ImageView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.relativeTimeText;
      TextView relativeTimeText = ViewBindings.findChildViewById(rootView, id);
      if (relativeTimeText == null) {
        break missingId;
      }

      id = R.id.timeBarrier;
      Barrier timeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (timeBarrier == null) {
        break missingId;
      }

      id = R.id.timelineTitleText;
      TextView timelineTitleText = ViewBindings.findChildViewById(rootView, id);
      if (timelineTitleText == null) {
        break missingId;
      }

      id = R.id.titleVerticalSeparator;
      View titleVerticalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleVerticalSeparator == null) {
        break missingId;
      }

      // The id variable is not read on this path; it matters only when a break leaves the block.
      return new TimelineRowBinding((ConstraintLayout) rootView, contentContainer, dot,
          relativeTimeText, timeBarrier, timelineTitleText, titleVerticalSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
