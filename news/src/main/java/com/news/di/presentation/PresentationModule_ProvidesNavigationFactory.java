/*
 * Supplies Navigation by calling the stored module's providesNavigation on each get(), with no
 * inputs other than the module itself.
 */
package com.news.di.presentation;

import com.news.Navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PresentationModule_ProvidesNavigationFactory implements Factory<Navigation> {
  private final PresentationModule module;

  private PresentationModule_ProvidesNavigationFactory(PresentationModule module) {
    this.module = module;
  }

  @Override
  public Navigation get() {
    return providesNavigation(module);
  }

  public static PresentationModule_ProvidesNavigationFactory create(PresentationModule module) {
    return new PresentationModule_ProvidesNavigationFactory(module);
  }

  public static Navigation providesNavigation(PresentationModule instance) {
    // Throws NullPointerException when the module returns null instead of a Navigation.
    return Preconditions.checkNotNullFromProvides(instance.providesNavigation());
  }
}
