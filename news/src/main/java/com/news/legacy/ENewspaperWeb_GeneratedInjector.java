/*
 * Declares a single method that injects dependencies into a given ENewspaperWeb.
 */
package com.news.legacy;

public interface ENewspaperWeb_GeneratedInjector {
  void injectENewspaperWeb(ENewspaperWeb eNewspaperWeb);
}
