/*
 * Preference screen that loads its layout from XML, then fills the offline sections category with
 * one switch per configured section. Each switch is keyed by the section id and persisted, so its
 * on/off state is stored under that id.
 */
package com.selrator.settings

import android.os.Bundle
import android.preference.PreferenceCategory
import android.preference.PreferenceFragment

import com.selrator.IMainApp
import com.selrator.config.SiteServiceConfig
import com.selrator.maincontroller.R

class SettingsOfflineFragment : PreferenceFragment() {

    private val SECTIONS: String = "prefCatOfflineSections"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The XML must be loaded first, because the category lookup below finds it by key.
        addPreferencesFromResource(R.xml.settings_offline_preferences)

        val cat = findPreference(SECTIONS) as PreferenceCategory
        // Add a switch for each section, preferring the sections bar config over the site service config
        val configManager = ((activity?.applicationContext as IMainApp).configManager)
        val siteServiceConfig = configManager?.sectionsBarConfig ?: configManager?.siteServiceConfig
        for (section in (siteServiceConfig as SiteServiceConfig).sections) {
            val sectionPref = WlSwitchPreference(cat.context, null)
            sectionPref.key = section.sectionId
            // The navigation name is shown when present; otherwise the full section name is used.
            sectionPref.title = section.sectionNavName ?: section.sectionName
            sectionPref.isPersistent = true
            cat.addPreference(sectionPref)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): SettingsOfflineFragment {
            return SettingsOfflineFragment()
        }
    }

}
