/*
 * Binds the promo_story_stream_timeline layout: description and headline text, a ConstraintLayout
 * Group for the headline, the image, a more button, a timeline container and an included story
 * stream status block. inflate builds the tree from R.layout.promo_story_stream_timeline and
 * passes it to bind. bind resolves seven children by id and wraps includeStoryStreamStatus with
 * StoryStreamStatusBinding.bind. Any null lookup aborts bind with a NullPointerException naming
 * that id, so a constructed binding has every field set.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavan.ui.widgets.RoundRectCornerImageView;
import com.news.R;

public final class PromoStoryStreamTimelineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * A ConstraintLayout helper view; it is found by id like any other child and must sit among the
   * root's descendants.
   */
  @NonNull
  public final Group headlineGroup;

  @NonNull
  public final TextView headlineTitle;

  @NonNull
  public final RoundRectCornerImageView image;

  /**
   * Built by StoryStreamStatusBinding.bind from the child with id includeStoryStreamStatus.
   */
  @NonNull
  public final StoryStreamStatusBinding includeStoryStreamStatus;

  @NonNull
  public final ImageView more;

  @NonNull
  public final LinearLayout timelineContainer;

  private PromoStoryStreamTimelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull Group headlineGroup,
      @NonNull TextView headlineTitle, @NonNull RoundRectCornerImageView image,
      @NonNull StoryStreamStatusBinding includeStoryStreamStatus, @NonNull ImageView more,
      @NonNull LinearLayout timelineContainer) {
    this.rootView = rootView;
    this.description = description;
    this.headlineGroup = headlineGroup;
    this.headlineTitle = headlineTitle;
    this.image = image;
    this.includeStoryStreamStatus = includeStoryStreamStatus;
    this.more = more;
    this.timelineContainer = timelineContainer;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoStoryStreamTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoStoryStreamTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned unattached; passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.promo_story_stream_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoStoryStreamTimelineBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the throw below can name it; with only headlineTitle
    // missing, the block breaks at that step and the message names headlineTitle.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.headlineGroup;
      Group headlineGroup = ViewBindings.findChildViewById(rootView, id);
      if (headlineGroup == null) {
        break missingId;
      }

      id = R.id.headlineTitle;
      TextView headlineTitle = ViewBindings.findChildViewById(rootView, id);
      if (headlineTitle == null) {
        break missingId;
      }

      id = R.id.image;
      RoundRectCornerImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.includeStoryStreamStatus;
      View includeStoryStreamStatus = ViewBindings.findChildViewById(rootView, id);
      if (includeStoryStreamStatus == null) {
        break missingId;
      }
      // Failures inside the nested status binding propagate from here, before more and
      // timelineContainer are checked.
      StoryStreamStatusBinding binding_includeStoryStreamStatus = StoryStreamStatusBinding.bind(includeStoryStreamStatus);

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.timelineContainer;
      LinearLayout timelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainer == null) {
        break missingId;
      }

      // No field here aliases the root, so the root is cast only once, after all seven lookups
      // succeed.
      return new PromoStoryStreamTimelineBinding((ConstraintLayout) rootView, description,
          headlineGroup, headlineTitle, image, binding_includeStoryStreamStatus, more,
          timelineContainer);
    }
    // Reached only via break; the message carries the full resource name of the id that came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
