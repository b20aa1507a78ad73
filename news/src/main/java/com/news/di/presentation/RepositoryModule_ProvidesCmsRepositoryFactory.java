/*
 * Supplies a CmsRepository by calling providesCmsRepository on the RepositoryModule passed to
 * create. That module method takes no inputs, so get needs nothing but the stored module.
 */
package com.news.di.presentation;

import com.news.repositories.CmsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepositoryModule_ProvidesCmsRepositoryFactory implements Factory<CmsRepository> {
  private final RepositoryModule module;

  private RepositoryModule_ProvidesCmsRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public CmsRepository get() {
    return providesCmsRepository(module);
  }

  public static RepositoryModule_ProvidesCmsRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvidesCmsRepositoryFactory(module);
  }

  public static CmsRepository providesCmsRepository(RepositoryModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null repository.
    return Preconditions.checkNotNullFromProvides(instance.providesCmsRepository());
  }
}
