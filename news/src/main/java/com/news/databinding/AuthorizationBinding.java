/*
 * Wraps the authorization layout: a content FrameLayout, a toolbar view, header and footer
 * sections each wrapped in their own binding class, and one optional LinearLayout. bind resolves
 * content, footer, header, test and toolbar1 in that order. It binds header and footer as soon as
 * each is found, so any exception from those calls propagates before the later lookups. Unlike the
 * other views, test may be absent and then leaves its field null.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class AuthorizationBinding implements ViewBinding {
  /**
   * Typed as plain View and passed through without a cast, so any root type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final AuthorizationFooterBinding footer;

  @NonNull
  public final AuthorizationHeaderBinding header;

  /**
   * Null when the layout has no view with the test id; callers must check before use.
   */
  @Nullable
  public final LinearLayout test;

  @NonNull
  public final View toolbar1;

  private AuthorizationBinding(@NonNull View rootView, @NonNull FrameLayout content,
      @NonNull AuthorizationFooterBinding footer, @NonNull AuthorizationHeaderBinding header,
      @Nullable LinearLayout test, @NonNull View toolbar1) {
    this.rootView = rootView;
    this.content = content;
    this.footer = footer;
    this.header = header;
    this.test = test;
    this.toolbar1 = toolbar1;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.authorization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // Binds the footer's own children immediately, before header and toolbar1 are checked.
      AuthorizationFooterBinding binding_footer = AuthorizationFooterBinding.bind(footer);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      AuthorizationHeaderBinding binding_header = AuthorizationHeaderBinding.bind(header);

      // Optional view: not present in every layout variant
      LinearLayout test = ViewBindings.findChildViewById(rootView, R.id.test);

      // The optional lookup above uses R.id.test directly without touching id, so if toolbar1 is
      // missing the error still names toolbar1.
      id = R.id.toolbar1;
      View toolbar1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1 == null) {
        break missingId;
      }

      // Reached only when content, footer, header and toolbar1 were all found; test is passed as
      // is, null or not.
      return new AuthorizationBinding(rootView, content, binding_footer, binding_header, test,
          toolbar1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
