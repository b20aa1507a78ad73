/*
 * Declares a method that injects dependencies into a RichTextStoryFragment.
 */
package com.news.mvvm.stories.fragments;

public interface RichTextStoryFragment_GeneratedInjector {
  void injectRichTextStoryFragment(RichTextStoryFragment richTextStoryFragment);
}
