/*
 * Holds typed references to the views of the newsletters layout: a subscribe button, a
 * rounded-corner image and four text views under a constraint layout root. Both inflate overloads
 * funnel into bind, which finds each child by id in a fixed order. It either returns a fully
 * populated holder or throws naming the first missing id.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavan.ui.widgets.RoundRectCornerImageView;
import com.news.R;

public final class NewslettersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button nlButtonSubscribe;

  @NonNull
  public final TextView nlCategory;

  @NonNull
  public final TextView nlDescription;

  @NonNull
  public final TextView nlFrequency;

  @NonNull
  public final RoundRectCornerImageView nlImage;

  @NonNull
  public final TextView nlName;

  private NewslettersBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button nlButtonSubscribe, @NonNull TextView nlCategory,
      @NonNull TextView nlDescription, @NonNull TextView nlFrequency,
      @NonNull RoundRectCornerImageView nlImage, @NonNull TextView nlName) {
    this.rootView = rootView;
    this.nlButtonSubscribe = nlButtonSubscribe;
    this.nlCategory = nlCategory;
    this.nlDescription = nlDescription;
    this.nlFrequency = nlFrequency;
    this.nlImage = nlImage;
    this.nlName = nlName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewslettersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewslettersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root even though the root is not attached yet;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.newsletters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewslettersBinding bind(@NonNull View rootView) {
    int id;
    // A lookup failure breaks to the code after this block with id still set to the id just
    // searched. The six lookups run in declaration order, so if both nlImage and nlName were
    // absent, only nlImage would be reported.
    missingId: {
      id = R.id.nlButtonSubscribe;
      Button nlButtonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (nlButtonSubscribe == null) {
        break missingId;
      }

      id = R.id.nlCategory;
      TextView nlCategory = ViewBindings.findChildViewById(rootView, id);
      if (nlCategory == null) {
        break missingId;
      }

      id = R.id.nlDescription;
      TextView nlDescription = ViewBindings.findChildViewById(rootView, id);
      if (nlDescription == null) {
        break missingId;
      }

      id = R.id.nlFrequency;
      TextView nlFrequency = ViewBindings.findChildViewById(rootView, id);
      if (nlFrequency == null) {
        break missingId;
      }

      id = R.id.nlImage;
      RoundRectCornerImageView nlImage = ViewBindings.findChildViewById(rootView, id);
      if (nlImage == null) {
        break missingId;
      }

      id = R.id.nlName;
      TextView nlName = ViewBindings.findChildViewById(rootView, id);
      if (nlName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all children are found; a root of another
      // type throws ClassCastException here.
      return new NewslettersBinding((ConstraintLayout) rootView, nlButtonSubscribe, nlCategory,
          nlDescription, nlFrequency, nlImage, nlName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
