package com.dorbeza.paywall;

import java.util.HashMap;
import java.util.Map;

/**
 * Paywall API values and the settings texts of each subscription kind.
 */
public final class Constants {
  /** The product that accounts are created for and signed in to. */
  public static final String PRODUCT_CODE_VALUE = "la-app";
  /** The partner pass phrase hashed with the server time into the sign-in partner token. */
  public static final String PASS_PHRASE_VALUE = "";

  /** Settings title of each subscription kind, keyed by the upper-cased kind. */
  public static final Map<String, String> PROVIDER_MESSAGES = new HashMap<>();
  /** Settings summary of each subscription kind, keyed by the upper-cased kind. */
  public static final Map<String, String> SUMMARY_MESSAGES = new HashMap<>();

  static {
    PROVIDER_MESSAGES.put("DIGITAL", "Digital subscription");
    PROVIDER_MESSAGES.put("PRINT", "Print subscription");
    SUMMARY_MESSAGES.put("DIGITAL", "Billed with your account");
    SUMMARY_MESSAGES.put("PRINT", "Included with home delivery");
  }

  private Constants() {
  }
}
