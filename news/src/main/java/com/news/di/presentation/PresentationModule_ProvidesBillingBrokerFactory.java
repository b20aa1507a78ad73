/*
 * Supplies BillingBroker by calling the stored module's providesBillingBroker, with no arguments,
 * on every get(). create only captures the module, so the factory has no other dependencies.
 */
package com.news.di.presentation;

import com.news.services.BillingBroker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PresentationModule_ProvidesBillingBrokerFactory implements Factory<BillingBroker> {
  private final PresentationModule module;

  private PresentationModule_ProvidesBillingBrokerFactory(PresentationModule module) {
    this.module = module;
  }

  @Override
  public BillingBroker get() {
    return providesBillingBroker(module);
  }

  public static PresentationModule_ProvidesBillingBrokerFactory create(PresentationModule module) {
    return new PresentationModule_ProvidesBillingBrokerFactory(module);
  }

  public static BillingBroker providesBillingBroker(PresentationModule instance) {
    // A null broker from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesBillingBroker());
  }
}
