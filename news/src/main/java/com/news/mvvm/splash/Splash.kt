/*
 * Runs the startup screen: it hides the system bars, asks SplashModel to run application
 * initialization, and watches the resulting status. A status of Error.None moves on to the news
 * screen. Any other status shows an error panel. The panel's button retries, or it opens the store
 * listing when an update is required.
 */
package com.news.mvvm.splash

import android.content.Context
import android.os.Bundle
import android.view.View
import com.lorsavan.extensions.bind
import com.lorsavan.extensions.observe
import com.lorsavan.ui.LorreBexImmersiveMode
import com.lorsavan.ui.ImmersiveModeController
import com.lorsavan.ui.fragments.BaseActivity
import com.lorsavan.ui.fragments.BaseFragment
import com.lorsavan.utils.Launcher
import com.lorsavan.utils.Logger
import com.news.Navigation
import com.news.NewsApplication.Error
import com.news.R
import com.news.databinding.SplashBinding

class Splash : BaseFragment() {
    private lateinit var model: SplashModel
    private var lorreBexImmersiveMode: ImmersiveModeController? = null
    private var binding: SplashBinding? = null

    override fun layoutId() = R.layout.splash

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The controller is kept in a field so onDestroyView can leave immersive mode. The cast
        // throws if the hosting activity is not a BaseActivity.
        lorreBexImmersiveMode = LorreBexImmersiveMode(activity as BaseActivity).also { mode -> mode.enterImmersive() }
        model = bind(SplashModel::class.java)
        initialize()
        binding = SplashBinding.bind(view)
        // Every posted status arrives here, including those from retries, so a failed start can
        // still reach the news screen later.
        observe(model.status) { result ->
            when (result) {
                Error.None -> proceed()
                else -> fail(result!!)
            }
        }
    }

    override fun onDestroyView() {
        // Once the binding is cleared, the binding?.let blocks in fail and update do nothing.
        binding = null
        lorreBexImmersiveMode?.exitImmersive()
        super.onDestroyView()
    }

    /**
     * Hides the error panel and starts a new initialization. The outcome comes back through the
     * status observer, not as a return value.
     */
    private fun initialize() {
        binding?.errorPanel?.visibility = View.GONE
        model.refresh()
    }

    private fun proceed() {
        Logger.d("Proceed to home screen.")
        Navigation.openScreen(R.id.action_news, this)
    }

    private fun fail(result: Error) {
        binding?.let {
            it.error.setText(result.description)
            it.action.setText(result.action)
            // A required update opens the store listing; any other error retries.
            it.action.setOnClickListener {
                when (result) {
                    Error.UpdateRequired -> update(requireContext())
                    else -> initialize()
                }
            }
            it.errorPanel.visibility = View.VISIBLE
        }
    }

    /**
     * After opening the store, the button is switched to a plain retry. Pressing it then runs
     * initialize() instead of opening the store again.
     */
    private fun update(context: Context) {
        Launcher.openGooglePlay(context, context.packageName)
        binding?.let {
            it.error.text = null
            it.action.setOnClickListener { initialize() }
            it.action.setText(R.string.try_again)
        }
    }
}
