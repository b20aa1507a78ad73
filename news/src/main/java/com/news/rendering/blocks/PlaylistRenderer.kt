/*
 * Accepts PlaylistModule blocks through the shared Renderer type, and its render call leaves the
 * bound view unchanged.
 */
package com.news.rendering.blocks

import android.view.View

import androidx.fragment.app.Fragment

import com.lorrebex.api.data.bs.article.blocks.PlaylistModule
import com.news.rendering.Renderer

class PlaylistRenderer(v: View) : Renderer<PlaylistModule>(v) {

    override fun render(fragment: Fragment, data: PlaylistModule) {
    }
}
