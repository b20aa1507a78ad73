/*
 * Hosts the notification preferences fragment under a toolbar and a finish-setup button. The
 * activity acts as the FinishSetupButtonManager that the fragment is created with, so the fragment
 * can enable or disable the button. Pressing the button sends an analytics event through the view
 * model and then closes the activity.
 */
package com.news.legacy.preferences

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.FragmentTransaction
import com.news.R
import com.news.databinding.NotificationPreferencesActivityBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NotificationPreferencesActivity : Hilt_NotificationPreferencesActivity(), FinishSetupButtonManager {
    var binding: NotificationPreferencesActivityBinding? = null
    private val notificationPreferencesViewModel: NotificationPreferencesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NotificationPreferencesActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        binding?.notificationPreferencesToolbar?.toolbar?.let {
            it.setTitleTextAppearance(this, R.style.Commons)
            setSupportActionBar(it)
        }

        binding?.finishSetupButton?.setOnClickListener {
            // The event is sent before finish so it is recorded while the activity is still
            // active.
            notificationPreferencesViewModel.sendFinishSetUpAnalytic()
            finish()
        }
        // This runs on every onCreate, recreation included, and commitAllowingStateLoss won't
        // throw if state was already saved.
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .replace(R.id.notifications_content_frame, NotificationPreferencesFragment.create(this))
            .commitAllowingStateLoss()
    }

    override fun onButtonEnabled(isEnabled: Boolean) {
        // Does nothing while the binding is null.
        binding?.finishSetupButton?.isEnabled = isEnabled
    }
}
