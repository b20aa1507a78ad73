/*
 * Wraps an inflated playback-control layout, giving typed references to its root RelativeLayout
 * and fourteen descendant views. Callers get an instance from either inflate overload, which
 * inflates the layout and passes the root to bind, or by calling bind on an existing view tree.
 * bind looks up each required id in a fixed order and builds an instance only when every one is
 * found. The first absent id ends the lookup and is reported by resource name in a
 * NullPointerException. All fields are final and set once by the private constructor, so a binding
 * never changes which views it points to.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class PlaybackControlMinimalBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a RelativeLayout
   * rather than a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout button;

  @NonNull
  public final RelativeLayout controls;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoFullscreen;

  @NonNull
  public final ImageButton exoLoop;

  @NonNull
  public final ImageButton exoMute;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageButton exoShowSubtitles;

  @NonNull
  public final LinearLayout liveContainer;

  @NonNull
  public final ImageView liveIndicator;

  @NonNull
  public final TextView liveText;

  @NonNull
  public final LinearLayout videoDurationContainer;

  /**
   * Private, so instances come only from bind, which passes references it has already
   * null-checked; the constructor itself checks nothing.
   */
  private PlaybackControlMinimalBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout button,
      @NonNull RelativeLayout controls, @NonNull TextView exoDuration,
      @NonNull ImageButton exoFullscreen, @NonNull ImageButton exoLoop,
      @NonNull ImageButton exoMute, @NonNull ImageButton exoPlayPause,
      @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull ImageButton exoShowSubtitles, @NonNull LinearLayout liveContainer,
      @NonNull ImageView liveIndicator, @NonNull TextView liveText,
      @NonNull LinearLayout videoDurationContainer) {
    this.rootView = rootView;
    this.button = button;
    this.controls = controls;
    this.exoDuration = exoDuration;
    this.exoFullscreen = exoFullscreen;
    this.exoLoop = exoLoop;
    this.exoMute = exoMute;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoShowSubtitles = exoShowSubtitles;
    this.liveContainer = liveContainer;
    this.liveIndicator = liveIndicator;
    this.liveText = liveText;
    this.videoDurationContainer = videoDurationContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaybackControlMinimalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaybackControlMinimalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it.
    // attachToRoot is false so that inflate returns the new root itself instead of the parent, and
    // bind needs that root.
    View root = inflater.inflate(R.layout.playback_control_minimal, parent, false);
    // Attaching requires a non-null parent: with attachToParent true and parent null, addView is
    // called on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaybackControlMinimalBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it still names the view that was not
    // found, which the code after the block reports.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the constructor call and
    // falling through to the exception; only a complete set of views reaches the return.
    missingId: {
      id = R.id.button;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when no view has the id; a found view of another type throws ClassCastException on
      // assignment.
      RelativeLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.controls;
      RelativeLayout controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_fullscreen;
      ImageButton exoFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (exoFullscreen == null) {
        break missingId;
      }

      id = R.id.exo_loop;
      ImageButton exoLoop = ViewBindings.findChildViewById(rootView, id);
      if (exoLoop == null) {
        break missingId;
      }

      id = R.id.exo_mute;
      ImageButton exoMute = ViewBindings.findChildViewById(rootView, id);
      if (exoMute == null) {
        break missingId;
      }

      id = R.id.exo_play_pause;
      ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_show_subtitles;
      ImageButton exoShowSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (exoShowSubtitles == null) {
        break missingId;
      }

      id = R.id.liveContainer;
      LinearLayout liveContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveContainer == null) {
        break missingId;
      }

      id = R.id.liveIndicator;
      ImageView liveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicator == null) {
        break missingId;
      }

      id = R.id.liveText;
      TextView liveText = ViewBindings.findChildViewById(rootView, id);
      if (liveText == null) {
        break missingId;
      }

      id = R.id.videoDurationContainer;
      LinearLayout videoDurationContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoDurationContainer == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout, so binding a tree whose root is another type
      // throws ClassCastException here, after all fourteen lookups have succeeded.
      return new PlaybackControlMinimalBinding((RelativeLayout) rootView, button, controls,
          exoDuration, exoFullscreen, exoLoop, exoMute, exoPlayPause, exoPosition, exoProgress,
          exoShowSubtitles, liveContainer, liveIndicator, liveText, videoDurationContainer);
    }
    // Example: if button, controls, exo_duration and exo_fullscreen are found but exo_loop is not,
    // id still holds the exo_loop id, its full resource name is fetched here, and the ids after it
    // are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    // Because of this, a layout missing any required id fails at bind time rather than later, when
    // one of the fields would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
