package com.news

import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.facebook.internal.FacebookInitProvider
import com.news.services.Services
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Test helper: starts the News app's launcher activity the way its users do (the manifest's
 * NewsApplication, a fresh service locator and the stand-in server) and lets it work, main looper
 * and background threads, until a condition holds.
 */
object NewsLaunch {
    /** A phone screen tall enough for the top story under its lead art. */
    const val SCREEN = "w360dp-h640dp-xhdpi"


    private lateinit var controller: ActivityController<NewsActivity>

    fun start(intent: Intent? = null): NewsActivity {
        Services.reset(RuntimeEnvironment.getApplication())
        // The manifest's content providers start with the app, as on a device (Facebook login's).
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.news.FacebookInitProvider")
        controller = Robolectric.buildActivity(NewsActivity::class.java, intent).setup()
        return controller.get()
    }

    /** Hands a link to the running activity, as a tap on it does. */
    fun open(link: Intent) {
        controller.newIntent(link)
    }

    /** Starts the app and waits until the News tab shows the served top stories. */
    fun startOnNews(): NewsActivity = start().also { activity ->
        try { waitFor { "City council approves a leaner budget" in texts(activity) } } catch (e: IllegalStateException) { throw IllegalStateException(texts(activity).toString() + " " + content(activity), e) }
    }

    fun waitFor(seconds: Long = 20, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting." }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun content(activity: NewsActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.content_frame)

    /** Whether the screen on top hides the one under it: its view draws an opaque background across the whole frame, top to bottom. */
    fun hidesTheScreenUnder(activity: NewsActivity): Boolean {
        val view = content(activity)!!.requireView()
        val frame = activity.findViewById<View>(R.id.content_frame)!!
        return view.background?.opacity == PixelFormat.OPAQUE && view.width == frame.width && view.top == 0 && view.bottom == frame.height
    }

    /** Whether the view shows within the screen. */
    fun onScreen(view: View): Boolean = view.isShown && view.getGlobalVisibleRect(Rect())

    /** Whether the image view has a size and an image to draw. */
    fun showsIcon(view: ImageView): Boolean = view.width > 0 && view.height > 0 && view.drawable != null

    fun texts(activity: NewsActivity): List<String> = texts(activity.window.decorView, mutableListOf())

    fun texts(view: View, into: MutableList<String> = mutableListOf()): List<String> {
        if (view.visibility != View.VISIBLE) return into
        if (view is TextView && !view.text.isNullOrBlank()) into.add(view.text.toString().trim())
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), into) }
        return into
    }
}
