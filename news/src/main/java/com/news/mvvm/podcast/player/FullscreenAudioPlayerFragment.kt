/*
 * Shows the full-screen audio player as a bottom-sheet dialog whose content container holds an
 * AudioPlayerFragment. It implements FullScreenAudioPlayerManager, so that child can add pages to
 * the same container, close the sheet and lock or unlock dragging. Orientation changes are
 * disabled from onStart to onStop. The window may extend past the screen limits, and the content
 * is padded by the system insets to make up for it. Back presses pop the child back stack.
 */
package com.news.mvvm.podcast.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.DisplayCutoutCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.lorsavan.extensions.addChild
import com.lorsavan.extensions.enableOrientation
import com.lorsavan.ui.fragments.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.news.R
import com.news.databinding.AudioFullscreenPlayerBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.JvmStatic

@AndroidEntryPoint
class FullscreenAudioPlayerFragment(
    private val audioStoryPromoManager: AudioStoryPromoManager? = null
    ) : Hilt_FullscreenAudioPlayerFragment(), FullScreenAudioPlayerManager, BaseActivity.BackButtonListener {

    companion object {
        const val TAG = "FullscreenAudioPlayerFragment"

        @JvmStatic
        fun create(audioStoryPromoManager: AudioStoryPromoManager?): FullscreenAudioPlayerFragment {
            return FullscreenAudioPlayerFragment(audioStoryPromoManager)
        }
    }

    private var binding: AudioFullscreenPlayerBinding? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    override fun onStart() {
        super.onStart()
        // Drawing past the screen limits puts content under the system bars, which the inset
        // listener compensates for.
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        enableOrientation(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AudioFullscreenPlayerBinding.inflate(inflater, container, false)

        // The top padding is the cutout's safe inset when the display reports a cutout, and the
        // status bar height otherwise; the bottom padding is always the navigation bar. With no
        // cutout, a 24px status bar and a 48px nav bar, the padding is (0, 24, 0, 48); the insets
        // themselves pass on unchanged.
        binding?.content?.setOnApplyWindowInsetsListener { view, insets ->

            WindowInsetsCompat.toWindowInsetsCompat(insets)?.let { wic ->
                val cutout: DisplayCutoutCompat? = wic.displayCutout
                val navBar = wic.getInsets(WindowInsetsCompat.Type.navigationBars())
                val statusBar = wic.getInsets(WindowInsetsCompat.Type.statusBars())

                if (cutout != null) {
                    view.setPadding(0, cutout.safeInsetTop, 0, navBar.bottom)
                } else {
                    view.setPadding(0, statusBar.top, 0, navBar.bottom)
                }
            }

            insets
        }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On restore the child fragment manager already re-creates the player, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addChildFragment(AudioPlayerFragment.create(audioStoryPromoManager, this), AudioPlayerFragment.TAG)
        }

        (dialog as BottomSheetDialog?)?.findViewById<View?>(R.id.design_bottom_sheet)?.let {
            // The behavior is kept so that block and allow can toggle dragging; without a
            // bottom-sheet view it stays null and both calls do nothing.
            bottomSheetBehavior = BottomSheetBehavior.from(it).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed set, a downward drag hides the sheet instead of stopping at a
                // collapsed height.
                skipCollapsed = true
            }
        }
    }

    override fun onStop() {
        super.onStop()
        enableOrientation(true)
    }

    override fun addChildFragment(fragment: Fragment, tag: String) {
        // Added pages share the container that holds the player.
        addChild(R.id.content, fragment, tag)
    }

    override fun dismissFullPlayer() {
        dismiss()
    }

    override fun blockPlayerDismissGesture() {
        bottomSheetBehavior?.isDraggable = false
    }

    override fun allowPlayerDismissGesture() {
        bottomSheetBehavior?.isDraggable = true
    }

    override fun onBackButtonPressed(): Boolean {
        // The back press is always consumed, even when the child back stack is empty.
        childFragmentManager.popBackStack()

        return true
    }
}
