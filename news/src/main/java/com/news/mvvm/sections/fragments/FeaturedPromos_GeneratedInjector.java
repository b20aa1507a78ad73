/*
 * Declares the hook through which a FeaturedPromos fragment receives its injected members.
 */
package com.news.mvvm.sections.fragments;

public interface FeaturedPromos_GeneratedInjector {
  void injectFeaturedPromos(FeaturedPromos featuredPromos);
}
