package com.selrator

import android.content.Context

import com.selrator.config.Section
import com.selrator.config.SiteServiceConfig
import com.selrator.content.MenuFactory
import com.evrerel.view.menu.ExpandItem
import com.evrerel.view.menu.HeaderItem
import com.evrerel.view.menu.MenuItem
import com.evrerel.view.menu.RegularItem

import rx.Observable

/**
 * The sections menu from the configured sections menu: a header for each top section, followed by
 * a toggle that expands its sub-sections. Items are keyed by the section's path.
 */
open class DefaultMenuFactory(context: Context) : MenuFactory {
  private val context: Context = context.applicationContext

  override fun getMenuSections(): Observable<List<MenuItem>> = Observable.fromCallable {
    val config = (context as IMainApp).configManager?.sectionsMenuConfig as? SiteServiceConfig
    val items = ArrayList<MenuItem>()
    config?.sections?.forEach { section ->
      val children = section.sections.orEmpty()
      items.add(HeaderItem(section.sectionPath ?: "", title(section), children.isNotEmpty()))
      if (children.isNotEmpty()) {
        val childItems = children.map { RegularItem(it.sectionPath ?: "", title(it)) }
        childItems.last().isLastItem = true
        items.add(ExpandItem(childItems))
      }
    }
    items as List<MenuItem>
  }

  private fun title(section: Section): CharSequence = section.sectionNavName ?: section.sectionName ?: ""
}
