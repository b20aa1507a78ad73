/*
 * Declares the hook through which a Videos fragment receives its injected members.
 */
package com.news.mvvm.sections.fragments;

public interface Videos_GeneratedInjector {
  void injectVideos(Videos videos);
}
