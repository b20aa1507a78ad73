/*
 * Wraps the block_iframe_html layout, in which the WebView is the root view rather than a child.
 * There is nothing to look up by id. bind rejects a null view, casts it to WebView, and passes the
 * same object as both root and iframeWeb.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.news.R;

public final class BlockIframeHtmlBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  /**
   * The same reference as rootView; both come from the one cast in bind.
   */
  @NonNull
  public final WebView iframeWeb;

  private BlockIframeHtmlBinding(@NonNull WebView rootView, @NonNull WebView iframeWeb) {
    this.rootView = rootView;
    this.iframeWeb = iframeWeb;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockIframeHtmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockIframeHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the result is the WebView itself, then adds it
    // to parent on request; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.block_iframe_html, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockIframeHtmlBinding bind(@NonNull View rootView) {
    // The explicit null check gives a named message; a view of another class passes this check and
    // then fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    WebView iframeWeb = (WebView) rootView;

    return new BlockIframeHtmlBinding((WebView) rootView, iframeWeb);
  }
}
