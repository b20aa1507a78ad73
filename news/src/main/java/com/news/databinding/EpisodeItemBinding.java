/*
 * Wraps the episode_item layout, a LinearLayout root holding a backdrop and a panel, an icon, a
 * title, a description and a progress bar. inflate builds the tree, and bind resolves the six
 * children by ID in field order. It constructs the binding only once all six are found and
 * otherwise throws a NullPointerException that names the first missing ID.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class EpisodeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout backdrop;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout panel;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  private EpisodeItemBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout backdrop,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull RelativeLayout panel,
      @NonNull ProgressBar progress, @NonNull TextView title) {
    this.rootView = rootView;
    this.backdrop = backdrop;
    this.description = description;
    this.icon = icon;
    this.panel = panel;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent only lends layout params; the root is added to it
    // below when attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.episode_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeItemBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so the error names the missing view.
    int id;
    missingId: {
      id = R.id.backdrop;
      RelativeLayout backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.panel;
      RelativeLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.progress;
      // The same progress ID is also used in enews_archve_item; findChildViewById searches only
      // under this root, so the two layouts' views do not clash.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all six lookups succeed, so a root of another
      // class raises ClassCastException rather than the missing-view error.
      return new EpisodeItemBinding((LinearLayout) rootView, backdrop, description, icon, panel,
          progress, title);
    }
    // id still holds the value set just before the failed lookup, for example R.id.panel when
    // backdrop, description and icon were found but panel was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
