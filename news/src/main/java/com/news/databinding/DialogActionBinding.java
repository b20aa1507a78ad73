/*
 * Binds the dialog_action layout: a LinearLayout root with delete, save and share RelativeLayouts
 * plus several image and text views. The inflate overloads create the layout and pass its root to
 * bind. bind looks up eight children in name order and builds the binding only when all of them
 * exist. The first missing ID aborts with a NullPointerException whose message carries that ID's
 * resource name.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class DialogActionBinding implements ViewBinding {
  /**
   * Reached only through getRoot; no public field refers to the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout delete;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final ImageView image;

  /**
   * Has its own R.id.image2 lookup separate from image, so each of the two is null-checked
   * independently.
   */
  @NonNull
  public final ImageView image2;

  @NonNull
  public final RelativeLayout save;

  @NonNull
  public final RelativeLayout share;

  @NonNull
  public final TextView text;

  private DialogActionBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout delete,
      @NonNull ImageView deleteIcon, @NonNull TextView deleteText, @NonNull ImageView image,
      @NonNull ImageView image2, @NonNull RelativeLayout save, @NonNull RelativeLayout share,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.delete = delete;
    this.deleteIcon = deleteIcon;
    this.deleteText = deleteText;
    this.image = image;
    this.image2 = image2;
    this.save = save;
    this.share = share;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the layout root; the parent, if given, only shapes
    // layout params, and attaching below needs it to be non-null.
    View root = inflater.inflate(R.layout.dialog_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id is updated just before each search, so a break leaves it naming the view that was not
    // found.
    missingId: {
      id = R.id.delete;
      // Casts to RelativeLayout on assignment, so a view of another class under this ID throws
      // ClassCastException instead of breaking out.
      RelativeLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.deleteIcon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.deleteText;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.save;
      RelativeLayout save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.share;
      RelativeLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only once all eight views are found; the root is then cast to LinearLayout, and a
      // root of another class throws ClassCastException.
      return new DialogActionBinding((LinearLayout) rootView, delete, deleteIcon, deleteText, image,
          image2, save, share, text);
    }
    // If the share row is absent, id equals R.id.share and the message ends in id/share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
