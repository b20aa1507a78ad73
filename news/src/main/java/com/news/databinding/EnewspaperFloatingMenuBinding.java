/*
 * Wraps the enewspaper_floating_menu layout, a RelativeLayout root holding the menu strip with
 * navigation images, page and section labels, and archive, download, today and tutorial entries.
 * It can be inflated alone, or an already inflated include can be wrapped through bind, as
 * EnewspaperBinding does. bind resolves thirteen children by ID in field order and takes
 * menuHolder from the root itself. The first absent child ends the search and raises a
 * NullPointerException naming its ID.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class EnewspaperFloatingMenuBinding implements ViewBinding {
  /**
   * Also exposed as menuHolder, because the layout's holder view is this root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView archive;

  @NonNull
  public final TextView download;

  @NonNull
  public final ImageView first;

  @NonNull
  public final ImageView fit;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView last;

  @NonNull
  public final LinearLayout menu;

  @NonNull
  public final RelativeLayout menuHolder;

  @NonNull
  public final ImageView next;

  @NonNull
  public final TextView pages;

  @NonNull
  public final ImageView previous;

  @NonNull
  public final TextView sections;

  @NonNull
  public final TextView showTutorial;

  @NonNull
  public final TextView today;

  private EnewspaperFloatingMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView archive, @NonNull TextView download, @NonNull ImageView first,
      @NonNull ImageView fit, @NonNull TextView label, @NonNull ImageView last,
      @NonNull LinearLayout menu, @NonNull RelativeLayout menuHolder, @NonNull ImageView next,
      @NonNull TextView pages, @NonNull ImageView previous, @NonNull TextView sections,
      @NonNull TextView showTutorial, @NonNull TextView today) {
    this.rootView = rootView;
    this.archive = archive;
    this.download = download;
    this.first = first;
    this.fit = fit;
    this.label = label;
    this.last = last;
    this.menu = menu;
    this.menuHolder = menuHolder;
    this.next = next;
    this.pages = pages;
    this.previous = previous;
    this.sections = sections;
    this.showTutorial = showTutorial;
    this.today = today;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnewspaperFloatingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnewspaperFloatingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflation and attaching apart: a parent given here only sets the
    // root's layout params, and addView below runs only when attachToParent is true, which then
    // needs that parent to be non-null.
    View root = inflater.inflate(R.layout.enewspaper_floating_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnewspaperFloatingMenuBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so the error names the missing view.
    int id;
    missingId: {
      id = R.id.archive;
      TextView archive = ViewBindings.findChildViewById(rootView, id);
      if (archive == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.first;
      ImageView first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.fit;
      ImageView fit = ViewBindings.findChildViewById(rootView, id);
      if (fit == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.last;
      ImageView last = ViewBindings.findChildViewById(rootView, id);
      if (last == null) {
        break missingId;
      }

      id = R.id.menu;
      LinearLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // menuHolder is the root view, so it comes from a cast rather than a child lookup; a root
      // that is not a RelativeLayout fails here with ClassCastException before the remaining IDs
      // are checked.
      RelativeLayout menuHolder = (RelativeLayout) rootView;

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pages;
      TextView pages = ViewBindings.findChildViewById(rootView, id);
      if (pages == null) {
        break missingId;
      }

      id = R.id.previous;
      ImageView previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.sections;
      TextView sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }

      id = R.id.show_tutorial;
      // The resource ID show_tutorial maps to the camel-case field showTutorial, so renaming the
      // ID in the layout changes the field name.
      TextView showTutorial = ViewBindings.findChildViewById(rootView, id);
      if (showTutorial == null) {
        break missingId;
      }

      id = R.id.today;
      TextView today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }

      // The root object is passed twice, once as rootView and once as menuHolder, next to the
      // thirteen looked-up children.
      return new EnewspaperFloatingMenuBinding((RelativeLayout) rootView, archive, download, first,
          fit, label, last, menu, menuHolder, next, pages, previous, sections, showTutorial,
          today);
    }
    // Only reached through break, with id left at the first ID whose lookup returned null; for
    // example, a layout that lacks pages but has every earlier view reports the pages ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
