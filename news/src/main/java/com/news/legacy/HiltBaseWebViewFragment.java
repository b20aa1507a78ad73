package com.news.legacy;

import com.news.mvvm.web.PersistentWeb;
import dagger.hilt.internal.UnsafeCasts;
import java.lang.Override;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated class. If using the Gradle plugin, this is swapped as the base class via bytecode transformation.
 */
public abstract class HiltBaseWebViewFragment extends PersistentWeb {
  private boolean injected = false;

  HiltBaseWebViewFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ENewspaperWeb_GeneratedInjector) this.generatedComponent()).injectENewspaperWeb(UnsafeCasts.<ENewspaperWeb>unsafeCast(this));
    }
  }
}
