/*
 * Binds the promo_featured layout, a LinearLayout root holding date, title, icon, image, a more
 * button, several containers and an included kicker. inflate turns R.layout.promo_featured into a
 * view tree and passes its root to bind. bind resolves eleven child views by id, one of them
 * includeKicker, which it wraps with KickerBinding.bind. The binding is built only when every
 * lookup succeeds; otherwise bind throws a NullPointerException carrying the resource name of the
 * first id not found. Fields are final references, so reading one never repeats a lookup.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavan.ui.widgets.RoundRectCornerImageView;
import com.news.R;

public final class PromoFeaturedBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final RelativeLayout featuredTopContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RoundRectCornerImageView image;

  /**
   * Binding made by KickerBinding.bind from the child with id includeKicker.
   */
  @NonNull
  public final KickerBinding includeKicker;

  @NonNull
  public final ImageView more;

  /**
   * Alias of the root view; bind casts it rather than looking it up.
   */
  @NonNull
  public final LinearLayout promoFeaturedContainer;

  @NonNull
  public final ConstraintLayout promoIndicatorsContainer;

  @NonNull
  public final LinearLayout promoOpinionContentLabelContainer;

  @NonNull
  public final LinearLayout subscriberExclusivePromoContainer;

  @NonNull
  public final LinearLayout timelineContainer;

  @NonNull
  public final AppCompatTextView title;

  private PromoFeaturedBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView date,
      @NonNull RelativeLayout featuredTopContainer, @NonNull ImageView icon,
      @NonNull RoundRectCornerImageView image, @NonNull KickerBinding includeKicker,
      @NonNull ImageView more, @NonNull LinearLayout promoFeaturedContainer,
      @NonNull ConstraintLayout promoIndicatorsContainer,
      @NonNull LinearLayout promoOpinionContentLabelContainer,
      @NonNull LinearLayout subscriberExclusivePromoContainer,
      @NonNull LinearLayout timelineContainer, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.date = date;
    this.featuredTopContainer = featuredTopContainer;
    this.icon = icon;
    this.image = image;
    this.includeKicker = includeKicker;
    this.more = more;
    this.promoFeaturedContainer = promoFeaturedContainer;
    this.promoIndicatorsContainer = promoIndicatorsContainer;
    this.promoOpinionContentLabelContainer = promoOpinionContentLabelContainer;
    this.subscriberExclusivePromoContainer = subscriberExclusivePromoContainer;
    this.timelineContainer = timelineContainer;
    this.title = title;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root; attaching is done by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.promo_featured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoFeaturedBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which missing id is reported: id is overwritten just before each
    // findChildViewById, so when both date and title are absent the message names date.
    missingId: {
      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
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

      // Only the presence of the includeKicker child is checked here; its contents are handled by
      // KickerBinding.bind.
      id = R.id.includeKicker;
      View includeKicker = ViewBindings.findChildViewById(rootView, id);
      if (includeKicker == null) {
        break missingId;
      }
      // Any exception from this call propagates out of bind before more and the later ids are
      // checked.
      KickerBinding binding_includeKicker = KickerBinding.bind(includeKicker);

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // Placed between lookups, this cast throws ClassCastException for a root that is not a
      // LinearLayout, before promoIndicatorsContainer and the later ids are checked.
      LinearLayout promoFeaturedContainer = (LinearLayout) rootView;

      id = R.id.promoIndicatorsContainer;
      ConstraintLayout promoIndicatorsContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoIndicatorsContainer == null) {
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

      id = R.id.timelineContainer;
      LinearLayout timelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainer == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast again here; both casts refer to the same view, so promoFeaturedContainer
      // and getRoot() are one object.
      return new PromoFeaturedBinding((LinearLayout) rootView, date, featuredTopContainer, icon,
          image, binding_includeKicker, more, promoFeaturedContainer, promoIndicatorsContainer,
          promoOpinionContentLabelContainer, subscriberExclusivePromoContainer, timelineContainer,
          title);
    }
    // Reached only by a break, with id still holding the failing lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
