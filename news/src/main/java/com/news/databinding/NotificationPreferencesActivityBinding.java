/*
 * Binds the notification preferences screen layout: a scroll view root holding a finish-setup
 * button, a content frame and an included toolbar that is exposed through its own nested binding.
 * The inflate methods build the view tree and pass it to bind. bind resolves the three children in
 * order and throws on the first one that cannot be found.
 */
package com.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.news.R;

public final class NotificationPreferencesActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button finishSetupButton;

  @NonNull
  public final NotificationPreferencesToolbarBinding notificationPreferencesToolbar;

  @NonNull
  public final FrameLayout notificationsContentFrame;

  private NotificationPreferencesActivityBinding(@NonNull ScrollView rootView,
      @NonNull Button finishSetupButton,
      @NonNull NotificationPreferencesToolbarBinding notificationPreferencesToolbar,
      @NonNull FrameLayout notificationsContentFrame) {
    this.rootView = rootView;
    this.finishSetupButton = finishSetupButton;
    this.notificationPreferencesToolbar = notificationPreferencesToolbar;
    this.notificationsContentFrame = notificationsContentFrame;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationPreferencesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root carries no container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationPreferencesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_preferences_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPreferencesActivityBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id of the most recent lookup, which is what the exception message after the
    // block reports when a break occurs.
    missingId: {
      id = R.id.finishSetupButton;
      Button finishSetupButton = ViewBindings.findChildViewById(rootView, id);
      if (finishSetupButton == null) {
        break missingId;
      }

      id = R.id.notificationPreferencesToolbar;
      View notificationPreferencesToolbar = ViewBindings.findChildViewById(rootView, id);
      if (notificationPreferencesToolbar == null) {
        break missingId;
      }
      // The included toolbar is found as a plain view and then wrapped by
      // NotificationPreferencesToolbarBinding.bind. That method treats the view itself as the
      // toolbar and casts it, throwing ClassCastException if it is not one.
      NotificationPreferencesToolbarBinding binding_notificationPreferencesToolbar = NotificationPreferencesToolbarBinding.bind(notificationPreferencesToolbar);

      id = R.id.notifications_content_frame;
      FrameLayout notificationsContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (notificationsContentFrame == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new NotificationPreferencesActivityBinding((ScrollView) rootView, finishSetupButton,
          binding_notificationPreferencesToolbar, notificationsContentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
