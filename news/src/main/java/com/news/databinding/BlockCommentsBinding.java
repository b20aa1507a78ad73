/*
 * Binds the block_comments layout, whose single required child is a button inside a
 * ConstraintLayout root. inflate builds the tree and bind looks up the button by ID. It returns
 * the binding or throws a NullPointerException that names the absent ID.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class BlockCommentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button commentsButton;

  private BlockCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button commentsButton) {
    this.rootView = rootView;
    this.commentsButton = commentsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_comments, parent, false);
    // Because the view is added after inflation, parent must be non-null whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockCommentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.commentsButton;
      Button commentsButton = ViewBindings.findChildViewById(rootView, id);
      if (commentsButton == null) {
        break missingId;
      }

      return new BlockCommentsBinding((ConstraintLayout) rootView, commentsButton);
    }
    // Reached only through the break above, when the button lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
