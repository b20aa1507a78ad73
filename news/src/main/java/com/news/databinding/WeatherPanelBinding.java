/*
 * Binds the weather_panel layout to typed view references. inflate builds the view tree from
 * R.layout.weather_panel, may attach it, and then passes the root to bind. bind looks up the
 * temperature text and the weather image by id and wraps them together with the root. The root
 * must be a ConstraintLayout and is exposed both through getRoot() and through weatherPanel, so
 * those two refer to the same object.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class WeatherPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView temperature;

  @NonNull
  public final ImageView weather;

  @NonNull
  public final ConstraintLayout weatherPanel;

  private WeatherPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView temperature,
      @NonNull ImageView weather, @NonNull ConstraintLayout weatherPanel) {
    this.rootView = rootView;
    this.temperature = temperature;
    this.weather = weather;
    this.weatherPanel = weatherPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and added afterwards, so the returned root is
    // always the inflated layout rather than the parent. When attachToParent is true, parent must
    // be non-null or addView fails.
    View root = inflater.inflate(R.layout.weather_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Each lookup sets id before it searches, so on failure id names the first view that was not
    // found.
    missingId: {
      id = R.id.temperature;
      TextView temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.weather;
      ImageView weather = ViewBindings.findChildViewById(rootView, id);
      if (weather == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind throws ClassCastException when rootView is
      // not a ConstraintLayout.
      ConstraintLayout weatherPanel = (ConstraintLayout) rootView;

      return new WeatherPanelBinding((ConstraintLayout) rootView, temperature, weather,
          weatherPanel);
    }
    // id still holds the lookup that failed. For example, if the temperature is found but the
    // image is not, id is R.id.weather and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
