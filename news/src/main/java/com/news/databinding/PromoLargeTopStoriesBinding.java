/*
 * Binds the promo_large_top_stories layout: a ConstraintLayout root with date, description, title,
 * icon, image, a more button, containers for more coverage and labels, and an included kicker.
 * inflate produces the tree and bind resolves eleven children by id. bind wraps includeKicker with
 * KickerBinding.bind and aliases the root as largePromoTopStoriesContainer. All lookups must
 * succeed before the object exists; the first null result ends bind with a NullPointerException
 * naming that resource.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavan.ui.widgets.RoundRectCornerImageView;
import com.news.R;

public final class PromoLargeTopStoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView date;

  /**
   * A plain TextView, while date and title are AppCompatTextView; the view found under each id
   * must match the declared type or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView description;

  @NonNull
  public final RelativeLayout featuredTopContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RoundRectCornerImageView image;

  @NonNull
  public final KickerBinding includeKicker;

  /**
   * Same view as rootView; bind obtains it by cast, not by lookup.
   */
  @NonNull
  public final ConstraintLayout largePromoTopStoriesContainer;

  @NonNull
  public final ImageView more;

  @NonNull
  public final LinearLayout moreCoverageContainer;

  @NonNull
  public final LinearLayout promoOpinionContentLabelContainer;

  @NonNull
  public final LinearLayout subscriberExclusivePromoContainer;

  @NonNull
  public final AppCompatTextView title;

  private PromoLargeTopStoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView date, @NonNull TextView description,
      @NonNull RelativeLayout featuredTopContainer, @NonNull ImageView icon,
      @NonNull RoundRectCornerImageView image, @NonNull KickerBinding includeKicker,
      @NonNull ConstraintLayout largePromoTopStoriesContainer, @NonNull ImageView more,
      @NonNull LinearLayout moreCoverageContainer,
      @NonNull LinearLayout promoOpinionContentLabelContainer,
      @NonNull LinearLayout subscriberExclusivePromoContainer,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.date = date;
    this.description = description;
    this.featuredTopContainer = featuredTopContainer;
    this.icon = icon;
    this.image = image;
    this.includeKicker = includeKicker;
    this.largePromoTopStoriesContainer = largePromoTopStoriesContainer;
    this.more = more;
    this.moreCoverageContainer = moreCoverageContainer;
    this.promoOpinionContentLabelContainer = promoOpinionContentLabelContainer;
    this.subscriberExclusivePromoContainer = subscriberExclusivePromoContainer;
    this.title = title;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoLargeTopStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoLargeTopStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than parent; parent may be
    // null unless attachToParent is true.
    View root = inflater.inflate(R.layout.promo_large_top_stories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoLargeTopStoriesBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out to the throw below with id already set to that lookup. For
    // example, if description and more are both missing, description is checked first and is the
    // one named.
    missingId: {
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

      id = R.id.featuredTopContainer;
      RelativeLayout featuredTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (featuredTopContainer == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      RoundRectCornerImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.includeKicker;
      View includeKicker = ViewBindings.findChildViewById(rootView, id);
      if (includeKicker == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a failure inside KickerBinding.bind surfaces before
      // a missing more or title would be reported.
      KickerBinding binding_includeKicker = KickerBinding.bind(includeKicker);

      // Cast placed mid-sequence; a root of another type fails here with ClassCastException, ahead
      // of the lookups that follow.
      ConstraintLayout largePromoTopStoriesContainer = (ConstraintLayout) rootView;

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.moreCoverageContainer;
      LinearLayout moreCoverageContainer = ViewBindings.findChildViewById(rootView, id);
      if (moreCoverageContainer == null) {
        break missingId;
      }

      id = R.id.promoOpinionContentLabelContainer;
      LinearLayout promoOpinionContentLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoOpinionContentLabelContainer == null) {
        break missingId;
      }

      id = R.id.subscriberExclusivePromoContainer;
      LinearLayout subscriberExclusivePromoContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriberExclusivePromoContainer == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root and largePromoTopStoriesContainer are passed as the same object.
      return new PromoLargeTopStoriesBinding((ConstraintLayout) rootView, date, description,
          featuredTopContainer, icon, image, binding_includeKicker, largePromoTopStoriesContainer,
          more, moreCoverageContainer, promoOpinionContentLabelContainer,
          subscriberExclusivePromoContainer, title);
    }
    // Only reachable through a break; getResourceName gives the full name of id, such as one
    // ending in id/moreCoverageContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
