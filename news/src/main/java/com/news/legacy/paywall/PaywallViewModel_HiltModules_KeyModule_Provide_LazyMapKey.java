/*
 * Holds PaywallViewModel's class name as the lazy key for its KeyModule map entry.
 */
package com.news.legacy.paywall;

public final class PaywallViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.news.legacy.paywall.PaywallViewModel";

  @SuppressWarnings("unused")
  static PaywallViewModel keepFieldType;
}
