/*
 * Gives typed access to the sign_up form: an agree text view, email, password and zipcode fields
 * each paired with its TextInputLayout, and a sign-up button, all under a LinearLayout root.
 * inflate builds the tree and passes the root to bind, which looks up the eight children one by
 * one in field order. It either returns a complete binding or throws, naming the first ID it could
 * not find, so no field is ever stored as null.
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

public final class SignUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final Button signUp;

  @NonNull
  public final TextInputEditText zipcode;

  @NonNull
  public final TextInputLayout zipcodeLayout;

  private SignUpBinding(@NonNull LinearLayout rootView, @NonNull TextView agree, @NonNull TextInputEditText email, @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText password, @NonNull TextInputLayout passwordLayout, @NonNull Button signUp, @NonNull TextInputEditText zipcode, @NonNull TextInputLayout zipcodeLayout) {
    this.rootView = rootView;
    this.agree = agree;
    this.email = email;
    this.emailLayout = emailLayout;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.signUp = signUp;
    this.zipcode = zipcode;
    this.zipcodeLayout = zipcodeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters during inflation, but the view is added to it only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup so that, after any break, it holds exactly the ID
      // that failed.
      id = R.id.agree;
      TextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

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

      // Resource ID sign_up backs the field signUp; the lookup uses the resource name.
      id = R.id.sign_up;
      Button signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.zipcode;
      TextInputEditText zipcode = ViewBindings.findChildViewById(rootView, id);
      if (zipcode == null) {
        break missingId;
      }

      id = R.id.zipcodeLayout;
      TextInputLayout zipcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipcodeLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException instead
      // of the missing-view error.
      return new SignUpBinding((LinearLayout) rootView, agree, email, emailLayout, password, passwordLayout, signUp, zipcode, zipcodeLayout);
    }
    // For example, with every view present except zipcodeLayout, the chain reaches the last check
    // and breaks, and the message ends with the zipcodeLayout resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
