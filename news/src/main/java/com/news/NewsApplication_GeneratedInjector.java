/*
 * Singleton-component entry point that Hilt_NewsApplication calls to inject NewsApplication before
 * super.onCreate runs.
 */
package com.news;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NewsApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface NewsApplication_GeneratedInjector {
  void injectNewsApplication(NewsApplication newsApplication);
}
