/*
 * Wraps the views of the article_header layout so callers reach each child through a typed final
 * field instead of repeated lookups. Callers either inflate the layout through an inflate overload
 * or hand an existing root to bind. Both routes end in bind, which looks up every required child
 * in a fixed order and fails on the first one absent. The bylineHolder and bylinesHolder children
 * are passed to their own binding classes' bind methods during that same pass. The root view
 * itself also serves as the header field.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class ArticleHeaderBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the same object that header holds.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout articleDataContainer;

  @NonNull
  public final LinearLayout audioButton;

  @NonNull
  public final TextView audioDuration;

  @NonNull
  public final ImageView bookmark;

  @NonNull
  public final ImageView bulb;

  /**
   * Nested binding returned by BylineBinding.bind on the bylineHolder child; this class itself
   * checks only that the child exists.
   */
  @NonNull
  public final BylineBinding bylineHolder;

  @NonNull
  public final ListHolderBinding bylinesHolder;

  @NonNull
  public final LinearLayout commentButton;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView dateUpdated;

  /**
   * Not looked up among the children: bind fills it by casting the root itself, so header and
   * getRoot return one and the same LinearLayout.
   */
  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout headerButtonsContainer;

  @NonNull
  public final ImageView headphones;

  @NonNull
  public final LinearLayout insightsButton;

  @NonNull
  public final TextView insightsText;

  @NonNull
  public final RelativeLayout leadHolder;

  @NonNull
  public final ImageView message;

  @NonNull
  public final ImageView share;

  @NonNull
  public final LinearLayout storyOpinionContentContainer;

  @NonNull
  public final TextView subHeadline;

  @NonNull
  public final LinearLayout subscriberExclusiveHeaderContainer;

  @NonNull
  public final TextView title;

  /**
   * Private so instances come only from bind, which has already found every argument before
   * calling it.
   */
  private ArticleHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout articleDataContainer, @NonNull LinearLayout audioButton,
      @NonNull TextView audioDuration, @NonNull ImageView bookmark, @NonNull ImageView bulb,
      @NonNull BylineBinding bylineHolder, @NonNull ListHolderBinding bylinesHolder,
      @NonNull LinearLayout commentButton, @NonNull TextView commentText, @NonNull TextView date,
      @NonNull TextView dateUpdated, @NonNull LinearLayout header,
      @NonNull LinearLayout headerButtonsContainer, @NonNull ImageView headphones,
      @NonNull LinearLayout insightsButton, @NonNull TextView insightsText,
      @NonNull RelativeLayout leadHolder, @NonNull ImageView message, @NonNull ImageView share,
      @NonNull LinearLayout storyOpinionContentContainer, @NonNull TextView subHeadline,
      @NonNull LinearLayout subscriberExclusiveHeaderContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.articleDataContainer = articleDataContainer;
    this.audioButton = audioButton;
    this.audioDuration = audioDuration;
    this.bookmark = bookmark;
    this.bulb = bulb;
    this.bylineHolder = bylineHolder;
    this.bylinesHolder = bylinesHolder;
    this.commentButton = commentButton;
    this.commentText = commentText;
    this.date = date;
    this.dateUpdated = dateUpdated;
    this.header = header;
    this.headerButtonsContainer = headerButtonsContainer;
    this.headphones = headphones;
    this.insightsButton = insightsButton;
    this.insightsText = insightsText;
    this.leadHolder = leadHolder;
    this.message = message;
    this.share = share;
    this.storyOpinionContentContainer = storyOpinionContentContainer;
    this.subHeadline = subHeadline;
    this.subscriberExclusiveHeaderContainer = subscriberExclusiveHeaderContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent forced to false so the parent only supplies layout parameters,
   * then adds the root by hand when asked; passing true with a null parent fails at addView with a
   * NullPointerException.
   */
  @NonNull
  public static ArticleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child of rootView in declaration order and builds the binding, or
   * throws NullPointerException naming the first id not found. rootView must be a LinearLayout,
   * since it is cast to one for both the root and the header field.
   */
  @NonNull
  public static ArticleHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after an early exit it still names the view that
    // was missing.
    int id;
    // Every failed lookup breaks out of this labeled block to the shared error path below, and
    // reaching the return inside means all views were found. For example, if articleDataContainer
    // is found but audioButton is not, id still equals R.id.audioButton when control leaves, and
    // the message names that resource.
    missingId: {
      id = R.id.articleDataContainer;
      LinearLayout articleDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleDataContainer == null) {
        break missingId;
      }

      id = R.id.audioButton;
      LinearLayout audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.audioDuration;
      TextView audioDuration = ViewBindings.findChildViewById(rootView, id);
      if (audioDuration == null) {
        break missingId;
      }

      id = R.id.bookmark;
      ImageView bookmark = ViewBindings.findChildViewById(rootView, id);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.bulb;
      ImageView bulb = ViewBindings.findChildViewById(rootView, id);
      if (bulb == null) {
        break missingId;
      }

      id = R.id.bylineHolder;
      View bylineHolder = ViewBindings.findChildViewById(rootView, id);
      if (bylineHolder == null) {
        break missingId;
      }
      // Runs before the remaining ids here are checked, so any exception thrown by
      // BylineBinding.bind propagates ahead of a later missing view in this header.
      BylineBinding binding_bylineHolder = BylineBinding.bind(bylineHolder);

      id = R.id.bylinesHolder;
      View bylinesHolder = ViewBindings.findChildViewById(rootView, id);
      if (bylinesHolder == null) {
        break missingId;
      }
      ListHolderBinding binding_bylinesHolder = ListHolderBinding.bind(bylinesHolder);

      id = R.id.commentButton;
      LinearLayout commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.commentText;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_updated;
      TextView dateUpdated = ViewBindings.findChildViewById(rootView, id);
      if (dateUpdated == null) {
        break missingId;
      }

      // No null check because rootView is a required parameter; a root of another type throws
      // ClassCastException here instead of the missing-view error.
      LinearLayout header = (LinearLayout) rootView;

      id = R.id.headerButtonsContainer;
      LinearLayout headerButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerButtonsContainer == null) {
        break missingId;
      }

      id = R.id.headphones;
      ImageView headphones = ViewBindings.findChildViewById(rootView, id);
      if (headphones == null) {
        break missingId;
      }

      id = R.id.insightsButton;
      LinearLayout insightsButton = ViewBindings.findChildViewById(rootView, id);
      if (insightsButton == null) {
        break missingId;
      }

      id = R.id.insightsText;
      TextView insightsText = ViewBindings.findChildViewById(rootView, id);
      if (insightsText == null) {
        break missingId;
      }

      id = R.id.leadHolder;
      RelativeLayout leadHolder = ViewBindings.findChildViewById(rootView, id);
      if (leadHolder == null) {
        break missingId;
      }

      id = R.id.message;
      ImageView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.storyOpinionContentContainer;
      LinearLayout storyOpinionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (storyOpinionContentContainer == null) {
        break missingId;
      }

      id = R.id.sub_headline;
      TextView subHeadline = ViewBindings.findChildViewById(rootView, id);
      if (subHeadline == null) {
        break missingId;
      }

      id = R.id.subscriberExclusiveHeaderContainer;
      LinearLayout subscriberExclusiveHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriberExclusiveHeaderContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ArticleHeaderBinding((LinearLayout) rootView, articleDataContainer, audioButton,
          audioDuration, bookmark, bulb, binding_bylineHolder, binding_bylinesHolder, commentButton,
          commentText, date, dateUpdated, header, headerButtonsContainer, headphones,
          insightsButton, insightsText, leadHolder, message, share, storyOpinionContentContainer,
          subHeadline, subscriberExclusiveHeaderContainer, title);
    }
    // getResourceName turns the numeric id into its package:type/entry form for a readable
    // message; this line is reached only after a break, so id is always one of the ids assigned
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
