/*
 * Binds the FAQ item layout: a LinearLayout root with a question TextView, an answer TextView, an
 * action ImageView, and an inner LinearLayout. Both inflate overloads create the tree and call
 * bind, which resolves the four children in a fixed order. bind returns an instance only when all
 * four exist and otherwise throws NullPointerException naming the first one missing, so the public
 * fields are never null on a returned object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class FaqItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView action;

  @NonNull
  public final TextView answer;

  /**
   * This inner LinearLayout is a child found by ID and is distinct from the root returned by
   * getRoot, even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView question;

  private FaqItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView action, @NonNull TextView answer, @NonNull LinearLayout layout, @NonNull TextView question) {
    this.rootView = rootView;
    this.action = action;
    this.answer = answer;
    this.layout = layout;
    this.question = question;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is a separate addView call that throws
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.faq_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run action, answer, layout, question, with id reassigned before each, so e.g. if
      // answer and question are both missing the message names answer.
      id = R.id.action;
      ImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.answer;
      TextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      // All four children are present here; the root cast still throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new FaqItemBinding((LinearLayout) rootView, action, answer, layout, question);
    }
    // getResourceName turns the failed int ID into its full resource name so the message points at
    // the missing view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
