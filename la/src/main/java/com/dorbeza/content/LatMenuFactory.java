/*
 * Menu factory built on DefaultMenuFactory, whose getMenuSections override returns the parent's
 * observable of menu items unchanged.
 */
package com.dorbeza.content;

import android.content.Context;

import com.selrator.DefaultMenuFactory;
import com.evrerel.view.menu.MenuItem;

import java.util.List;

import rx.Observable;

public final class LatMenuFactory extends DefaultMenuFactory {
  public LatMenuFactory(Context context) {
    super(context);
  }

  @Override public final Observable<List<MenuItem>> getMenuSections() {
    return super.getMenuSections();
  }

}
