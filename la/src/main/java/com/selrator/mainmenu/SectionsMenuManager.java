package com.selrator.mainmenu;

import com.evrerel.view.menu.MenuItem;

import java.util.List;

import rx.Observable;

/**
 * The sections menu and the sections opened from it lately.
 */
public interface SectionsMenuManager {
    Observable<List<MenuItem>> getMenuSections();

    Observable<List<MenuItem>> getRecentSections();

    Observable<Void> addRecentSection(MenuItem item);
}
