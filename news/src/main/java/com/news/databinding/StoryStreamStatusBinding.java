/*
 * Binds the story_stream_status layout: a LinearLayout root with a live text view, a timeline
 * arrow image and a timeline title. inflate creates the tree, and bind checks the three children
 * in order, returning the binding or throwing with the first missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class StoryStreamStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView liveText;

  @NonNull
  public final ImageView timelineArrow;

  @NonNull
  public final TextView timelineTitle;

  private StoryStreamStatusBinding(@NonNull LinearLayout rootView, @NonNull TextView liveText, @NonNull ImageView timelineArrow, @NonNull TextView timelineTitle) {
    this.rootView = rootView;
    this.liveText = liveText;
    this.timelineArrow = timelineArrow;
    this.timelineTitle = timelineTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryStreamStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryStreamStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only when attachToParent is true. parent
    // may therefore be null only in the default case, which passes false.
    View root = inflater.inflate(R.layout.story_stream_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryStreamStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // liveText is checked first, then timelineArrow, then timelineTitle. For example, if only
      // timelineArrow is absent, the exception names it and timelineTitle is not looked up.
      id = R.id.liveText;
      TextView liveText = ViewBindings.findChildViewById(rootView, id);
      if (liveText == null) {
        break missingId;
      }

      id = R.id.timelineArrow;
      ImageView timelineArrow = ViewBindings.findChildViewById(rootView, id);
      if (timelineArrow == null) {
        break missingId;
      }

      id = R.id.timelineTitle;
      TextView timelineTitle = ViewBindings.findChildViewById(rootView, id);
      if (timelineTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type throws ClassCastException.
      return new StoryStreamStatusBinding((LinearLayout) rootView, liveText, timelineArrow, timelineTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
