/*
 * Gives typed access to the views of the confirmation_page layout. The inflate overloads create
 * that layout and pass its root to bind. bind resolves each child by ID in field-name order and
 * then constructs the binding, or throws a NullPointerException naming the first ID it cannot
 * find. The root ConstraintLayout doubles as the confirmationPage field, and all references are
 * fixed once bind returns.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class ConfirmationPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final LinearLayout confirmationBody;

  @NonNull
  public final LinearLayout confirmationButtons;

  @NonNull
  public final TextView confirmationComment;

  @NonNull
  public final ConstraintLayout confirmationPage;

  @NonNull
  public final TextView confirmationTitle;

  @NonNull
  public final Button loginOrCreateAccount;

  @NonNull
  public final Button skip;

  private ConfirmationPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuideline, @NonNull ImageView checkImage,
      @NonNull LinearLayout confirmationBody, @NonNull LinearLayout confirmationButtons,
      @NonNull TextView confirmationComment, @NonNull ConstraintLayout confirmationPage,
      @NonNull TextView confirmationTitle, @NonNull Button loginOrCreateAccount,
      @NonNull Button skip) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.checkImage = checkImage;
    this.confirmationBody = confirmationBody;
    this.confirmationButtons = confirmationButtons;
    this.confirmationComment = confirmationComment;
    this.confirmationPage = confirmationPage;
    this.confirmationTitle = confirmationTitle;
    this.loginOrCreateAccount = loginOrCreateAccount;
    this.skip = skip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens afterwards so the inflater
    // returns the layout root, not the parent. Passing attachToParent true with a null parent
    // throws from addView.
    View root = inflater.inflate(R.layout.confirmation_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmationPageBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id always holds the last ID tried, so the message below names exactly the view whose lookup
    // broke out; views found before it are discarded.
    missingId: {
      id = R.id.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.checkImage;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.confirmationBody;
      LinearLayout confirmationBody = ViewBindings.findChildViewById(rootView, id);
      if (confirmationBody == null) {
        break missingId;
      }

      id = R.id.confirmationButtons;
      LinearLayout confirmationButtons = ViewBindings.findChildViewById(rootView, id);
      if (confirmationButtons == null) {
        break missingId;
      }

      id = R.id.confirmationComment;
      TextView confirmationComment = ViewBindings.findChildViewById(rootView, id);
      if (confirmationComment == null) {
        break missingId;
      }

      // The page is the root itself, which findChildViewById does not return, so it is taken by
      // cast; a root of another class throws ClassCastException.
      ConstraintLayout confirmationPage = (ConstraintLayout) rootView;

      id = R.id.confirmationTitle;
      TextView confirmationTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmationTitle == null) {
        break missingId;
      }

      id = R.id.loginOrCreateAccount;
      Button loginOrCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (loginOrCreateAccount == null) {
        break missingId;
      }

      id = R.id.skip;
      Button skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      // Runs only after all eight child lookups pass.
      return new ConfirmationPageBinding((ConstraintLayout) rootView, bottomGuideline, checkImage,
          confirmationBody, confirmationButtons, confirmationComment, confirmationPage,
          confirmationTitle, loginOrCreateAccount, skip);
    }
    // getResourceName returns the package-qualified name, so a missing skip button reports a name
    // ending in id/skip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
