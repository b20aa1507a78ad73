/*
 * Wraps the embed_block_html layout so callers reach its disclaimer block, web view and container
 * through typed fields instead of repeated ID lookups. Either inflate overload builds the view
 * tree and hands its root to bind. bind finds each required child, wraps the included disclaimer
 * in its own DisclaimerBinding, and throws if a child is absent; the root must be a LinearLayout.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class EmbedBlockHtmlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DisclaimerBinding disclaimerBlock;

  @NonNull
  public final WebView web;

  @NonNull
  public final LinearLayout webviewContainer;

  private EmbedBlockHtmlBinding(@NonNull LinearLayout rootView,
      @NonNull DisclaimerBinding disclaimerBlock, @NonNull WebView web,
      @NonNull LinearLayout webviewContainer) {
    this.rootView = rootView;
    this.disclaimerBlock = disclaimerBlock;
    this.web = web;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbedBlockHtmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbedBlockHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only supplies layout params for the root, and
    // attaching is done separately below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.embed_block_html, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbedBlockHtmlBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so the error names the missing view.
    int id;
    missingId: {
      id = R.id.disclaimerBlock;
      View disclaimerBlock = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerBlock == null) {
        break missingId;
      }
      // The included disclaimer view is passed to DisclaimerBinding.bind, which checks that
      // layout's own children.
      DisclaimerBinding binding_disclaimerBlock = DisclaimerBinding.bind(disclaimerBlock);

      id = R.id.web;
      WebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      // The container is the root view itself, so it comes from a cast rather than from a child
      // lookup.
      LinearLayout webviewContainer = (LinearLayout) rootView;

      return new EmbedBlockHtmlBinding((LinearLayout) rootView, binding_disclaimerBlock, web,
          webviewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
