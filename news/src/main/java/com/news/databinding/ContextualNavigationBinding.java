/*
 * Binds the contextual_navigation layout, whose root is a HorizontalScrollView. The binding
 * exposes a divider image, a logo image, a name label and a HorizontalItemsList. Both inflate
 * overloads route through bind. bind finds the four children by ID and throws a
 * NullPointerException naming the first one missing.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;
import com.news.rendering.misc.HorizontalItemsList;

public final class ContextualNavigationBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final HorizontalItemsList list;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView name;

  private ContextualNavigationBinding(@NonNull HorizontalScrollView rootView,
      @NonNull ImageView divider, @NonNull HorizontalItemsList list, @NonNull ImageView logo,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.divider = divider;
    this.list = list;
    this.logo = logo;
    this.name = name;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContextualNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContextualNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root; the parent only supplies layout
    // params, and attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.contextual_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContextualNavigationBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.list;
      // The assignment casts the found view to HorizontalItemsList, so a view under R.id.list of
      // any other class throws ClassCastException here.
      HorizontalItemsList list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root must be a HorizontalScrollView; this cast is the only check of that, and it runs
      // after all four lookups.
      return new ContextualNavigationBinding((HorizontalScrollView) rootView, divider, list, logo,
          name);
    }
    // A layout without the logo image yields a message ending in id/logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
