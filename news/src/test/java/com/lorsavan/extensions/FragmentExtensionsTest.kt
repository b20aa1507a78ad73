/*
 * Tests the Fragment extensions on a fragment hosted in TestActivity. observe routes RemoteData to
 * either a data callback or an error callback. The title property round-trips, and showSnackbar
 * reaches the host activity.
 */
package com.lorsavan.extensions

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.lorsavan.data.RemoteData
import com.lorsavan.ui.fragments.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FragmentExtensionsTest {
    private val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()

    /**
     * Adds the fragment and idles the main looper so the add transaction runs before the test uses
     * the fragment.
     */
    private fun hosted(): Fragment {
        val fragment = Fragment(android.R.layout.simple_list_item_1)
        activity.add(fragment)
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun observeSendsRemoteDataAndErrorsToTheirObservers() {
        val fragment = hosted()
        val live = MutableLiveData<RemoteData<String>>()
        val seen = mutableListOf<String>()
        fragment.observe(live, { seen.add("data:$it") }, { seen.add("error:$it") })

        live.value = RemoteData("story")
        live.value = RemoteData(404, "Not found")
        live.value = RemoteData(-1, null)
        // An error with a null message reaches the error callback as an empty string, so the entry
        // is "error:" and not "error:null".
        assertEquals(listOf("data:story", "error:Not found", "error:"), seen)
    }

    @Test
    fun titleAndSnackbarReachTheirHosts() {
        val fragment = hosted()
        fragment.title = "Sports"
        assertEquals("Sports", fragment.getTitle())

        fragment.showSnackbar("Saved")
        fragment.showSnackbar("")
        // The empty message is not forwarded, so only "Saved" reaches the activity.
        assertEquals(listOf("Saved"), activity.snackbars)
    }
}
