/*
 * Holds direct references to the views of the carousel_promo_item layout, so callers avoid
 * repeated lookups. Either inflate overload inflates that layout and hands the root to bind. bind
 * looks up each required child by ID, wraps the included kicker view in a KickerBinding and passes
 * everything to the private constructor. bind can also be called directly on a view inflated
 * elsewhere. Every field is final and set once, so the binding reflects the view tree as it was
 * when bind ran. A missing child aborts bind with a NullPointerException naming the absent ID.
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

public final class CarouselPromoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout carouselBottomContainer;

  @NonNull
  public final ConstraintLayout carouselItemContainer;

  @NonNull
  public final RelativeLayout carouselTopContainer;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RoundRectCornerImageView image;

  /**
   * A nested binding rather than a raw view, built in bind from the view found under
   * R.id.includeKicker.
   */
  @NonNull
  public final KickerBinding includeKicker;

  @NonNull
  public final ImageView more;

  @NonNull
  public final LinearLayout promoOpinionContentLabelContainer;

  @NonNull
  public final LinearLayout subscriberExclusiveFeaturedPromoContainer;

  @NonNull
  public final AppCompatTextView title;

  private CarouselPromoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout carouselBottomContainer,
      @NonNull ConstraintLayout carouselItemContainer,
      @NonNull RelativeLayout carouselTopContainer, @NonNull AppCompatTextView date,
      @NonNull ImageView icon, @NonNull RoundRectCornerImageView image,
      @NonNull KickerBinding includeKicker, @NonNull ImageView more,
      @NonNull LinearLayout promoOpinionContentLabelContainer,
      @NonNull LinearLayout subscriberExclusiveFeaturedPromoContainer,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.carouselBottomContainer = carouselBottomContainer;
    this.carouselItemContainer = carouselItemContainer;
    this.carouselTopContainer = carouselTopContainer;
    this.date = date;
    this.icon = icon;
    this.image = image;
    this.includeKicker = includeKicker;
    this.more = more;
    this.promoOpinionContentLabelContainer = promoOpinionContentLabelContainer;
    this.subscriberExclusiveFeaturedPromoContainer = subscriberExclusiveFeaturedPromoContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselPromoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselPromoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the parent only supplies matching layout params, and LayoutInflater
    // returns the layout root instead of the parent; attaching is done by hand below. If
    // attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.carousel_promo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselPromoItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that failed; the
    // labeled block lets every check jump straight to the error path without nesting.
    missingId: {
      id = R.id.carouselBottomContainer;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself. The result is cast to the declared type on assignment, so a view with this ID but
      // another class throws ClassCastException instead of breaking out.
      RelativeLayout carouselBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (carouselBottomContainer == null) {
        break missingId;
      }

      // The root is the item container, so it is cast instead of looked up; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout carouselItemContainer = (ConstraintLayout) rootView;

      id = R.id.carouselTopContainer;
      RelativeLayout carouselTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (carouselTopContainer == null) {
        break missingId;
      }

      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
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
      // KickerBinding.bind is handed the included view for its own checks; any exception it throws
      // leaves this method without reaching the missing-ID message.
      KickerBinding binding_includeKicker = KickerBinding.bind(includeKicker);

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

      id = R.id.subscriberExclusiveFeaturedPromoContainer;
      LinearLayout subscriberExclusiveFeaturedPromoContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriberExclusiveFeaturedPromoContainer == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten child lookups succeed; the root is passed twice, once as
      // rootView and once as carouselItemContainer.
      return new CarouselPromoItemBinding((ConstraintLayout) rootView, carouselBottomContainer,
          carouselItemContainer, carouselTopContainer, date, icon, image, binding_includeKicker,
          more, promoOpinionContentLabelContainer, subscriberExclusiveFeaturedPromoContainer, title);
    }
    // getResourceName gives the package-qualified name, so a layout lacking the title view
    // produces a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
