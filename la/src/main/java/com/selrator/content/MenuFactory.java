/*
 * Declares the single call that supplies the sections menu items.
 */
package com.selrator.content;

import com.evrerel.view.menu.MenuItem;

import java.util.List;

import rx.Observable;

/**
 * Builds the sections menu.
 */
public interface MenuFactory {
    Observable<List<MenuItem>> getMenuSections();
}
