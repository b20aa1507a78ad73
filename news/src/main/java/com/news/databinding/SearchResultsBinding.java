/*
 * Binds the search_results layout: a LinearLayout root holding an included articles layout and an
 * empty_text view. inflate builds the tree and calls bind. bind finds the included layout, wraps
 * it in its own ArticlesBinding, then finds the text view, and throws with the first missing id's
 * name.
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

public final class SearchResultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding over the included layout; its children are reached through this object's
   * fields, not through lookups here.
   */
  @NonNull
  public final ArticlesBinding articles;

  @NonNull
  public final TextView emptyText;

  private SearchResultsBinding(@NonNull LinearLayout rootView, @NonNull ArticlesBinding articles,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.articles = articles;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives the root its layout params only; attaching happens below so bind receives this
    // layout's root.
    View root = inflater.inflate(R.layout.search_results, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the first missing view.
    int id;
    missingId: {
      id = R.id.articles;
      // Fetched as a plain View because only the included layout's root is needed;
      // ArticlesBinding.bind handles its children.
      View articles = ViewBindings.findChildViewById(rootView, id);
      if (articles == null) {
        break missingId;
      }
      // Runs only after the null check, so it never receives null; anything it throws propagates,
      // since nothing here catches.
      ArticlesBinding binding_articles = ArticlesBinding.bind(articles);

      // The resource id is empty_text while the field is emptyText, so searches by id must use the
      // underscored name.
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root must be a LinearLayout for this cast.
      return new SearchResultsBinding((LinearLayout) rootView, binding_articles, emptyText);
    }
    // Only a break reaches here; id names whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
