/*
 * Declares the single hook through which a MeFragment receives its injected dependencies.
 */
package com.news.mvvm.me;

public interface MeFragment_GeneratedInjector {
  void injectMeFragment(MeFragment meFragment);
}
