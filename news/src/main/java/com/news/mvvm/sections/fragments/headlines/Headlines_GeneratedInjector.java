/*
 * Declares the hook through which a Headlines fragment receives its injected members.
 */
package com.news.mvvm.sections.fragments.headlines;

public interface Headlines_GeneratedInjector {
  void injectHeadlines(Headlines headlines);
}
