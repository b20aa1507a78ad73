/*
 * Holds typed references to the views of the amendments layout: a LinearLayout root, a title
 * TextView, and a nested ListHolderBinding for the included list. Callers inflate the layout
 * through either inflate overload, both of which end in bind, or pass an already inflated root
 * straight to bind. bind resolves every required child by ID and either returns a filled instance
 * or throws, so the public fields are never null on a returned object.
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

public final class AmendmentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListHolderBinding includeList;

  @NonNull
  public final TextView title;

  private AmendmentsBinding(@NonNull LinearLayout rootView, @NonNull ListHolderBinding includeList, @NonNull TextView title) {
    this.rootView = rootView;
    this.includeList = includeList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmendmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmendmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params, and attaching is done separately by
    // addView, so attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.amendments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmendmentsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the shared error path with id still holding the ID that was not
    // found; lookups run in field order, so if both views are absent the message names
    // includeList.
    missingId: {
      id = R.id.includeList;
      View includeList = ViewBindings.findChildViewById(rootView, id);
      if (includeList == null) {
        break missingId;
      }
      // The included child is handed to ListHolderBinding.bind, so its inner views are reached
      // through a nested binding object rather than through fields on this class.
      ListHolderBinding binding_includeList = ListHolderBinding.bind(includeList);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root fails here with
      // ClassCastException instead of the missing-ID error.
      return new AmendmentsBinding((LinearLayout) rootView, binding_includeList, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
