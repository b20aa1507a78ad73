/*
 * Binds the me_featured_promos layout, a ConstraintLayout whose root doubles as
 * horizontalPerksContainer and holds a RecyclerView and a title TextView. bind takes the container
 * from the root itself and then searches for the two children, so rootView and
 * horizontalPerksContainer are the same object.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class MeFeaturedPromosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed under its own name rather than found by lookup.
   */
  @NonNull
  public final ConstraintLayout horizontalPerksContainer;

  @NonNull
  public final RecyclerView horizontalPerksRecycler;

  @NonNull
  public final TextView perksTitle;

  private MeFeaturedPromosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout horizontalPerksContainer,
      @NonNull RecyclerView horizontalPerksRecycler, @NonNull TextView perksTitle) {
    this.rootView = rootView;
    this.horizontalPerksContainer = horizontalPerksContainer;
    this.horizontalPerksRecycler = horizontalPerksRecycler;
    this.perksTitle = perksTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeFeaturedPromosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeFeaturedPromosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.me_featured_promos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeFeaturedPromosBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The root carries this id itself, and findChildViewById only searches below the root, so a
      // cast is used instead of a lookup. This step sets no id, so a root of the wrong type fails
      // with ClassCastException rather than the missing-view message.
      ConstraintLayout horizontalPerksContainer = (ConstraintLayout) rootView;

      // From here on, each missing child breaks out with id naming it. For example, if the
      // recycler is found but perksTitle is absent, the message names R.id.perksTitle.
      id = R.id.horizontalPerksRecycler;
      RecyclerView horizontalPerksRecycler = ViewBindings.findChildViewById(rootView, id);
      if (horizontalPerksRecycler == null) {
        break missingId;
      }

      id = R.id.perksTitle;
      TextView perksTitle = ViewBindings.findChildViewById(rootView, id);
      if (perksTitle == null) {
        break missingId;
      }

      // Reached only when both searched children exist; the root is passed twice, once as itself
      // and once as the container.
      return new MeFeaturedPromosBinding((ConstraintLayout) rootView, horizontalPerksContainer,
          horizontalPerksRecycler, perksTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
