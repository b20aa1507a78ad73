/*
 * Wraps the kicker layout, whose root is itself a single TextView exposed through the kicker
 * field. Inflation and binding follow the same path as the other bindings, but no child lookup is
 * needed.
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

public final class KickerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView kicker;

  private KickerBinding(@NonNull TextView rootView, @NonNull TextView kicker) {
    this.rootView = rootView;
    this.kicker = kicker;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KickerBinding bind(@NonNull View rootView) {
    // The root is used directly rather than searched for. Because casting null succeeds, a null
    // root would otherwise leave both fields null without any error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and the kicker field are the same view object. The cast fails with
    // ClassCastException if the root is not a TextView.
    TextView view = (TextView) rootView;
    return new KickerBinding((TextView) rootView, view);
  }
}
