/*
 * Binds the block_faq layout: a LinearLayout root with a title and an included list, whose views
 * are reached through a nested ListHolderBinding. bind finds the include's root by id, binds it
 * with ListHolderBinding.bind, and then finds the title. A missing id ends the lookup with a
 * NullPointerException naming it.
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

public final class BlockFaqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included list layout; its inner views are reached through this object,
   * not directly on BlockFaqBinding.
   */
  @NonNull
  public final ListHolderBinding includeList;

  @NonNull
  public final TextView title;

  private BlockFaqBinding(@NonNull LinearLayout rootView,
      @NonNull ListHolderBinding includeList, @NonNull TextView title) {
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
  public static BlockFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockFaqBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.includeList;
      // Found as a plain View because the views inside the include are resolved by
      // ListHolderBinding, not by this class.
      View includeList = ViewBindings.findChildViewById(rootView, id);
      if (includeList == null) {
        break missingId;
      }
      ListHolderBinding binding_includeList = ListHolderBinding.bind(includeList);

      // Searched only after the nested binding is built, so a missing includeList is reported
      // before a missing title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BlockFaqBinding((LinearLayout) rootView, binding_includeList, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
