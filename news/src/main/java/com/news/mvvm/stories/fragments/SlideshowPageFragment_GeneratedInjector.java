/*
 * Declares a method that injects dependencies into a SlideshowPageFragment.
 */
package com.news.mvvm.stories.fragments;

public interface SlideshowPageFragment_GeneratedInjector {
  void injectSlideshowPageFragment(SlideshowPageFragment slideshowPageFragment);
}
