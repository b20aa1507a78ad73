/*
 * Binds the full player layout: a ConstraintLayout root with the TextViews audioTitle,
 * audioByline, disclaimer and endPlayback, the close and more containers, three ImageViews and an
 * embedded controls section. bind checks ids in a fixed order. For the controls, it finds the
 * included view and hands it to PlayerControlsBinding.bind, storing the resulting nested binding
 * instead of a plain view. A missing id at this level raises a NullPointerException naming it,
 * while a failure inside the nested bind propagates out of this method unchanged.
 * PlayerFullscreenBinding in turn nests this binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class PlayerFullBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView audioByline;

  @NonNull
  public final LinearLayout audioInfo;

  @NonNull
  public final TextView audioTitle;

  @NonNull
  public final RelativeLayout close;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final TextView endPlayback;

  @NonNull
  public final RelativeLayout more;

  @NonNull
  public final ImageView moreIc;

  @NonNull
  public final ConstraintLayout player;

  /**
   * A nested binding over the controls section; its getRoot is the view found under the
   * player_controls id.
   */
  @NonNull
  public final PlayerControlsBinding playerControls;

  @NonNull
  public final ImageView playerImage;

  @NonNull
  public final ImageView slideIndicator;

  private PlayerFullBinding(@NonNull ConstraintLayout rootView, @NonNull TextView audioByline,
      @NonNull LinearLayout audioInfo, @NonNull TextView audioTitle,
      @NonNull RelativeLayout close, @NonNull TextView disclaimer, @NonNull TextView endPlayback,
      @NonNull RelativeLayout more, @NonNull ImageView moreIc, @NonNull ConstraintLayout player,
      @NonNull PlayerControlsBinding playerControls, @NonNull ImageView playerImage,
      @NonNull ImageView slideIndicator) {
    this.rootView = rootView;
    this.audioByline = audioByline;
    this.audioInfo = audioInfo;
    this.audioTitle = audioTitle;
    this.close = close;
    this.disclaimer = disclaimer;
    this.endPlayback = endPlayback;
    this.more = more;
    this.moreIc = moreIc;
    this.player = player;
    this.playerControls = playerControls;
    this.playerImage = playerImage;
    this.slideIndicator = slideIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_full, parent, false);
    // The root is added to the parent only after inflating; a null parent with the flag set throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerFullBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.audioByline;
      TextView audioByline = ViewBindings.findChildViewById(rootView, id);
      if (audioByline == null) {
        break missingId;
      }

      id = R.id.audioInfo;
      LinearLayout audioInfo = ViewBindings.findChildViewById(rootView, id);
      if (audioInfo == null) {
        break missingId;
      }

      id = R.id.audioTitle;
      TextView audioTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioTitle == null) {
        break missingId;
      }

      id = R.id.close;
      RelativeLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.endPlayback;
      TextView endPlayback = ViewBindings.findChildViewById(rootView, id);
      if (endPlayback == null) {
        break missingId;
      }

      id = R.id.more;
      RelativeLayout more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.moreIc;
      ImageView moreIc = ViewBindings.findChildViewById(rootView, id);
      if (moreIc == null) {
        break missingId;
      }

      // The root serves as the player view, so it needs no lookup or null check; a root that is
      // not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout player = (ConstraintLayout) rootView;

      id = R.id.player_controls;
      // Typed only as View, because its children are resolved by the nested binding rather than
      // here.
      View playerControls = ViewBindings.findChildViewById(rootView, id);
      if (playerControls == null) {
        break missingId;
      }
      // The nested bind runs immediately, so a missing id inside the controls throws before
      // player_image and slideIndicator are checked, and that exception names the inner id. If the
      // found view is not a ConstraintLayout, the nested cast throws ClassCastException.
      PlayerControlsBinding binding_playerControls = PlayerControlsBinding.bind(playerControls);

      id = R.id.player_image;
      ImageView playerImage = ViewBindings.findChildViewById(rootView, id);
      if (playerImage == null) {
        break missingId;
      }

      id = R.id.slideIndicator;
      ImageView slideIndicator = ViewBindings.findChildViewById(rootView, id);
      if (slideIndicator == null) {
        break missingId;
      }

      // Receives the nested binding, so callers reach the controls' views through playerControls
      // rather than through fields of this class.
      return new PlayerFullBinding((ConstraintLayout) rootView, audioByline, audioInfo, audioTitle,
          close, disclaimer, endPlayback, more, moreIc, player, binding_playerControls, playerImage,
          slideIndicator);
    }
    // Only ids checked at this level reach here. For example, if everything up to moreIc exists
    // but player_controls does not, the message names player_controls and the nested bind never
    // runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
