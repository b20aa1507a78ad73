/*
 * Provides the settings screen shell, which embeds a Preferences child fragment in R.id.content
 * and sets the settings title. It also sends the settings screen analytic and empties any options
 * menu.
 */
package com.news.legacy.preferences

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.viewModels
import com.lorsavan.extensions.addChild
import com.lorsavan.extensions.update
import com.news.R
import com.news.analytics.Analytics
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class Settings : Hilt_Settings() {

  private val settingsViewModel: SettingsViewModel by viewModels()

  /**
   * Clears whatever menu items are present, so this screen shows none.
   */
  override var onCreateMenuAction: ((Menu, MenuInflater) -> Unit)? =
      { menu, _ -> menu.clear() }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Registers on the view lifecycle, so the view model's observer callbacks follow each creation
    // of the view.
    viewLifecycleOwner.lifecycle.addObserver(settingsViewModel)
    addChild(R.id.content, Preferences())
    update(R.string.settings)
    Analytics.sendAppScreen(Analytics.ScreenName.SETTINGS)
  }

  override fun layoutId() = R.layout.settings
}
