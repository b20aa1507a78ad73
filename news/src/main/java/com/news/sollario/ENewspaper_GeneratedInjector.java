/*
 * Declares the Dagger entry point that injects dependencies into an ENewspaper.
 */
package com.news.sollario;

public interface ENewspaper_GeneratedInjector {
  void injectENewspaper(ENewspaper eNewspaper);
}
