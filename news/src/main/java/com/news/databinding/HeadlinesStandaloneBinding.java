/*
 * Holds typed references to the views of the headlines_standalone layout. inflate builds the view
 * tree and hands its root to bind, which looks up the one required child by ID, wraps it in a
 * nested ArticlesBinding, and packages both with the LinearLayout root.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class HeadlinesStandaloneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArticlesBinding articles;

  private HeadlinesStandaloneBinding(@NonNull LinearLayout rootView, @NonNull ArticlesBinding articles) {
    this.rootView = rootView;
    this.articles = articles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadlinesStandaloneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadlinesStandaloneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters without adding
    // the view. Attaching happens separately below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.headlines_standalone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadlinesStandaloneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.articles;
      View articles = ViewBindings.findChildViewById(rootView, id);
      // A missing child skips to the end of the labelled block, where id still names the view that
      // was not found.
      if (articles == null) {
        break missingId;
      }
      ArticlesBinding binding_articles = ArticlesBinding.bind(articles);

      // rootView is cast directly, so a root that is not a LinearLayout throws ClassCastException.
      return new HeadlinesStandaloneBinding((LinearLayout) rootView, binding_articles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
