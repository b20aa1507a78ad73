package com.news.mvvm.authentication;

/**
 * Injects the dependencies of a {@code Register} instance.
 */
public interface Register_GeneratedInjector {
  /**
   * Fills the injected members of an already constructed Register instance.
   */
  void injectRegister(Register register);
}
