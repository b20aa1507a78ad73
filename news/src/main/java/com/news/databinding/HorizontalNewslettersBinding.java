/*
 * Binds the horizontal_newsletters layout into typed fields. inflate creates the tree from the
 * layout and passes its root to bind, which checks each required child in turn and builds the
 * binding only when all are present. The root LinearLayout is stored twice, as getRoot() and as
 * horizontalNewslettersRendererContainer, so both refer to the same object.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class HorizontalNewslettersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView horizontalNewslettersRecycler;

  @NonNull
  public final LinearLayout horizontalNewslettersRendererContainer;

  @NonNull
  public final TextView newslettersSignUp;

  private HorizontalNewslettersBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView horizontalNewslettersRecycler, @NonNull LinearLayout horizontalNewslettersRendererContainer, @NonNull TextView newslettersSignUp) {
    this.rootView = rootView;
    this.horizontalNewslettersRecycler = horizontalNewslettersRecycler;
    this.horizontalNewslettersRendererContainer = horizontalNewslettersRendererContainer;
    this.newslettersSignUp = newslettersSignUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalNewslettersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalNewslettersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.horizontal_newsletters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalNewslettersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup, so the exception reports the first missing ID. For
      // example, if the recycler exists but newslettersSignUp does not, id ends as
      // R.id.newslettersSignUp.
      id = R.id.horizontalNewslettersRecycler;
      RecyclerView horizontalNewslettersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (horizontalNewslettersRecycler == null) {
        break missingId;
      }

      // The renderer container is the root itself, so it is cast rather than looked up among the
      // children.
      LinearLayout horizontalNewslettersRendererContainer = (LinearLayout) rootView;

      id = R.id.newslettersSignUp;
      TextView newslettersSignUp = ViewBindings.findChildViewById(rootView, id);
      if (newslettersSignUp == null) {
        break missingId;
      }

      return new HorizontalNewslettersBinding((LinearLayout) rootView, horizontalNewslettersRecycler, horizontalNewslettersRendererContainer, newslettersSignUp);
    }
    // getResourceName turns the numeric ID into its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
