/*
 * Picks the fragment for a section URL by finding that URL among the configured sections: a match
 * of web type gets a web fragment carrying the URL and title, and anything else gets the
 * single-section front fragment.
 */
package com.selrator

import android.content.Context
import android.os.Bundle

import com.selrator.config.Section
import com.selrator.config.SiteServiceConfig
import com.evrerel.flagship.features.sections.BaseSectionFragment
import com.evrerel.flagship.features.sections.SectionFragmentFactory
import com.evrerel.flagship.features.sections.SingleSectionFrontFragment

class DefaultSectionFragmentFactory(context: Context) : SectionFragmentFactory {
  private val context: Context

  init {
    this.context = context.applicationContext
  }

  override fun createFragment(url: String?, title: String?): BaseSectionFragment {
    // The sections-bar config is preferred, and the site-service config is used when the first one
    // is not a SiteServiceConfig.
    val config = (context.applicationContext as IMainApp).configManager.sectionsBarConfig as? SiteServiceConfig
        ?: (context.applicationContext as IMainApp).configManager.siteServiceConfig as? SiteServiceConfig
    val section = config?.sections?.firstOrNull { it -> it.sectionPath == url }
    // An unmatched URL or a missing config also ends in the front fragment.
    if (section != null && section.linkType == Section.Type.WEB) {
      val webFragment = WebSectionFragment()
      val args = webFragment.arguments ?: Bundle()
      args.putString("ARG_URL", url)
      args.putString("ARG_NAME", title)
      webFragment.arguments = args
      return webFragment
    }
    return SingleSectionFrontFragment.create(url, title)
  }
}
