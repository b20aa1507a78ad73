/*
 * Binds the block_embed_host layout, whose FrameLayout root holds a fallback container with a text
 * and a button. inflate builds the view tree and hands it to bind. bind looks up the three
 * children by id in order and builds the binding once all exist; otherwise it throws with the name
 * of the first missing id.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class BlockEmbedHostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout embedFallback;

  @NonNull
  public final Button embedFallbackButton;

  @NonNull
  public final TextView embedFallbackText;

  /**
   * Private, so bind is the only way to get an instance, and all three children are known to be
   * non-null by then.
   */
  private BlockEmbedHostBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout embedFallback, @NonNull Button embedFallbackButton,
      @NonNull TextView embedFallbackText) {
    this.rootView = rootView;
    this.embedFallback = embedFallback;
    this.embedFallbackButton = embedFallbackButton;
    this.embedFallbackText = embedFallbackText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockEmbedHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockEmbedHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never attaches there, so the result is the
    // layout's own FrameLayout. Attaching is left to addView below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.block_embed_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockEmbedHostBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Lookups run embedFallback, embedFallbackButton, then embedFallbackText. If only
    // embedFallbackText is absent, id holds R.id.embedFallbackText when control leaves the block,
    // and the exception names it.
    missingId: {
      id = R.id.embedFallback;
      LinearLayout embedFallback = ViewBindings.findChildViewById(rootView, id);
      if (embedFallback == null) {
        break missingId;
      }

      id = R.id.embedFallbackButton;
      Button embedFallbackButton = ViewBindings.findChildViewById(rootView, id);
      if (embedFallbackButton == null) {
        break missingId;
      }

      id = R.id.embedFallbackText;
      TextView embedFallbackText = ViewBindings.findChildViewById(rootView, id);
      if (embedFallbackText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout, even when all three children
      // were found.
      return new BlockEmbedHostBinding((FrameLayout) rootView, embedFallback, embedFallbackButton,
          embedFallbackText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
