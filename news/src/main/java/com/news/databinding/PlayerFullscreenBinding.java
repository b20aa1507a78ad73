/*
 * Binds the fullscreen player layout, a RelativeLayout root whose only bound child is the full
 * player section, held as a nested PlayerFullBinding. bind finds that child by id and binds it,
 * which in turn binds the player controls, so one call here resolves three levels of views.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class PlayerFullscreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PlayerFullBinding player;

  private PlayerFullscreenBinding(@NonNull RelativeLayout rootView,
      @NonNull PlayerFullBinding player) {
    this.rootView = rootView;
    this.player = player;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerFullscreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.player;
      // Found as a plain View; its children are resolved by PlayerFullBinding.bind, and any
      // missing-id or cast error it raises propagates from this call.
      View player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }
      PlayerFullBinding binding_player = PlayerFullBinding.bind(player);

      // A root that is not a RelativeLayout throws ClassCastException here, after the whole nested
      // chain has bound.
      return new PlayerFullscreenBinding((RelativeLayout) rootView, binding_player);
    }
    // Reached only when the player id itself is absent; failures deeper in the nesting throw from
    // the nested bind instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
