/*
 * Wraps the opinion_content_label_text layout, a single TextView that serves as both the root
 * returned by getRoot and the opinionContentLabelText field.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.news.R;

public final class OpinionContentLabelTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView opinionContentLabelText;

  private OpinionContentLabelTextBinding(@NonNull TextView rootView,
      @NonNull TextView opinionContentLabelText) {
    this.rootView = rootView;
    this.opinionContentLabelText = opinionContentLabelText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static OpinionContentLabelTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent, so the root has no layout parameters from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpinionContentLabelTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.opinion_content_label_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpinionContentLabelTextBinding bind(@NonNull View rootView) {
    // This explicit null check raises a NullPointerException named rootView before the cast below.
    // That cast in turn throws ClassCastException for any view that is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView opinionContentLabelText = (TextView) rootView;

    return new OpinionContentLabelTextBinding((TextView) rootView, opinionContentLabelText);
  }
}
