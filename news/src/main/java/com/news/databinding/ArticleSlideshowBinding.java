/*
 * Wraps the article_slideshow layout: a paging view with title, caption, credit, description and
 * indicator text, an overlay container and a close image, all under a RelativeLayout root. Callers
 * inflate the layout or bind an existing root. bind looks up all eight children in a fixed order
 * and either returns a fully populated binding or throws naming the first id it could not find. No
 * child is optional, so every public field is non-null once construction succeeds.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavan.ui.widgets.ViewPagerOverride;
import com.news.R;

public final class ArticleSlideshowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView credit;

  @NonNull
  public final TextView imageDescription;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final LinearLayout overlay;

  /**
   * Typed as ViewPagerOverride, so the view with the pager id must be that class or a subclass;
   * otherwise the typed assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ViewPagerOverride pager;

  @NonNull
  public final TextView title;

  private ArticleSlideshowBinding(@NonNull RelativeLayout rootView, @NonNull TextView caption,
      @NonNull ImageView close, @NonNull TextView credit, @NonNull TextView imageDescription,
      @NonNull TextView indicator, @NonNull LinearLayout overlay,
      @NonNull ViewPagerOverride pager, @NonNull TextView title) {
    this.rootView = rootView;
    this.caption = caption;
    this.close = close;
    this.credit = credit;
    this.imageDescription = imageDescription;
    this.indicator = indicator;
    this.overlay = overlay;
    this.pager = pager;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleSlideshowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleSlideshowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds to the parent only on request; a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.article_slideshow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleSlideshowBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error path below can name whichever view was missing.
    int id;
    missingId: {
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.credit;
      TextView credit = ViewBindings.findChildViewById(rootView, id);
      if (credit == null) {
        break missingId;
      }

      id = R.id.image_description;
      TextView imageDescription = ViewBindings.findChildViewById(rootView, id);
      if (imageDescription == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.overlay;
      LinearLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPagerOverride pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout for getRoot; a layout whose top element is another type
      // throws ClassCastException here rather than the missing-view error.
      return new ArticleSlideshowBinding((RelativeLayout) rootView, caption, close, credit,
          imageDescription, indicator, overlay, pager, title);
    }
    // Reached only by a break, when id names the first required child that returned null; for
    // instance, a layout lacking only the overlay produces a message naming the overlay id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
