/*
 * Wraps the views of the promo_vertical_video_inf_top_stories layout in one object that has a
 * typed field for each view. Callers either inflate the layout through inflate, which passes the
 * new root to bind, or hand an already inflated root straight to bind. bind looks up each child by
 * id in a fixed order and builds the binding only when every one is found. Otherwise it throws
 * with the name of the first id it could not find. The LinearLayout root also serves as the
 * VerticalVideoInfTopStoriesContainer field.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class PromoVerticalVideoInfTopStoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself rather than looking this
   * view up by id.
   */
  @NonNull
  public final LinearLayout VerticalVideoInfTopStoriesContainer;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView more;

  @NonNull
  public final LinearLayout promoOpinionContentLabelContainer;

  @NonNull
  public final LinearLayout subscriberExclusiveVideoPromoContainer;

  @NonNull
  public final AppCompatTextView title;

  private PromoVerticalVideoInfTopStoriesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout VerticalVideoInfTopStoriesContainer, @NonNull AppCompatTextView date,
      @NonNull TextView description, @NonNull ImageView more,
      @NonNull LinearLayout promoOpinionContentLabelContainer,
      @NonNull LinearLayout subscriberExclusiveVideoPromoContainer,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.VerticalVideoInfTopStoriesContainer = VerticalVideoInfTopStoriesContainer;
    this.date = date;
    this.description = description;
    this.more = more;
    this.promoOpinionContentLabelContainer = promoOpinionContentLabelContainer;
    this.subscriberExclusiveVideoPromoContainer = subscriberExclusiveVideoPromoContainer;
    this.title = title;
  }

  /**
   * Returns the layout root the binding was built from, which callers add to a hierarchy or use as
   * content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent.
   */
  @NonNull
  public static PromoVerticalVideoInfTopStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoVerticalVideoInfTopStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root even though nothing is
    // attached here. Attaching happens below, so bind always receives the layout's own root and
    // never the parent.
    View root = inflater.inflate(R.layout.promo_vertical_video_inf_top_stories, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and then parent must be non-null or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout before any lookup, so a root of another type fails with
   * ClassCastException before any missing-view check runs.
   */
  @NonNull
  public static PromoVerticalVideoInfTopStoriesBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the first missing view.
    LinearLayout VerticalVideoInfTopStoriesContainer = (LinearLayout) rootView;

    int id;
    missingId: {
      // findChildViewById searches below the root, not the root itself. Its result is cast to the
      // declared type on assignment, so a view with this id but of another class throws
      // ClassCastException.
      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.promoOpinionContentLabelContainer;
      LinearLayout promoOpinionContentLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoOpinionContentLabelContainer == null) {
        break missingId;
      }

      id = R.id.subscriberExclusiveVideoPromoContainer;
      LinearLayout subscriberExclusiveVideoPromoContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriberExclusiveVideoPromoContainer == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view.
      return new PromoVerticalVideoInfTopStoriesBinding((LinearLayout) rootView,
          VerticalVideoInfTopStoriesContainer, date, description, more,
          promoOpinionContentLabelContainer, subscriberExclusiveVideoPromoContainer, title);
    }
    // Reached only through a break, so id holds the lookup that failed; getResourceName turns that
    // int into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
