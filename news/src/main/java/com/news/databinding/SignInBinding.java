/*
 * Gives typed access to the sign_in form: email and password text fields, each with its
 * surrounding TextInputLayout, a sign-in button and a lost-password text view, all under a
 * LinearLayout root. inflate builds the tree from R.layout.sign_in and bind resolves all six
 * children by ID, in declaration order, before constructing the binding. The first missing one
 * stops the lookup with an exception.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.news.R;

public final class SignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final Button signIn;

  @NonNull
  public final TextView switchToLostPassword;

  private SignInBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText email, @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText password, @NonNull TextInputLayout passwordLayout, @NonNull Button signIn, @NonNull TextView switchToLostPassword) {
    this.rootView = rootView;
    this.email = email;
    this.emailLayout = emailLayout;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.signIn = signIn;
    this.switchToLostPassword = switchToLostPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps attachment under the
    // caller's control. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each found view is assigned to the declared widget type with no prior type check, so a
      // view of another type under the same ID fails at the assignment with ClassCastException.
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

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // The button's resource ID is sign_in while its field is signIn; the lookup must use the
      // resource name.
      id = R.id.sign_in;
      Button signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.switchToLostPassword;
      TextView switchToLostPassword = ViewBindings.findChildViewById(rootView, id);
      if (switchToLostPassword == null) {
        break missingId;
      }

      return new SignInBinding((LinearLayout) rootView, email, emailLayout, password, passwordLayout, signIn, switchToLostPassword);
    }
    // For example, if email, emailLayout and password are found but passwordLayout is not, id is
    // R.id.passwordLayout here and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
