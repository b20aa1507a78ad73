/*
 * Walks a signed-out reader from the News start to the Me tab, into the newsletters list, and
 * through a sign-up. The tap on Morning Briefing's button leads to Authorization, whose child
 * Login takes the credentials and is then replaced by a Prompt. Tapping that prompt's label
 * returns to the newsletters with the button reading Subscribed, and a second tap turns it back to
 * Sign up. Each step waits for its screen before acting, since every action targets views found on
 * the content shown at that moment.
 */
package com.news.mvvm.library

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.texts
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.legacy.paywall.Prompt
import com.news.mvvm.authentication.Authorization
import com.news.mvvm.authentication.Login
import com.news.mvvm.me.MeFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The newsletters screen from the Me tab: signing up sends a signed-out reader to log in first. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class NewslettersScreenTest {

    @Test
    fun aSignedOutReaderLogsInToSignUpThenUnsubscribes() {
        val activity = NewsLaunch.startOnNews()
        // Setting the selected item acts as a tap on the Me item, which runs the navigation's
        // selection listener.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.action_me
        waitFor { content(activity) is MeFragment && "Morning Briefing" in texts(activity) }
        activity.findViewById<View>(R.id.newsletterItemImage)!!.performClick()
        waitFor { content(activity) is NewsLetterFragment && "Sign up" in texts(activity) }
        assertTrue(NewsLaunch.hidesTheScreenUnder(activity))
        val list = content(activity)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // Looks the button up again on every call among the list's attached children, so it
        // follows whichever view the row is bound to after each change; if the Morning Briefing
        // row is not laid out, first throws.
        fun button() = (0 until list.childCount).map { list.getChildAt(it) }
            .first { "Morning Briefing" in texts(it) }.findViewById<TextView>(R.id.nlButtonSubscribe)!!
        // Under its loaded image, the first newsletter's name shows on the screen.
        waitFor { activity.findViewById<ImageView>(R.id.nlImage)!!.drawable != null }
        assertTrue(activity.findViewById<ImageView>(R.id.nlImage)!!.height > 0 && NewsLaunch.onScreen(activity.findViewById(R.id.nlName)!!))

        button().performClick()
        waitFor { content(activity) is Authorization }
        val authorization = content(activity) as Authorization
        waitFor { authorization.childFragmentManager.findFragmentById(R.id.content) is Login }
        activity.findViewById<EditText>(R.id.email)!!.setText("registered@news.example")
        activity.findViewById<EditText>(R.id.password)!!.setText("no-subscription")
        activity.findViewById<View>(R.id.sign_in)!!.performClick()
        // A successful sign-in swaps Login for Prompt inside the same Authorization container, so
        // the wait reads the child manager of the instance captured above.
        waitFor { authorization.childFragmentManager.findFragmentById(R.id.content) is Prompt }
        activity.findViewById<View>(R.id.label)!!.performClick()

        // Back on the newsletters, the one chosen is signed up for.
        waitFor { content(activity) is NewsLetterFragment && button().text == "Subscribed" }
        button().performClick()
        waitFor { button().text == "Sign up" }
    }
}
