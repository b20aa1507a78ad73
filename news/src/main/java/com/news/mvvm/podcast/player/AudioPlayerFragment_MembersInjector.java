/*
 * Sets the navigation field of an existing AudioPlayerFragment. injectMembers reads the Navigation
 * provider once per call and hands the value to injectNavigation, which callers can also use
 * directly with a value they already hold.
 */
package com.news.mvvm.podcast.player;

import com.news.Navigation;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AudioPlayerFragment_MembersInjector implements MembersInjector<AudioPlayerFragment> {
  private final Provider<Navigation> navigationProvider;

  private AudioPlayerFragment_MembersInjector(Provider<Navigation> navigationProvider) {
    this.navigationProvider = navigationProvider;
  }

  @Override
  public void injectMembers(AudioPlayerFragment instance) {
    injectNavigation(instance, navigationProvider.get());
  }

  public static MembersInjector<AudioPlayerFragment> create(Provider<Navigation> navigationProvider) {
    return new AudioPlayerFragment_MembersInjector(navigationProvider);
  }

  public static void injectNavigation(AudioPlayerFragment instance, Navigation navigation) {
    // Writes the field directly, so navigation must stay visible within this package. Any value
    // set earlier is overwritten.
    instance.navigation = navigation;
  }
}
