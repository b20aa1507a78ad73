/*
 * Binds the promos_placeholder layout, whose root is a ConstraintLayout, to a set of typed fields,
 * one of which is itself a binding for an included layout. inflate creates the view tree and
 * passes its root to bind, and bind can also be called directly on a root that already exists.
 * bind runs seventeen id lookups in the same order as the constructor parameters. It stops at the
 * first one that finds nothing and throws with that id's name, so when several views are missing
 * only the earliest in this order is reported. On success every field is non-null and fixed for
 * the life of the binding.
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

public final class PromosPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final RelativeLayout featuredDate;

  @NonNull
  public final RelativeLayout featuredElements;

  @NonNull
  public final LinearLayout featuredPromo;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  /**
   * A nested binding rather than a view: the included layout's children are reached through this
   * object's own fields, and its root comes from that binding.
   */
  @NonNull
  public final KickerBinding includeKicker;

  @NonNull
  public final ImageView more;

  @NonNull
  public final RoundRectCornerImageView regularImage1;

  @NonNull
  public final RoundRectCornerImageView regularImage2;

  @NonNull
  public final ConstraintLayout regularPromo1;

  @NonNull
  public final ConstraintLayout regularPromo2;

  @NonNull
  public final TextView regularPromoDate1;

  @NonNull
  public final TextView regularPromoDate2;

  @NonNull
  public final TextView regularPromoText1;

  @NonNull
  public final TextView regularPromoText2;

  @NonNull
  public final LinearLayout subscriberExclusiveFeaturedPromoContainer;

  @NonNull
  public final AppCompatTextView title;

  private PromosPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView date, @NonNull RelativeLayout featuredDate,
      @NonNull RelativeLayout featuredElements, @NonNull LinearLayout featuredPromo,
      @NonNull ImageView icon, @NonNull ImageView image, @NonNull KickerBinding includeKicker,
      @NonNull ImageView more, @NonNull RoundRectCornerImageView regularImage1,
      @NonNull RoundRectCornerImageView regularImage2, @NonNull ConstraintLayout regularPromo1,
      @NonNull ConstraintLayout regularPromo2, @NonNull TextView regularPromoDate1,
      @NonNull TextView regularPromoDate2, @NonNull TextView regularPromoText1,
      @NonNull TextView regularPromoText2,
      @NonNull LinearLayout subscriberExclusiveFeaturedPromoContainer,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.date = date;
    this.featuredDate = featuredDate;
    this.featuredElements = featuredElements;
    this.featuredPromo = featuredPromo;
    this.icon = icon;
    this.image = image;
    this.includeKicker = includeKicker;
    this.more = more;
    this.regularImage1 = regularImage1;
    this.regularImage2 = regularImage2;
    this.regularPromo1 = regularPromo1;
    this.regularPromo2 = regularPromo2;
    this.regularPromoDate1 = regularPromoDate1;
    this.regularPromoDate2 = regularPromoDate2;
    this.regularPromoText1 = regularPromoText1;
    this.regularPromoText2 = regularPromoText2;
    this.subscriberExclusiveFeaturedPromoContainer = subscriberExclusiveFeaturedPromoContainer;
    this.title = title;
  }

  /**
   * Returns the ConstraintLayout root that every other field sits below.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout params for the root.
   */
  @NonNull
  public static PromosPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromosPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the root's layout params; attaching is left to addView below so
    // bind receives this layout's root and not the parent.
    View root = inflater.inflate(R.layout.promos_placeholder, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike some bindings, the root is not cast until the final constructor call, so a root of the
   * wrong type still runs every lookup before failing.
   */
  @NonNull
  public static PromosPlaceholderBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the first missing view.
    int id;
    missingId: {
      // findChildViewById searches below the root only, and the result is cast to the declared
      // type on assignment, so a same-id view of another class throws ClassCastException.
      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.featuredDate;
      RelativeLayout featuredDate = ViewBindings.findChildViewById(rootView, id);
      if (featuredDate == null) {
        break missingId;
      }

      id = R.id.featuredElements;
      RelativeLayout featuredElements = ViewBindings.findChildViewById(rootView, id);
      if (featuredElements == null) {
        break missingId;
      }

      id = R.id.featuredPromo;
      LinearLayout featuredPromo = ViewBindings.findChildViewById(rootView, id);
      if (featuredPromo == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.includeKicker;
      // Looked up as a plain View because only the included layout's root is needed here; its own
      // children are bound on the next step.
      View includeKicker = ViewBindings.findChildViewById(rootView, id);
      if (includeKicker == null) {
        break missingId;
      }
      // Runs only after the null check, so KickerBinding.bind never receives null. Anything it
      // throws propagates unchanged, because this method has no catch.
      KickerBinding binding_includeKicker = KickerBinding.bind(includeKicker);

      // id is reassigned before each lookup, so a failure after this point reports its own id, not
      // includeKicker.
      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.regularImage1;
      RoundRectCornerImageView regularImage1 = ViewBindings.findChildViewById(rootView, id);
      if (regularImage1 == null) {
        break missingId;
      }

      id = R.id.regularImage2;
      RoundRectCornerImageView regularImage2 = ViewBindings.findChildViewById(rootView, id);
      if (regularImage2 == null) {
        break missingId;
      }

      id = R.id.regularPromo1;
      ConstraintLayout regularPromo1 = ViewBindings.findChildViewById(rootView, id);
      if (regularPromo1 == null) {
        break missingId;
      }

      id = R.id.regularPromo2;
      ConstraintLayout regularPromo2 = ViewBindings.findChildViewById(rootView, id);
      if (regularPromo2 == null) {
        break missingId;
      }

      id = R.id.regularPromoDate1;
      TextView regularPromoDate1 = ViewBindings.findChildViewById(rootView, id);
      if (regularPromoDate1 == null) {
        break missingId;
      }

      id = R.id.regularPromoDate2;
      TextView regularPromoDate2 = ViewBindings.findChildViewById(rootView, id);
      if (regularPromoDate2 == null) {
        break missingId;
      }

      id = R.id.regularPromoText1;
      TextView regularPromoText1 = ViewBindings.findChildViewById(rootView, id);
      if (regularPromoText1 == null) {
        break missingId;
      }

      id = R.id.regularPromoText2;
      TextView regularPromoText2 = ViewBindings.findChildViewById(rootView, id);
      if (regularPromoText2 == null) {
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

      // Reached only when every lookup succeeded. The cast to ConstraintLayout happens here, so a
      // root of another type throws ClassCastException at this point.
      return new PromosPlaceholderBinding((ConstraintLayout) rootView, date, featuredDate,
          featuredElements, featuredPromo, icon, image, binding_includeKicker, more, regularImage1,
          regularImage2, regularPromo1, regularPromo2, regularPromoDate1, regularPromoDate2,
          regularPromoText1, regularPromoText2, subscriberExclusiveFeaturedPromoContainer, title);
    }
    // Reached only by a break. id then names the failed lookup, and getResourceName converts it to
    // a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
