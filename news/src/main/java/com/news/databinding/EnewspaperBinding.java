/*
 * Wraps the enewspaper layout, a ConstraintLayout root holding a content frame, a movable floating
 * action button with its pointer and tutorial panel, and two included layouts. bind resolves the
 * direct views, then passes each included root to EnewspaperFloatingMenuBinding.bind and
 * EnewspaperTutorialBinding.bind, so one call yields a tree of bindings for the screen. Those
 * nested binds run their own checks, so a view missing inside an include raises their exception,
 * naming the inner ID, before this method's remaining lookups run.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;
import com.news.sollario.MovableFloatingActionButton;

public final class EnewspaperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentEnewspaper;

  @NonNull
  public final MovableFloatingActionButton fab;

  @NonNull
  public final ImageView fabPointer;

  @NonNull
  public final RelativeLayout fabTutorial;

  @NonNull
  public final EnewspaperFloatingMenuBinding includeMenu;

  @NonNull
  public final EnewspaperTutorialBinding includeTutorial;

  private EnewspaperBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentEnewspaper, @NonNull MovableFloatingActionButton fab,
      @NonNull ImageView fabPointer, @NonNull RelativeLayout fabTutorial,
      @NonNull EnewspaperFloatingMenuBinding includeMenu,
      @NonNull EnewspaperTutorialBinding includeTutorial) {
    this.rootView = rootView;
    this.contentEnewspaper = contentEnewspaper;
    this.fab = fab;
    this.fabPointer = fabPointer;
    this.fabTutorial = fabTutorial;
    this.includeMenu = includeMenu;
    this.includeTutorial = includeTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnewspaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnewspaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only lends layout params at this point; attaching follows separately, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.enewspaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnewspaperBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so the error names the missing view.
    int id;
    missingId: {
      id = R.id.content_enewspaper;
      FrameLayout contentEnewspaper = ViewBindings.findChildViewById(rootView, id);
      if (contentEnewspaper == null) {
        break missingId;
      }

      id = R.id.fab;
      MovableFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab_pointer;
      ImageView fabPointer = ViewBindings.findChildViewById(rootView, id);
      if (fabPointer == null) {
        break missingId;
      }

      id = R.id.fab_tutorial;
      RelativeLayout fabTutorial = ViewBindings.findChildViewById(rootView, id);
      if (fabTutorial == null) {
        break missingId;
      }

      id = R.id.includeMenu;
      // The include is found as a plain View, and EnewspaperFloatingMenuBinding.bind then casts it
      // to RelativeLayout, so the include's root must be of that class.
      View includeMenu = ViewBindings.findChildViewById(rootView, id);
      if (includeMenu == null) {
        break missingId;
      }
      EnewspaperFloatingMenuBinding binding_includeMenu = EnewspaperFloatingMenuBinding.bind(includeMenu);

      id = R.id.includeTutorial;
      // EnewspaperTutorialBinding.bind casts this view to ConstraintLayout and checks the
      // tutorial's own seven children.
      View includeTutorial = ViewBindings.findChildViewById(rootView, id);
      if (includeTutorial == null) {
        break missingId;
      }
      EnewspaperTutorialBinding binding_includeTutorial = EnewspaperTutorialBinding.bind(includeTutorial);

      // The casts of rootView assume the inflated root is a ConstraintLayout; if bind is given a
      // root of any other class, it throws ClassCastException here.
      return new EnewspaperBinding((ConstraintLayout) rootView, contentEnewspaper, fab, fabPointer,
          fabTutorial, binding_includeMenu, binding_includeTutorial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
