/*
 * Declares the hook through which an AudioPlayerFragment receives its injected members.
 */
package com.news.mvvm.podcast.player;

public interface AudioPlayerFragment_GeneratedInjector {
  void injectAudioPlayerFragment(AudioPlayerFragment audioPlayerFragment);
}
