/*
 * Binds the block_ad layout, exposing a holder container and a text view under a ConstraintLayout
 * root. The inflate overloads build the tree and pass its root to bind. bind resolves holder and
 * then text by ID. If either is absent it throws a NullPointerException naming the first missing
 * one; otherwise it constructs the binding with both.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class BlockAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout holder;

  @NonNull
  public final TextView text;

  private BlockAdBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout holder,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.holder = holder;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params during inflation. Attaching, when requested,
    // happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.block_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.holder;
      RelativeLayout holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, and only after both
      // children have been found.
      return new BlockAdBinding((ConstraintLayout) rootView, holder, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
