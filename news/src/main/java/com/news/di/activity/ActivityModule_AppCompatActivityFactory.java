/*
 * Supplies an AppCompatActivity to Dagger by passing an Activity from activityProvider to
 * ActivityModule.appCompatActivity. The static appCompatActivity method makes the same call for a
 * caller that already holds the Activity. A null result from the module makes
 * checkNotNullFromProvides throw NullPointerException.
 */
package com.news.di.activity;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ActivityModule_AppCompatActivityFactory implements Factory<AppCompatActivity> {
  private final ActivityModule module;

  private final Provider<Activity> activityProvider;

  private ActivityModule_AppCompatActivityFactory(ActivityModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public AppCompatActivity get() {
    // The Activity is requested from the provider on every call, and no result is kept.
    return appCompatActivity(module, activityProvider.get());
  }

  public static ActivityModule_AppCompatActivityFactory create(ActivityModule module,
      Provider<Activity> activityProvider) {
    return new ActivityModule_AppCompatActivityFactory(module, activityProvider);
  }

  public static AppCompatActivity appCompatActivity(ActivityModule instance, Activity activity) {
    return Preconditions.checkNotNullFromProvides(instance.appCompatActivity(activity));
  }
}
