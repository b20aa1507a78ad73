/*
 * Declares a single method that injects dependencies into a given Paywall.
 */
package com.news.legacy.paywall;

public interface Paywall_GeneratedInjector {
  void injectPaywall(Paywall paywall);
}
