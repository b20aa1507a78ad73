/*
 * Declares the hook through which a FullscreenAudioPlayerFragment receives its injected members.
 */
package com.news.mvvm.podcast.player;

public interface FullscreenAudioPlayerFragment_GeneratedInjector {
  void injectFullscreenAudioPlayerFragment(FullscreenAudioPlayerFragment fullscreenAudioPlayerFragment);
}
