/*
 * Binds the carousel list module layout, a LinearLayout root holding one RecyclerView, into an
 * object with a typed carouselRecycler field. Either inflate overload creates the view tree and
 * calls bind, which can also wrap a root inflated elsewhere. bind finds the RecyclerView by ID and
 * either returns the instance or throws NullPointerException with that ID's resource name.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class CarouselListmoduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView carouselRecycler;

  private CarouselListmoduleBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView carouselRecycler) {
    this.rootView = rootView;
    this.carouselRecycler = carouselRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselListmoduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached and its layout_* attributes
    // are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselListmoduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is not done by the inflater; attachToParent true triggers addView afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.carousel_listmodule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselListmoduleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The element with this ID must be a RecyclerView, since the generic lookup casts on
      // assignment; a null result is the only case sent to the missing-ID error.
      id = R.id.carouselRecycler;
      RecyclerView carouselRecycler = ViewBindings.findChildViewById(rootView, id);
      if (carouselRecycler == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new CarouselListmoduleBinding((LinearLayout) rootView, carouselRecycler);
    }
    // id is the carouselRecycler ID whenever this runs, as it is the only lookup that can break
    // out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
