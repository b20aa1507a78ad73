/*
 * Wraps the drawer_sections layout, whose single ExpandableListView is the root itself. inflate
 * creates it, and bind casts the root and stores the one object in both rootView and
 * expandableList, so getRoot and the field are interchangeable.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.news.R;

public final class DrawerSectionsBinding implements ViewBinding {
  @NonNull
  private final ExpandableListView rootView;

  @NonNull
  public final ExpandableListView expandableList;

  private DrawerSectionsBinding(@NonNull ExpandableListView rootView,
      @NonNull ExpandableListView expandableList) {
    this.rootView = rootView;
    this.expandableList = expandableList;
  }

  @Override
  @NonNull
  public ExpandableListView getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerSectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerSectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the list itself, not the parent; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.drawer_sections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerSectionsBinding bind(@NonNull View rootView) {
    // No child lookup runs here, so a null root is rejected up front with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ExpandableListView throws ClassCastException here.
    ExpandableListView expandableList = (ExpandableListView) rootView;

    return new DrawerSectionsBinding((ExpandableListView) rootView, expandableList);
  }
}
