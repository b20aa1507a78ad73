/*
 * Binds the forgot password layout, a LinearLayout root with an email field, its TextInputLayout
 * wrapper and a submit Button, into typed fields. Either inflate overload inflates the layout and
 * calls bind, which can also wrap a root inflated elsewhere. bind looks up email, emailLayout and
 * submit in that order and returns an instance only when all three exist; the first one missing
 * makes it throw NullPointerException with its resource name.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.news.R;

public final class ForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The editable text field; its wrapper is held separately in emailLayout under its own ID.
   */
  @NonNull
  public final TextInputEditText email;

  /**
   * The TextInputLayout wrapping the field; it has its own ID and is found by a separate lookup in
   * bind.
   */
  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final Button submit;

  private ForgotPasswordBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText email, @NonNull TextInputLayout emailLayout, @NonNull Button submit) {
    this.rootView = rootView;
    this.email = email;
    this.emailLayout = emailLayout;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added afterwards, so a
    // null parent with that flag throws NullPointerException.
    View root = inflater.inflate(R.layout.forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The generic lookup casts to TextInputEditText on assignment, so an element of another
      // class with this ID throws ClassCastException rather than reaching the missing-ID error.
      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new ForgotPasswordBinding((LinearLayout) rootView, email, emailLayout, submit);
    }
    // id holds the value set just before the failed lookup, e.g. if only submit is missing the
    // message carries the submit resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
