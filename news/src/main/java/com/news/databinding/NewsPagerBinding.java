/*
 * Holds typed references to the views of the news_pager layout, including an app bar, tab strip,
 * toolbar, pager, navigation view and a nested drawer-sections binding. Callers either inflate the
 * layout through one of the two inflate methods or hand an existing view to bind. Both paths end
 * in bind, which looks up every required child and builds the immutable holder. If any required
 * view is absent, bind throws instead of returning a partly filled object, so every public field
 * is non-null once construction succeeds.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavan.ui.widgets.ViewPagerOverride;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.news.R;

/**
 * A view containing a {@link DrawerLayout} with Drawer sections, a {@link ViewPagerOverride} and a {@link TabLayout}.
 */
public final class NewsPagerBinding implements ViewBinding {
  /**
   * Same object as drawerLayout; it is kept separately so getRoot can return it with the layout's
   * root type.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout indicatorHolder;

  @NonNull
  public final TextView more;

  @NonNull
  public final NavigationView navigation;

  @NonNull
  public final ViewPagerOverride pager;

  @NonNull
  public final DrawerSectionsBinding sections;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  private NewsPagerBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout indicatorHolder,
      @NonNull TextView more, @NonNull NavigationView navigation, @NonNull ViewPagerOverride pager,
      @NonNull DrawerSectionsBinding sections, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.drawerLayout = drawerLayout;
    this.indicatorHolder = indicatorHolder;
    this.more = more;
    this.navigation = navigation;
    this.pager = pager;
    this.sections = sections;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater size the root with the parent's
    // layout parameters, and attaching is done by hand below. With attachToParent true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.news_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPagerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its resource id in id before searching, so breaking out of this labelled
    // block leaves id naming the first view that was not found. For example, if pager is absent,
    // the checks for app_bar_layout through navigation pass and the message reports the pager id.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The drawer is the root itself, so it is cast rather than searched for; a root of any other
      // type throws ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.indicator_holder;
      LinearLayout indicatorHolder = ViewBindings.findChildViewById(rootView, id);
      if (indicatorHolder == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.navigation;
      NavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPagerOverride pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.sections;
      View sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }
      // The found view is wrapped by the nested binding's own bind, giving access to its children
      // through the sections field.
      DrawerSectionsBinding binding_sections = DrawerSectionsBinding.bind(sections);

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new NewsPagerBinding((DrawerLayout) rootView, appBarLayout, drawerLayout,
          indicatorHolder, more, navigation, pager, binding_sections, tabLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
