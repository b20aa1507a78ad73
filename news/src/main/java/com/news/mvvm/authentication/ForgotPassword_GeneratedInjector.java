package com.news.mvvm.authentication;

/**
 * Injects the dependencies of a {@code ForgotPassword} instance.
 */
public interface ForgotPassword_GeneratedInjector {
  /**
   * Fills the injected members of an already constructed ForgotPassword instance.
   */
  void injectForgotPassword(ForgotPassword forgotPassword);
}
