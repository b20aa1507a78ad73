/*
 * Binds the player controls layout: a ConstraintLayout root holding a SeekBar, position, duration
 * and speed TextViews, rewind, pause and forward ImageViews, a LinearLayout and a Barrier. bind
 * resolves each id in a fixed order, uses the root itself as the panel, and builds the binding
 * only when all ids are found. Otherwise it throws a NullPointerException naming the first missing
 * id. PlayerFullBinding.bind also calls this bind on a nested view, so a missing id here fails
 * that enclosing binding too.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class PlayerControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView forward;

  /**
   * Same object as rootView; it is taken from the root rather than looked up by id.
   */
  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final TextView playSpeed;

  @NonNull
  public final LinearLayout playerControlsContainer;

  @NonNull
  public final ImageView playerPause;

  @NonNull
  public final TextView position;

  @NonNull
  public final SeekBar progress;

  /**
   * A ConstraintLayout helper that is still a View with an id, so it is found and null-checked
   * like the other views.
   */
  @NonNull
  public final Barrier progressBarrier;

  @NonNull
  public final ImageView rewind;

  private PlayerControlsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView duration,
      @NonNull ImageView forward, @NonNull ConstraintLayout panel, @NonNull TextView playSpeed,
      @NonNull LinearLayout playerControlsContainer, @NonNull ImageView playerPause,
      @NonNull TextView position, @NonNull SeekBar progress, @NonNull Barrier progressBarrier,
      @NonNull ImageView rewind) {
    this.rootView = rootView;
    this.duration = duration;
    this.forward = forward;
    this.panel = panel;
    this.playSpeed = playSpeed;
    this.playerControlsContainer = playerControlsContainer;
    this.playerPause = playerPause;
    this.position = position;
    this.progress = progress;
    this.progressBarrier = progressBarrier;
    this.rewind = rewind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new root; with a non-null parent, the root
    // also gets layout params derived from that parent.
    View root = inflater.inflate(R.layout.player_controls, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.forward;
      ImageView forward = ViewBindings.findChildViewById(rootView, id);
      if (forward == null) {
        break missingId;
      }

      // The panel is the root cast to ConstraintLayout. Unlike the looked-up views it cannot be
      // null, but a root of another type throws ClassCastException here, before playSpeed and the
      // remaining ids are checked.
      ConstraintLayout panel = (ConstraintLayout) rootView;

      id = R.id.playSpeed;
      TextView playSpeed = ViewBindings.findChildViewById(rootView, id);
      if (playSpeed == null) {
        break missingId;
      }

      id = R.id.playerControlsContainer;
      LinearLayout playerControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerControlsContainer == null) {
        break missingId;
      }

      id = R.id.player_pause;
      ImageView playerPause = ViewBindings.findChildViewById(rootView, id);
      if (playerPause == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressBarrier;
      Barrier progressBarrier = ViewBindings.findChildViewById(rootView, id);
      if (progressBarrier == null) {
        break missingId;
      }

      id = R.id.rewind;
      ImageView rewind = ViewBindings.findChildViewById(rootView, id);
      if (rewind == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and panel refer to the same view.
      return new PlayerControlsBinding((ConstraintLayout) rootView, duration, forward, panel,
          playSpeed, playerControlsContainer, playerPause, position, progress, progressBarrier,
          rewind);
    }
    // id keeps the last id tried, which is the first one not found; getResourceName turns it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
