/*
 * Wraps the enews_archve_item layout, a RelativeLayout root whose children include a download
 * panel with a progress text and bar, a frame, an icon, a rounded-corner image and a text label.
 * inflate creates the tree, and bind resolves all seven children by ID in a fixed order, so every
 * field of a returned binding is non-null. The lookup stops at the first absent child, so the
 * exception reports only that one ID even when several are missing.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavan.ui.widgets.RoundRectCornerImageView;
import com.news.R;

public final class EnewsArchveItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout downloadPanel;

  @NonNull
  public final TextView downloadProgress;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RoundRectCornerImageView image;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView text;

  private EnewsArchveItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout downloadPanel, @NonNull TextView downloadProgress,
      @NonNull FrameLayout frame, @NonNull ImageView icon, @NonNull RoundRectCornerImageView image,
      @NonNull ProgressBar progress, @NonNull TextView text) {
    this.rootView = rootView;
    this.downloadPanel = downloadPanel;
    this.downloadProgress = downloadProgress;
    this.frame = frame;
    this.icon = icon;
    this.image = image;
    this.progress = progress;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnewsArchveItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnewsArchveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent is used only for layout params, and
    // attaching happens below only on request.
    View root = inflater.inflate(R.layout.enews_archve_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnewsArchveItemBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so the error names the missing view.
    int id;
    missingId: {
      id = R.id.download_panel;
      // findChildViewById has a generic return type, so if a view has this ID but a different
      // class, this assignment throws ClassCastException instead of reaching the null check.
      RelativeLayout downloadPanel = ViewBindings.findChildViewById(rootView, id);
      if (downloadPanel == null) {
        break missingId;
      }

      id = R.id.download_progress;
      TextView downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      // The custom RoundRectCornerImageView is looked up the same way as the platform views, so
      // the layout must declare that class or a subclass under the image ID.
      RoundRectCornerImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new EnewsArchveItemBinding((RelativeLayout) rootView, downloadPanel, downloadProgress,
          frame, icon, image, progress, text);
    }
    // Reached only through break; id then holds the ID of the first lookup that returned null, and
    // getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
