/*
 * Binds the authors layout, whose only required child is an included list holder. bind finds the
 * include by ID, binds it through ListHolderBinding.bind and keeps that nested binding, so callers
 * reach the list views through includeList. A missing include ends in a NullPointerException
 * naming its ID.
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

public final class AuthorsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListHolderBinding includeList;

  private AuthorsBinding(@NonNull RelativeLayout rootView, @NonNull ListHolderBinding includeList) {
    this.rootView = rootView;
    this.includeList = includeList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.authors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.includeList;
      // The include is fetched as a plain View, because ListHolderBinding.bind resolves its inner
      // views. Any exception from that call propagates out of this method unchanged.
      View includeList = ViewBindings.findChildViewById(rootView, id);
      if (includeList == null) {
        break missingId;
      }
      ListHolderBinding binding_includeList = ListHolderBinding.bind(includeList);

      // The root is cast to RelativeLayout, and any other root type throws ClassCastException.
      return new AuthorsBinding((RelativeLayout) rootView, binding_includeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
