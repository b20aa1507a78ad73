/*
 * Binds the quote block layout, a LinearLayout root with an author and a quote TextView, into a
 * single object. The inflate overloads inflate that layout and delegate to bind, which finds both
 * children by ID. A returned instance always has both fields set; a missing child makes bind throw
 * with the missing ID's resource name.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class BlockQuoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView quote;

  private BlockQuoteBinding(@NonNull LinearLayout rootView, @NonNull TextView author, @NonNull TextView quote) {
    this.rootView = rootView;
    this.author = author;
    this.quote = quote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockQuoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is returned detached and its layout_* attributes
    // are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added after inflation, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.block_quote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockQuoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // author is looked up before quote, so if both are absent the exception names author.
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.quote;
      TextView quote = ViewBindings.findChildViewById(rootView, id);
      if (quote == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a different root type throws ClassCastException
      // even when both children exist.
      return new BlockQuoteBinding((LinearLayout) rootView, author, quote);
    }
    // id holds the ID of the lookup that returned null, because each break happens right after
    // that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
