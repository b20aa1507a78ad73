/*
 * Binds the spotlight_promo layout: a LinearLayout root with title and description text, a
 * RoundRectCornerImageView and three LinearLayout containers. inflate creates the tree from the
 * layout and hands the root to bind, which resolves the six children in a fixed order and builds
 * the binding only after all are found. Callers reach the views through the public final fields
 * and the root through getRoot.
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

import com.lorsavan.ui.widgets.RoundRectCornerImageView;
import com.news.R;

public final class SpotlightPromoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final RoundRectCornerImageView image;

  @NonNull
  public final LinearLayout moreCoverageContainer;

  @NonNull
  public final LinearLayout promoOpinionContentLabelContainer;

  @NonNull
  public final LinearLayout subscriberExclusiveSpotlightPromoContainer;

  @NonNull
  public final TextView title;

  private SpotlightPromoBinding(@NonNull LinearLayout rootView, @NonNull TextView description, @NonNull RoundRectCornerImageView image, @NonNull LinearLayout moreCoverageContainer, @NonNull LinearLayout promoOpinionContentLabelContainer, @NonNull LinearLayout subscriberExclusiveSpotlightPromoContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.moreCoverageContainer = moreCoverageContainer;
    this.promoOpinionContentLabelContainer = promoOpinionContentLabelContainer;
    this.subscriberExclusiveSpotlightPromoContainer = subscriberExclusiveSpotlightPromoContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpotlightPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpotlightPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the view is not added during inflation. addView attaches it
    // afterwards only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.spotlight_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpotlightPromoBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every lookup share one failure path: a null result breaks out, and
    // the code after the block reports the ID left in id.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      // The image view is typed as RoundRectCornerImageView, so a view of another type under
      // R.id.image throws ClassCastException on assignment.
      RoundRectCornerImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      // For example, if the first four lookups succeed and this one returns null, the exception
      // message names subscriberExclusiveSpotlightPromoContainer and the title lookup is never
      // tried.
      id = R.id.subscriberExclusiveSpotlightPromoContainer;
      LinearLayout subscriberExclusiveSpotlightPromoContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriberExclusiveSpotlightPromoContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All six views are non-null here, matching the @NonNull fields.
      return new SpotlightPromoBinding((LinearLayout) rootView, description, image, moreCoverageContainer, promoOpinionContentLabelContainer, subscriberExclusiveSpotlightPromoContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
