/*
 * Binds the vertical_and_livestream_video layout, whose root is a LinearLayout, to typed fields
 * for its date, title, description, more icon and promo containers. inflate builds the tree and
 * hands its root to bind. bind searches for seven child ids in a fixed order and throws a
 * NullPointerException naming the first one absent. The root itself fills both rootView and
 * verticalAndLiveStreamContainer, so getRoot() and that field return the same object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class VerticalAndLivestreamVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AppCompatTextView rather than TextView, so the view bind finds under this id must be
   * of that class or a subclass; a plain TextView fails the assignment with a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ConstraintLayout promoIndicatorsContainer;

  @NonNull
  public final LinearLayout promoOpinionContentLabelContainer;

  @NonNull
  public final LinearLayout subscriberExclusivePromoContainer;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Not a child view: bind sets it to the root, so it shares its object with rootView.
   */
  @NonNull
  public final LinearLayout verticalAndLiveStreamContainer;

  /**
   * Private; bind calls it only after every lookup succeeded and the root was cast.
   */
  private VerticalAndLivestreamVideoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView date, @NonNull TextView description, @NonNull ImageView more,
      @NonNull ConstraintLayout promoIndicatorsContainer,
      @NonNull LinearLayout promoOpinionContentLabelContainer,
      @NonNull LinearLayout subscriberExclusivePromoContainer, @NonNull AppCompatTextView title,
      @NonNull LinearLayout verticalAndLiveStreamContainer) {
    this.rootView = rootView;
    this.date = date;
    this.description = description;
    this.more = more;
    this.promoIndicatorsContainer = promoIndicatorsContainer;
    this.promoOpinionContentLabelContainer = promoOpinionContentLabelContainer;
    this.subscriberExclusivePromoContainer = subscriberExclusivePromoContainer;
    this.title = title;
    this.verticalAndLiveStreamContainer = verticalAndLiveStreamContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the returned root is detached and no container resolves its
   * layout_ attributes.
   */
  @NonNull
  public static VerticalAndLivestreamVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since addView is invoked on it
   * directly.
   */
  @NonNull
  public static VerticalAndLivestreamVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vertical_and_livestream_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding children with all seven ids; a lookup that finds no
   * match returns null and ends the search.
   */
  @NonNull
  public static VerticalAndLivestreamVideoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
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

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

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

      // Resolved only under this rootView, so a view with the same id elsewhere on the screen is
      // not picked up.
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a non-LinearLayout root that contains every child
      // passes the searches and then fails here with a ClassCastException instead of taking the
      // missing-id path.
      LinearLayout verticalAndLiveStreamContainer = (LinearLayout) rootView;

      return new VerticalAndLivestreamVideoBinding((LinearLayout) rootView, date, description, more,
          promoIndicatorsContainer, promoOpinionContentLabelContainer,
          subscriberExclusivePromoContainer, title, verticalAndLiveStreamContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
