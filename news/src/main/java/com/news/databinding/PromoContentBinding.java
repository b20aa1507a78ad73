/*
 * Binds the promo_content layout, the block that PromoBinding, PromoEndorsementBinding and
 * PromoSmallTopStoriesBinding each nest through their include child. inflate builds the root from
 * R.layout.promo_content. bind finds date, more, the two label containers and title among that
 * root's descendants and returns them as fields. A missing view stops bind with a
 * NullPointerException naming its resource, and the bindings that nest this one do not catch it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class PromoContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView more;

  /**
   * Same object as the root view, so it is also what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout promoContent;

  @NonNull
  public final LinearLayout promoOpinionContentLabelContainer;

  @NonNull
  public final LinearLayout subscriberExclusivePromoContainer;

  @NonNull
  public final TextView title;

  private PromoContentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull ImageView more, @NonNull ConstraintLayout promoContent,
      @NonNull LinearLayout promoOpinionContentLabelContainer,
      @NonNull LinearLayout subscriberExclusivePromoContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.more = more;
    this.promoContent = promoContent;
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
  public static PromoContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root itself comes back; with attachToParent true,
    // parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.promo_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoContentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that after a break it holds the id that came back null;
    // lookups run as date, more, the two containers, then title, and only the first missing one is
    // reported.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup; this cast runs before the later lookups,
      // so a root that is not a ConstraintLayout fails here with ClassCastException even if views
      // after it are also missing.
      ConstraintLayout promoContent = (ConstraintLayout) rootView;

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
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PromoContentBinding((ConstraintLayout) rootView, date, more, promoContent,
          promoOpinionContentLabelContainer, subscriberExclusivePromoContainer, title);
    }
    // getResourceName turns the failed id into its full resource name for the message, e.g. one
    // ending in id/title when only title was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
