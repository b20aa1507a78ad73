/*
 * Stores and returns the recently opened menu sections.
 */
package com.selrator.content;

import com.evrerel.view.menu.MenuItem;

import java.util.List;

public interface RecentSectionsRepository {
    List<MenuItem> getSections();

    void addSection(MenuItem item);
}
