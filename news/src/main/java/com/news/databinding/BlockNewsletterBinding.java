/*
 * Binds the newsletter block layout, a FrameLayout root holding nine named views: a title, a
 * description, an email field with its TextInputLayout wrapper, a button, a progress bar, two
 * LinearLayouts and a bottom divider. Either inflate overload creates the view tree and then calls
 * bind, and bind can also wrap a tree inflated elsewhere. bind looks up the nine children in a
 * fixed order and stops at the first one missing, throwing a NullPointerException naming it;
 * otherwise every field is set once and never changes.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.news.R;

public final class BlockNewsletterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout control;

  @NonNull
  public final TextView description;

  /**
   * Typed as a plain View, so this ID may be on any view class without the lookup failing.
   */
  @NonNull
  public final View dividerBottom;

  /**
   * The editable field and its wrapper are separate fields with separate IDs; code that reads the
   * text uses email, while the TextInputLayout in emailLayout is the other view.
   */
  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  private BlockNewsletterBinding(@NonNull FrameLayout rootView, @NonNull Button button, @NonNull LinearLayout control, @NonNull TextView description, @NonNull View dividerBottom, @NonNull TextInputEditText email, @NonNull TextInputLayout emailLayout, @NonNull LinearLayout layout, @NonNull ProgressBar progressBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.control = control;
    this.description = description;
    this.dividerBottom = dividerBottom;
    this.email = email;
    this.emailLayout = emailLayout;
    this.layout = layout;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockNewsletterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockNewsletterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; attachToParent true adds the root through addView,
    // so a null parent with that flag throws NullPointerException.
    View root = inflater.inflate(R.layout.block_newsletter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockNewsletterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order button, control, description, dividerBottom, email, emailLayout,
      // layout, progressBar, title, and id is overwritten before each, so the first null in this
      // order is the one reported.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.control;
      LinearLayout control = ViewBindings.findChildViewById(rootView, id);
      if (control == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.email;
      // The lookup is generic, so the result is cast to TextInputEditText on assignment; an
      // element with this ID of another class throws ClassCastException here rather than returning
      // null.
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root must also be a FrameLayout or the
      // cast throws ClassCastException.
      return new BlockNewsletterBinding((FrameLayout) rootView, button, control, description, dividerBottom, email, emailLayout, layout, progressBar, title);
    }
    // getResourceName turns the int ID into its full resource name so the message identifies the
    // missing view in the layout source.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
