/*
 * Wraps the subscription_page layout so callers reach its views through typed final fields instead
 * of repeated id lookups. Both inflate overloads inflate the layout and hand the new root to bind;
 * callers that already hold an inflated tree call bind directly. bind resolves 22 child views by
 * id in a fixed order and casts the root to ConstraintLayout. Only after all of that does it run
 * the private constructor, so every field of a returned binding is set. A view absent from the
 * layout stops the process with a NullPointerException naming that view's resource.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class SubscriptionPageBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind fills it with the same ConstraintLayout
   * object that also backs subscriptionPage.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final TextView alreadyASubscriber;

  /**
   * A ConstraintLayout Group, so changing its visibility also changes the visibility of the views
   * it references in the layout.
   */
  @NonNull
  public final Group alreadyASubscriberGroup;

  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final Barrier bodyBarrier;

  @NonNull
  public final View bodySeparator;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final LinearLayout bottomInfo;

  @NonNull
  public final TextView cancelRenewal;

  @NonNull
  public final ImageView check1;

  @NonNull
  public final ImageView check2;

  @NonNull
  public final ImageView check3;

  @NonNull
  public final TextView checkText1;

  @NonNull
  public final TextView checkText2;

  @NonNull
  public final TextView checkText3;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView logIn;

  @NonNull
  public final TextView paymentDetails;

  @NonNull
  public final ScrollView scrollableBody;

  /**
   * Not looked up by id: bind takes it from the root itself, so this field and getRoot() return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout subscriptionPage;

  @NonNull
  public final TextView title;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final TextView tryFree;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found; the constructor stores the references without checking them again.
   */
  private SubscriptionPageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView agreement,
      @NonNull TextView alreadyASubscriber, @NonNull Group alreadyASubscriberGroup,
      @NonNull ConstraintLayout body, @NonNull Barrier bodyBarrier, @NonNull View bodySeparator,
      @NonNull Guideline bottomGuideline, @NonNull LinearLayout bottomInfo,
      @NonNull TextView cancelRenewal, @NonNull ImageView check1, @NonNull ImageView check2,
      @NonNull ImageView check3, @NonNull TextView checkText1, @NonNull TextView checkText2,
      @NonNull TextView checkText3, @NonNull ImageView close, @NonNull TextView logIn,
      @NonNull TextView paymentDetails, @NonNull ScrollView scrollableBody,
      @NonNull ConstraintLayout subscriptionPage, @NonNull TextView title,
      @NonNull Guideline topGuideline, @NonNull TextView tryFree) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.alreadyASubscriber = alreadyASubscriber;
    this.alreadyASubscriberGroup = alreadyASubscriberGroup;
    this.body = body;
    this.bodyBarrier = bodyBarrier;
    this.bodySeparator = bodySeparator;
    this.bottomGuideline = bottomGuideline;
    this.bottomInfo = bottomInfo;
    this.cancelRenewal = cancelRenewal;
    this.check1 = check1;
    this.check2 = check2;
    this.check3 = check3;
    this.checkText1 = checkText1;
    this.checkText2 = checkText2;
    this.checkText3 = checkText3;
    this.close = close;
    this.logIn = logIn;
    this.paymentDetails = paymentDetails;
    this.scrollableBody = scrollableBody;
    this.subscriptionPage = subscriptionPage;
    this.title = title;
    this.topGuideline = topGuideline;
    this.tryFree = tryFree;
  }

  /**
   * Declared as ConstraintLayout rather than View, so callers can use layout-specific methods on
   * the root without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to resolve against
   * and the root stays detached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static SubscriptionPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater with attach set to false, so layout params are resolved against
   * parent while the root, not parent, is what reaches bind. When attachToParent is true, parent
   * must be non-null, because addView is then called on it directly.
   */
  @NonNull
  public static SubscriptionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscription_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of subscription_page or a tree with the same ids;
   * any view carrying these ids under the root is accepted.
   */
  @NonNull
  public static SubscriptionPageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Only the break statements leave this block without returning, so code after it sees id
    // holding the last id tried. Example: if both check2 and title are absent, the check2 lookup
    // fails first and the block is left with id equal to R.id.check2, so title is never searched.
    missingId: {
      id = R.id.agreement;
      TextView agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.alreadyASubscriber;
      TextView alreadyASubscriber = ViewBindings.findChildViewById(rootView, id);
      if (alreadyASubscriber == null) {
        break missingId;
      }

      id = R.id.alreadyASubscriberGroup;
      Group alreadyASubscriberGroup = ViewBindings.findChildViewById(rootView, id);
      if (alreadyASubscriberGroup == null) {
        break missingId;
      }

      id = R.id.body;
      ConstraintLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.bodyBarrier;
      Barrier bodyBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bodyBarrier == null) {
        break missingId;
      }

      id = R.id.bodySeparator;
      View bodySeparator = ViewBindings.findChildViewById(rootView, id);
      if (bodySeparator == null) {
        break missingId;
      }

      id = R.id.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.bottomInfo;
      LinearLayout bottomInfo = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfo == null) {
        break missingId;
      }

      id = R.id.cancelRenewal;
      TextView cancelRenewal = ViewBindings.findChildViewById(rootView, id);
      if (cancelRenewal == null) {
        break missingId;
      }

      id = R.id.check1;
      ImageView check1 = ViewBindings.findChildViewById(rootView, id);
      if (check1 == null) {
        break missingId;
      }

      id = R.id.check2;
      ImageView check2 = ViewBindings.findChildViewById(rootView, id);
      if (check2 == null) {
        break missingId;
      }

      id = R.id.check3;
      ImageView check3 = ViewBindings.findChildViewById(rootView, id);
      if (check3 == null) {
        break missingId;
      }

      id = R.id.checkText1;
      TextView checkText1 = ViewBindings.findChildViewById(rootView, id);
      if (checkText1 == null) {
        break missingId;
      }

      id = R.id.checkText2;
      TextView checkText2 = ViewBindings.findChildViewById(rootView, id);
      if (checkText2 == null) {
        break missingId;
      }

      id = R.id.checkText3;
      TextView checkText3 = ViewBindings.findChildViewById(rootView, id);
      if (checkText3 == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.logIn;
      TextView logIn = ViewBindings.findChildViewById(rootView, id);
      if (logIn == null) {
        break missingId;
      }

      id = R.id.paymentDetails;
      TextView paymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetails == null) {
        break missingId;
      }

      id = R.id.scrollableBody;
      ScrollView scrollableBody = ViewBindings.findChildViewById(rootView, id);
      if (scrollableBody == null) {
        break missingId;
      }

      // The root is cast, not searched for. A root that is not a ConstraintLayout therefore fails
      // here with a ClassCastException rather than the missing-view error, before title,
      // topGuideline and tryFree are looked up.
      ConstraintLayout subscriptionPage = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topGuideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.tryFree;
      TextView tryFree = ViewBindings.findChildViewById(rootView, id);
      if (tryFree == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again for the private root
      // field, giving the same object as subscriptionPage.
      return new SubscriptionPageBinding((ConstraintLayout) rootView, agreement, alreadyASubscriber,
          alreadyASubscriberGroup, body, bodyBarrier, bodySeparator, bottomGuideline, bottomInfo,
          cancelRenewal, check1, check2, check3, checkText1, checkText2, checkText3, close, logIn,
          paymentDetails, scrollableBody, subscriptionPage, title, topGuideline, tryFree);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
