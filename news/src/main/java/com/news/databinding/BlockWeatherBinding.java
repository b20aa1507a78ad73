/*
 * Binds the weather block layout: a LinearLayout root with a date TextView and an included weather
 * panel exposed as a nested WeatherPanelBinding. The inflate overloads inflate the layout and call
 * bind, which finds date, then the included view, then wraps that view with
 * WeatherPanelBinding.bind. A missing child at this level makes bind throw NullPointerException
 * with its resource name; otherwise both fields are set.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class BlockWeatherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * Views inside the included panel are reached through this nested binding rather than through
   * fields on this class.
   */
  @NonNull
  public final WeatherPanelBinding includeWeather;

  private BlockWeatherBinding(@NonNull LinearLayout rootView, @NonNull TextView date, @NonNull WeatherPanelBinding includeWeather) {
    this.rootView = rootView;
    this.date = date;
    this.includeWeather = includeWeather;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attachToParent true adds the root afterwards, so a null parent
    // with that flag throws NullPointerException.
    View root = inflater.inflate(R.layout.block_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockWeatherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.includeWeather;
      // The included view is found as a plain View, since only its ID is needed to hand it to the
      // nested binding.
      View includeWeather = ViewBindings.findChildViewById(rootView, id);
      if (includeWeather == null) {
        break missingId;
      }
      // WeatherPanelBinding.bind is only called after the included view is found, so a missing
      // includeWeather ID is reported by this method rather than reaching the nested bind with
      // null.
      WeatherPanelBinding binding_includeWeather = WeatherPanelBinding.bind(includeWeather);

      // date is checked first, so if both children are absent the message names date; the root
      // must be a LinearLayout or the cast throws ClassCastException.
      return new BlockWeatherBinding((LinearLayout) rootView, date, binding_includeWeather);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
