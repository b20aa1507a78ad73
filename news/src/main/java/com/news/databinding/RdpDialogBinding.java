/*
 * Binds the rdp_dialog layout, whose LinearLayout root holds three text views and a SwitchCompat
 * toggle. inflate builds the view tree and then calls bind, and bind can also wrap a root that was
 * inflated elsewhere. bind looks up the four children in constructor order and stops at the first
 * id it does not find, throwing NullPointerException with that id's resource name. A binding
 * therefore exists only when all four views are present.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class RdpDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView disclosure;

  @NonNull
  public final TextView optOutText;

  /**
   * Typed as SwitchCompat, so the layout must use that class or a subclass for this id, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final SwitchCompat toggle;

  private RdpDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView action,
      @NonNull TextView disclosure, @NonNull TextView optOutText, @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.action = action;
    this.disclosure = disclosure;
    this.optOutText = optOutText;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RdpDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RdpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to addView below so bind receives
    // the dialog root, not the parent.
    View root = inflater.inflate(R.layout.rdp_dialog, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RdpDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the first missing view.
    int id;
    missingId: {
      // findChildViewById searches below the root, not the root itself, and the result is cast to
      // the declared type on assignment.
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.disclosure;
      TextView disclosure = ViewBindings.findChildViewById(rootView, id);
      if (disclosure == null) {
        break missingId;
      }

      id = R.id.optOutText;
      TextView optOutText = ViewBindings.findChildViewById(rootView, id);
      if (optOutText == null) {
        break missingId;
      }

      id = R.id.toggle;
      // A view with this id that is not a SwitchCompat throws ClassCastException here rather than
      // taking the missing-view path.
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // All four lookups succeeded; the root itself must be a LinearLayout for this cast to pass.
      return new RdpDialogBinding((LinearLayout) rootView, action, disclosure, optOutText, toggle);
    }
    // Only a break reaches here, so id is the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
