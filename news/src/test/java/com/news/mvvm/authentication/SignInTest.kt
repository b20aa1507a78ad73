/*
 * Reaches the sign-in flow by tapping the Log in or Register span in the Me tab's newsletter
 * sign-up text. It then walks the Authorization fragment's child steps, Login, Register,
 * ForgotPassword and Prompt, found through step. Each test types into fields by id, taps the
 * action, waits for the next step, a dialog or the Me tab, and checks through AuthFlow whether the
 * reader is logged in. The last test serves an edited configuration with a loginUrl, which turns
 * Log in into a web page whose form it posts by hand.
 */
package com.news.mvvm.authentication

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.news.NewsActivity
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.texts
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.legacy.paywall.Prompt
import com.news.mvvm.me.MeFragment
import com.news.services.AuthFlow
import com.news.services.locator.ServiceLocator
import com.news.services.Services
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** Sign-in from the Me tab's newsletter links: log in, register, forgot password and their prompts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class SignInTest {
    @After
    fun serveTheSampleData() = Services.serveSampleData()

    private fun openFromMe(link: String): NewsActivity {
        val activity = NewsLaunch.startOnNews()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.action_me
        // The newsletter text is waited for so that the sign-up link below is populated before it
        // is tapped.
        waitFor { content(activity) is MeFragment && "Morning Briefing" in texts(activity) }
        tapLink(activity.findViewById(R.id.newslettersSignUp)!!, link)
        waitFor { content(activity) is Authorization }
        return activity
    }

    /**
     * Finds the clickable span whose covered text equals link and calls its onClick with the view
     * directly; first throws if no span covers that text.
     */
    private fun tapLink(view: TextView, link: String) {
        val text = view.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .first { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == link }.onClick(view)
    }

    private fun type(activity: NewsActivity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, value) -> activity.findViewById<EditText>(id)!!.setText(value) }

    /**
     * Null while the content is not Authorization or has no child in R.id.content, so waits on it
     * keep polling instead of failing.
     */
    private fun step(activity: NewsActivity): Fragment? =
        (content(activity) as? Authorization)?.childFragmentManager?.findFragmentById(R.id.content)

    @Test
    fun aReaderLogsInFromTheMeTabAndDeclinesTheOffer() {
        val activity = openFromMe("Log in")
        waitFor { step(activity) is Login }
        // Each sign-in provider's button shows its word over its shape.
        fun shows(id: Int, word: String) = activity.findViewById<ImageButton>(id)!!.let { NewsLaunch.showsIcon(it) && texts(it.parent as View) == listOf(word) }
        assertTrue(shows(R.id.facebook, "Facebook"))
        // Only the configured provider (the sample lists facebook) shows, and the SDK's own Facebook button, which the project's hands its tap to, does not.
        assertTrue(listOf(R.id.google, R.id.microsoft, R.id.twitter, R.id.yahoo).none { activity.findViewById<View>(it)!!.isShown })
        assertFalse(activity.findViewById<View>(R.id.facebookLoginButton)!!.isShown)
        // This account has no subscription, which is why the offer Prompt follows the sign-in.
        type(activity, R.id.email to "registered@news.example", R.id.password to "no-subscription")
        activity.findViewById<View>(R.id.sign_in)!!.performClick()

        // Signed in without a subscription: the offer prompt.
        waitFor { step(activity) is Prompt }
        assertTrue(texts(activity).containsAll(listOf("Logged in", "Try it now", "Not now")))
        // Tapping this declines the offer; the wait then expects the Me tab's signed-in text.
        activity.findViewById<View>(R.id.label)!!.performClick()

        waitFor { content(activity) is MeFragment && "Tap a newsletter to subscribe or unsubscribe." in texts(activity) }
        assertTrue(ServiceLocator.bind(AuthFlow::class.java).isLoggedIn(activity))
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndLeavesTheReaderSignedOut() {
        val activity = openFromMe("Log in")
        waitFor { step(activity) is Login }
        type(activity, R.id.email to "subscriber@news.example", R.id.password to "not-the-password")
        activity.findViewById<View>(R.id.sign_in)!!.performClick()

        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The error comes as a dialog while the Login step stays in place, and no session is kept.
        assertEquals("Wrong email or password.", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue(step(activity) is Login)
        assertFalse(ServiceLocator.bind(AuthFlow::class.java).isLoggedIn(activity))
    }

    @Test
    fun aNewAccountWithoutAStoreSubscriptionIsOfferedOne() {
        val activity = openFromMe("Register")
        waitFor { step(activity) is Register }
        // Registration takes a zip code besides email and password.
        type(activity, R.id.email to "new.reader@news.example", R.id.password to "a-long-password1", R.id.zipcode to "90012")
        activity.findViewById<View>(R.id.sign_up)!!.performClick()

        waitFor { step(activity) is Prompt && "Try it now" in texts(activity) }
        assertTrue(ServiceLocator.bind(AuthFlow::class.java).isLoggedIn(activity))
    }

    @Test
    fun aForgottenPasswordSendsTheResetEmailThenOffersToLogIn() {
        val activity = openFromMe("Log in")
        waitFor { step(activity) is Login }
        activity.findViewById<View>(R.id.switchToLostPassword)!!.performClick()
        waitFor { step(activity) is ForgotPassword }
        // The forgot-password step shows none of the provider buttons.
        assertTrue(listOf(R.id.facebook, R.id.google, R.id.microsoft, R.id.twitter, R.id.yahoo).none { activity.findViewById<View>(it)!!.isShown })
        type(activity, R.id.email to "registered@news.example")
        activity.findViewById<View>(R.id.submit)!!.performClick()

        waitFor { step(activity) is Prompt && "Email sent" in texts(activity) }
        activity.findViewById<View>(R.string.log_in_to_my_account)!!.performClick()
        waitFor { step(activity) is Login }
    }

    @Test
    fun withALoginUrlServedTheLogInLinkOpensTheWebLoginWhoseCallbackSignsTheReaderIn() {
        // Inserts loginUrl at the start of registrationServices before the app starts, so the
        // configuration read at startup already has it.
        Services.serveEdited("news/configuration.json") { it.replace("\"registrationServices\": {",
            "\"registrationServices\": {\"loginUrl\": \"{base}/news/ssor/login?client_id=news-android&redirect_uri=news-app://callback\",") }

        val activity = NewsLaunch.startOnNews()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.action_me
        waitFor { content(activity) is MeFragment && "Morning Briefing" in texts(activity) }
        tapLink(activity.findViewById(R.id.newslettersSignUp)!!, "Log in")
        waitFor { content(activity) is WebLoginAndRegistration }
        val view = content(activity)!!.requireView().findViewById<WebView>(R.id.web_view)!!
        val web = shadowOf(view)
        // The WebView loads its page asynchronously; lastLoadedUrl stays null until it does.
        waitFor { web.lastLoadedUrl != null }

        // The page's form posts email and password back to it; the answer sends the browser on to the app's callback.
        assertTrue("name=\"password\"" in URL(web.lastLoadedUrl).readText())
        // Redirects are not followed, so that the 303 and its Location header, the app's callback,
        // can be read here.
        val post = (URL(web.lastLoadedUrl).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"; doOutput = true; instanceFollowRedirects = false
            outputStream.use { it.write("username=registered%40news.example&password=no-subscription".toByteArray()) }
        }
        assertEquals(303, post.responseCode)
        // Hands the callback URL to the page's WebViewClient as the WebView would, and true means
        // the client took it over rather than loading it.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(view, post.getHeaderField("Location")))

        waitFor { content(activity) is MeFragment && ServiceLocator.bind(AuthFlow::class.java).isLoggedIn(activity) }
        // The Me tab shows the reader signed in, and in-app pages get the reader's account id.
        waitFor { "Tap a newsletter to subscribe or unsubscribe." in texts(activity) }
        assertEquals("mid-registered-0002", ServiceLocator.bind(AuthFlow::class.java).getSSORID())
    }
}
