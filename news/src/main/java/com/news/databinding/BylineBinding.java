/*
 * Binds the byline layout, a LinearLayout root with one TextView, into an object with a typed
 * byline field. Both inflate overloads delegate to bind, which finds that child by ID and returns
 * the instance or throws NullPointerException naming the missing ID.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class BylineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView byline;

  private BylineBinding(@NonNull LinearLayout rootView, @NonNull TextView byline) {
    this.rootView = rootView;
    this.byline = byline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BylineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BylineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; with attachToParent true the root is added afterwards
    // and the parent must be non-null.
    View root = inflater.inflate(R.layout.byline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BylineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the single required child, so it is the only ID the exception below can name.
      id = R.id.byline;
      TextView byline = ViewBindings.findChildViewById(rootView, id);
      if (byline == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here even when the child
      // exists.
      return new BylineBinding((LinearLayout) rootView, byline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
