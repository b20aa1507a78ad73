/*
 * Binds one podcast entry layout: a RelativeLayout root holding title and description TextViews, a
 * RoundRectCornerImageView and a RelativeLayout panel. Either inflate overload inflates the layout
 * and calls bind. bind resolves the four ids in order and builds the binding only if all are
 * present. Otherwise it throws a NullPointerException carrying the resource name of the first
 * missing id.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavan.ui.widgets.RoundRectCornerImageView;
import com.news.R;

public final class PodcastItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final RoundRectCornerImageView image;

  /**
   * Looked up by id among the root's descendants, so, unlike the root-backed fields in the other
   * bindings, it is a view separate from rootView.
   */
  @NonNull
  public final RelativeLayout panel;

  @NonNull
  public final TextView title;

  private PodcastItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView description,
      @NonNull RoundRectCornerImageView image, @NonNull RelativeLayout panel,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.panel = panel;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodcastItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is the new root; the parent, if given, provides
    // layout params, and attaching happens only when requested.
    View root = inflater.inflate(R.layout.podcast_item, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.panel;
      RelativeLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; any other root type throws ClassCastException after
      // all four lookups have succeeded.
      return new PodcastItemBinding((RelativeLayout) rootView, description, image, panel, title);
    }
    // id holds the first missing id. For example, it holds image when description exists but the
    // image view does not, and panel and title are then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
