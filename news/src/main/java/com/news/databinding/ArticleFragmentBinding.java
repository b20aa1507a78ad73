/*
 * Binds the article screen layout, whose FrameLayout root contains a RecyclerView and a
 * SwipeRefreshLayout, into one object with typed fields. Both inflate overloads inflate that
 * layout and hand the root to bind, which finds each child by ID and builds the instance only when
 * every child is present. On the first missing child it throws with that view's resource name, so
 * a caller never gets a partly bound object.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class ArticleFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ArticleFragmentBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_* attributes on the root are not resolved against a container, so
    // callers that need them should use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added afterwards, which
    // needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.article_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // recycler_view is checked before swipeRefresh; whichever lookup returns null first is the
      // ID reported in the exception.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Both children are found before the root is cast, so a non-FrameLayout root with every
      // child present fails here with ClassCastException.
      return new ArticleFragmentBinding((FrameLayout) rootView, recyclerView, swipeRefresh);
    }
    // id keeps the value from the last assignment before the break, e.g. if recycler_view is found
    // but swipeRefresh is not, the message carries the swipeRefresh resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
