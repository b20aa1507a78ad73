/*
 * Holds StoryViewModel's class name as the lazy key for KeyModule's entry.
 */
package com.news.mvvm.stories.viewmodels;

public final class StoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static StoryViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.news.mvvm.stories.viewmodels.StoryViewModel";
}
