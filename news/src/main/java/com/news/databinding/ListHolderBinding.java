/*
 * Wraps the list_holder layout, whose root is an ItemsList view, so list and getRoot return the
 * same object. No child lookups happen; bind only checks for null and casts.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.news.R;
import com.news.rendering.misc.ItemsList;

public final class ListHolderBinding implements ViewBinding {
  @NonNull
  private final ItemsList rootView;

  @NonNull
  public final ItemsList list;

  private ListHolderBinding(@NonNull ItemsList rootView, @NonNull ItemsList list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public ItemsList getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent only supplies layout parameters. The single-argument
    // overload passes no parent at all.
    View root = inflater.inflate(R.layout.list_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHolderBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so this check is what keeps a null root out of both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields receive this same cast reference. A root of another type raises
    // ClassCastException here.
    ItemsList view = (ItemsList) rootView;
    return new ListHolderBinding((ItemsList) rootView, view);
  }
}
