/*
 * Holds typed references to the views of the block_infobox layout. Its LinearLayout root has
 * call-to-action, category, description and title texts, a rounded-corner image, and an included
 * list bound through ListHolderBinding. bind searches six ids in a fixed order, turns the list
 * include into its nested binding as soon as it is found, and builds the binding only if all six
 * lookups succeed. A missing id stops the search and is reported by its resource name in a
 * NullPointerException.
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

import com.lorsavan.ui.widgets.RoundRectCornerImageView;
import com.news.R;

public final class BlockInfoboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView callToAction;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView description;

  @NonNull
  public final RoundRectCornerImageView image;

  /**
   * Nested binding for the included list; callers reach the list's views through it.
   */
  @NonNull
  public final ListHolderBinding includeList;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind with all six references already resolved.
   */
  private BlockInfoboxBinding(@NonNull LinearLayout rootView, @NonNull TextView callToAction,
      @NonNull TextView category, @NonNull TextView description,
      @NonNull RoundRectCornerImageView image, @NonNull ListHolderBinding includeList,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.callToAction = callToAction;
    this.category = category;
    this.description = description;
    this.image = image;
    this.includeList = includeList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockInfoboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockInfoboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the LinearLayout root reaches bind; parent only supplies layout
    // params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.block_infobox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockInfoboxBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The order is call_to_action, category, description, image, includeList, title. If everything
    // except title is present, the nested list binding is already built when id, now R.id.title,
    // is reported.
    missingId: {
      id = R.id.call_to_action;
      TextView callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      RoundRectCornerImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.includeList;
      View includeList = ViewBindings.findChildViewById(rootView, id);
      if (includeList == null) {
        break missingId;
      }
      // Wraps the include's root so the views inside the included list are resolved by
      // ListHolderBinding rather than here.
      ListHolderBinding binding_includeList = ListHolderBinding.bind(includeList);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a LinearLayout.
      return new BlockInfoboxBinding((LinearLayout) rootView, callToAction, category, description,
          image, binding_includeList, title);
    }
    // Converts the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
