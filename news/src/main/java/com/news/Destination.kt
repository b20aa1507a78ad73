/*
 * Holds one navigation target, whose Fragment class the resolver lambda picks again on each
 * resolveType call.
 */
package com.news

import androidx.fragment.app.Fragment

import com.lorsavan.ui.Arguments

class Destination(val name: String, val isAudioPlayerVisible: Boolean, val fragmentArguments: Arguments? = null, val resolver: () -> Class<out Fragment>) {

    fun resolveType(): Class<out Fragment> = resolver.invoke()
}
