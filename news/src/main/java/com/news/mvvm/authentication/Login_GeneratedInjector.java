package com.news.mvvm.authentication;

/**
 * Injects the dependencies of a {@code Login} instance.
 */
public interface Login_GeneratedInjector {
  /**
   * Fills the injected members of an already constructed Login instance.
   */
  void injectLogin(Login login);
}
