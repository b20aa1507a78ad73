/*
 * Binds the episodes layout, a LinearLayout root with a rounded image and a RecyclerView, into
 * typed fields. The inflate overloads inflate that layout and pass the root to bind, which also
 * accepts a root inflated elsewhere. bind looks up image then recycler_view, and returns an
 * instance only when both exist; otherwise it throws NullPointerException naming the first one
 * missing.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavan.ui.widgets.RoundRectCornerImageView;
import com.news.R;

public final class EpisodesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundRectCornerImageView image;

  @NonNull
  public final RecyclerView recyclerView;

  private EpisodesBinding(@NonNull LinearLayout rootView, @NonNull RoundRectCornerImageView image, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.image = image;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach; with attachToParent true the root is added by addView, so the
    // parent must not be null.
    View root = inflater.inflate(R.layout.episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // image is checked before recycler_view, so with both missing the exception names image; the
      // element must be a RoundRectCornerImageView or the typed lookup throws ClassCastException.
      id = R.id.image;
      RoundRectCornerImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a non-LinearLayout root throws ClassCastException
      // here.
      return new EpisodesBinding((LinearLayout) rootView, image, recyclerView);
    }
    // id holds the ID of the lookup that returned null, because each break directly follows it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
