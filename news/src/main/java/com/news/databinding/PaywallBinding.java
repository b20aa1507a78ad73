/*
 * Binds the paywall layout's two included pages and exposes each through its own nested binding.
 * bind locates the confirmation page first and the subscription page second, handing each found
 * view to that page's bind. It throws with the resource name of whichever page is missing first.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

/**
 * A paywall including a subscription page and a confirmation page.
 */
public final class PaywallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConfirmationPageBinding confirmationPage;

  @NonNull
  public final SubscriptionPageBinding subscriptionPage;

  private PaywallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConfirmationPageBinding confirmationPage,
      @NonNull SubscriptionPageBinding subscriptionPage) {
    this.rootView = rootView;
    this.confirmationPage = confirmationPage;
    this.subscriptionPage = subscriptionPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout parameters from parent but is attached only when asked; a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.confirmationPage;
      View confirmationPage = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPage == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found. Any failure inside the confirmation
      // page's binding therefore stops this method before the subscription page is looked up.
      ConfirmationPageBinding binding_confirmationPage = ConfirmationPageBinding.bind(confirmationPage);

      id = R.id.subscriptionPage;
      View subscriptionPage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPage == null) {
        break missingId;
      }
      SubscriptionPageBinding binding_subscriptionPage = SubscriptionPageBinding.bind(subscriptionPage);

      // This is reached only once both nested bindings exist, and it requires a ConstraintLayout
      // root; any other type throws ClassCastException.
      return new PaywallBinding((ConstraintLayout) rootView, binding_confirmationPage,
          binding_subscriptionPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
