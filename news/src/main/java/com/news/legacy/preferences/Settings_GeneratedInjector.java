package com.news.legacy.preferences;

/**
 * Injects the dependencies of a {@code Settings} instance.
 */
public interface Settings_GeneratedInjector {
  /**
   * Fills the injected members of an already constructed Settings instance.
   */
  void injectSettings(Settings settings);
}
