package com.news.mvvm.library;

/**
 * Injects the dependencies of a {@code Library} instance.
 */
public interface Library_GeneratedInjector {
  /**
   * Fills the injected members of an already constructed Library instance.
   */
  void injectLibrary(Library library);
}
