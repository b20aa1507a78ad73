/*
 * Binds the compact player layout, whose root is a MovablePlayerContainer, to typed references for
 * an AudioBarsAnimationView, a RoundRectCornerImageView, two ImageViews and an inner
 * ConstraintLayout. The inflate overloads inflate the layout and pass the root to bind. bind
 * resolves each id in order, uses the root itself as the player field, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavan.ui.widgets.RoundRectCornerImageView;
import com.news.R;
import com.news.audio.AudioBarsAnimationView;
import com.news.mvvm.podcast.player.MovablePlayerContainer;

public final class PlayerCompactBinding implements ViewBinding {
  @NonNull
  private final MovablePlayerContainer rootView;

  @NonNull
  public final AudioBarsAnimationView audioAnimation;

  /**
   * Same object as rootView; the root is reachable both through getRoot and through this field.
   */
  @NonNull
  public final MovablePlayerContainer player;

  @NonNull
  public final ImageView playerClose;

  @NonNull
  public final RoundRectCornerImageView playerImage;

  @NonNull
  public final ConstraintLayout playerInnerContainer;

  @NonNull
  public final ImageView playerPause;

  private PlayerCompactBinding(@NonNull MovablePlayerContainer rootView,
      @NonNull AudioBarsAnimationView audioAnimation, @NonNull MovablePlayerContainer player,
      @NonNull ImageView playerClose, @NonNull RoundRectCornerImageView playerImage,
      @NonNull ConstraintLayout playerInnerContainer, @NonNull ImageView playerPause) {
    this.rootView = rootView;
    this.audioAnimation = audioAnimation;
    this.player = player;
    this.playerClose = playerClose;
    this.playerImage = playerImage;
    this.playerInnerContainer = playerInnerContainer;
    this.playerPause = playerPause;
  }

  @Override
  @NonNull
  public MovablePlayerContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerCompactBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the new root and not the parent; the parent,
    // when given, only supplies layout params.
    View root = inflater.inflate(R.layout.player_compact, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerCompactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.audioAnimation;
      AudioBarsAnimationView audioAnimation = ViewBindings.findChildViewById(rootView, id);
      if (audioAnimation == null) {
        break missingId;
      }

      // Not looked up, because the root doubles as the player view, so no null check applies. A
      // root of another type throws ClassCastException here, before player_close and the later ids
      // are checked.
      MovablePlayerContainer player = (MovablePlayerContainer) rootView;

      id = R.id.player_close;
      ImageView playerClose = ViewBindings.findChildViewById(rootView, id);
      if (playerClose == null) {
        break missingId;
      }

      id = R.id.player_image;
      RoundRectCornerImageView playerImage = ViewBindings.findChildViewById(rootView, id);
      if (playerImage == null) {
        break missingId;
      }

      id = R.id.playerInnerContainer;
      ConstraintLayout playerInnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerInnerContainer == null) {
        break missingId;
      }

      id = R.id.player_pause;
      ImageView playerPause = ViewBindings.findChildViewById(rootView, id);
      if (playerPause == null) {
        break missingId;
      }

      return new PlayerCompactBinding((MovablePlayerContainer) rootView, audioAnimation, player,
          playerClose, playerImage, playerInnerContainer, playerPause);
    }
    // Reached only through a break, with id holding the first id not found; for example
    // player_close when audioAnimation was found but the close view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
