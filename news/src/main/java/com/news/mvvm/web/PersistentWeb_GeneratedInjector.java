/*
 * Declares the Dagger entry point that injects dependencies into a PersistentWeb.
 */
package com.news.mvvm.web;

public interface PersistentWeb_GeneratedInjector {
  void injectPersistentWeb(PersistentWeb persistentWeb);
}
