/*
 * Gives typed access to the views of the authorization_footer layout, so callers do not have to
 * look them up one by one. Both inflate overloads build the view tree and pass its root to bind.
 * bind finds each required child by ID and hands them all to the private constructor. If a view is
 * absent, bind stops with a NullPointerException that names the first missing ID, so a returned
 * binding never holds a null view. The footer field and the root are the same LinearLayout object.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.news.R;

public final class AuthorizationFooterBinding implements ViewBinding {
  /**
   * getRoot returns this object, and bind stores the same object in footer as well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final ImageButton facebook;

  @NonNull
  public final LoginButton facebookLoginButton;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ImageButton google;

  @NonNull
  public final ImageButton microsoft;

  @NonNull
  public final TextView or;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final LinearLayout providersContainer;

  @NonNull
  public final ImageButton twitter;

  @NonNull
  public final ImageButton yahoo;

  private AuthorizationFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView action,
      @NonNull ImageButton facebook, @NonNull LoginButton facebookLoginButton,
      @NonNull LinearLayout footer, @NonNull ImageButton google, @NonNull ImageButton microsoft,
      @NonNull TextView or, @NonNull LinearLayout panel, @NonNull LinearLayout providersContainer,
      @NonNull ImageButton twitter, @NonNull ImageButton yahoo) {
    this.rootView = rootView;
    this.action = action;
    this.facebook = facebook;
    this.facebookLoginButton = facebookLoginButton;
    this.footer = footer;
    this.google = google;
    this.microsoft = microsoft;
    this.or = or;
    this.panel = panel;
    this.providersContainer = providersContainer;
    this.twitter = twitter;
    this.yahoo = yahoo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizationFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizationFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching and adds the view by hand afterwards. A non-null
    // parent still supplies layout params for the root, but it must be non-null when
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.authorization_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizationFooterBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break out of this labelled block leaves id
    // holding the ID that was not found. Lookups run in field order, so if both google and yahoo
    // are absent, only google is reported.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.facebook;
      ImageButton facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.facebookLoginButton;
      LoginButton facebookLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      // The root itself serves as footer, so there is no lookup. A root that is not a LinearLayout
      // throws ClassCastException here, after the first three lookups pass.
      LinearLayout footer = (LinearLayout) rootView;

      id = R.id.google;
      ImageButton google = ViewBindings.findChildViewById(rootView, id);
      if (google == null) {
        break missingId;
      }

      id = R.id.microsoft;
      ImageButton microsoft = ViewBindings.findChildViewById(rootView, id);
      if (microsoft == null) {
        break missingId;
      }

      id = R.id.or;
      TextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R.id.panel;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.providersContainer;
      LinearLayout providersContainer = ViewBindings.findChildViewById(rootView, id);
      if (providersContainer == null) {
        break missingId;
      }

      id = R.id.twitter;
      ImageButton twitter = ViewBindings.findChildViewById(rootView, id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.yahoo;
      ImageButton yahoo = ViewBindings.findChildViewById(rootView, id);
      if (yahoo == null) {
        break missingId;
      }

      return new AuthorizationFooterBinding((LinearLayout) rootView, action, facebook,
          facebookLoginButton, footer, google, microsoft, or, panel, providersContainer, twitter,
          yahoo);
    }
    // Runs only after a break. getResourceName turns the stored numeric id into its resource name,
    // so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
