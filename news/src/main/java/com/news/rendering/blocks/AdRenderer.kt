/*
 * Renders one ad slot per call. Each render tears down the previous AdManagerAdView, builds a
 * custom-targeting request from the block's targeting and loads a new view into the holder. The
 * listener toggles the holder and label through show, so both stay hidden unless the load
 * succeeds. After each request the targeting's round is increased, so the next render of the same
 * targeting sends a higher round value.
 */
package com.news.rendering.blocks

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.lorsavan.utils.Logger
import com.news.databinding.BlockAdBinding
import com.news.rendering.Renderer
import com.news.rendering.content.AdBlock

/**
 * An ad slot between blocks: requests a medium rectangle for the block's ad unit with its
 * targeting (slug, page type, tags, position, subscriber state, round and the configured
 * key-values). The slot, label included, stays hidden until an ad fills it.
 */
class AdRenderer(view: View) : Renderer<AdBlock>(view) {

    private val binding = BlockAdBinding.bind(view)
    private var adView: AdManagerAdView? = null

    override fun render(fragment: Fragment, data: AdBlock) {
        val context = fragment.context ?: return
        // A reused renderer would otherwise keep the prior ad view alive and still in the holder;
        // destroy and then removeAllViews drop it before the new one is added.
        adView?.destroy()
        binding.holder.removeAllViews()
        show(false)

        val targeting = data.targeting
        val request = AdManagerAdRequest.Builder().apply {
            targeting.slug?.let { addCustomTargeting("slug", it) }
            targeting.pageType?.let { addCustomTargeting("ptype", it) }
            targeting.tags?.let { addCustomTargeting("tags", it) }
            // Position, subscriber flag and round are always sent, while slug, page type and tags
            // are sent only when non-null.
            addCustomTargeting("pos", targeting.position.toString())
            addCustomTargeting("sub", if (targeting.isSubscribed) "y" else "n")
            addCustomTargeting("round", targeting.round.toString())
            addCustomTargeting("ss", AdBlock.Targeting.SCREEN_SIZE)
            // Configured key-values with a null value are skipped; the others are sent in their
            // toString form.
            targeting.adTargeting?.properties?.forEach { (key, value) -> value?.let { addCustomTargeting(key, it.toString()) } }
        }.build()

        adView = AdManagerAdView(context).also { ad ->
            ad.adUnitId = data.adUnitId
            ad.setAdSizes(AdSize.MEDIUM_RECTANGLE)
            ad.setAdListener(object : AdListener() {
                override fun onAdLoaded() = show(true)

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Logger.d("Ad ${data.adUnitId} not filled: ${error.message}")
                    show(false)
                }
            })
            binding.holder.addView(ad)
            ad.loadAd(request)
        }
        // Runs right after loadAd is requested, not when the ad loads, so the round grows even
        // when the ad fails to fill.
        targeting.increaseRound()
    }

    private fun show(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.holder.visibility = visibility
        binding.text.visibility = visibility
    }
}
