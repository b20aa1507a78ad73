/*
 * Exercises several helpers against a Robolectric TestActivity: font scaling from a stored
 * preference, input validators and their error text, a button enabler driven by field contents,
 * session-cookie removal and URL launching. Tests that need a Fragment get one from hosted(). It
 * adds the fragment to the activity and drains the main looper, so the fragment is attached before
 * any helper uses it.
 */
package com.lorsavan.utils

import android.content.Intent
import android.os.Looper
import android.util.TypedValue
import android.webkit.CookieManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.lorsavan.ui.fragments.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()

    private fun hosted(): Fragment {
        val fragment = Fragment(android.R.layout.simple_list_item_1)
        activity.add(fragment)
        // Draining the main looper lets the work posted by add() run, so the fragment is hosted
        // before it is handed to a helper.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun fontScalerAppliesTheStoredSize() {
        Storage.set(activity, "font_size", "Large")
        val text = TextView(activity).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f) }
        FontScaler.scale(activity, text)
        // The stored "Large" should turn the 10sp text into 12sp, a factor of 1.2. The comparison
        // is in pixels, so 12sp is converted with scaledDensity.
        assertEquals(12f * activity.resources.displayMetrics.scaledDensity, text.textSize, 0.01f)
    }

    @Test
    fun validatorReportsErrorsAndEnablerFollowsTheFields() {
        val fragment = hosted()
        val layout = TextInputLayout(activity)
        assertFalse(Validator.Email.isValid(fragment, "reader@", layout))
        // A failed check puts its message on the TextInputLayout. The same layout is reused for
        // the later checks.
        assertEquals("Please enter a valid email address.", layout.error)
        assertTrue(Validator.Email.isValid(fragment, "reader@example.com", layout))
        // "abcdef" is rejected by the password check, while "secret1" below counts as valid when
        // the enabler uses it.
        assertFalse(Validator.Password.isValid(fragment, "abcdef", layout))
        assertTrue(Validator.Zipcode.isValid(fragment, "90012", layout))

        val button = Button(activity)
        val email = AppCompatEditText(activity)
        val password = AppCompatEditText(activity)
        // Each `when` links a field to a validity provider. The button should stay off while
        // either field is invalid and come on only after both pass, which the three assertions
        // walk through.
        Enabler.enable(button).`when`(email, Validator.Email.provider).`when`(password, Validator.Password.provider)
        assertFalse(button.isEnabled)
        email.setText("reader@example.com")
        assertFalse(button.isEnabled)
        password.setText("secret1")
        assertTrue(button.isEnabled)
    }

    @Test
    fun cookieUtilsClearsTheSessionCookies() {
        val manager = CookieManager.getInstance()
        val url = "https://www.example.com"
        manager.setCookie(url, "c_mId=123")
        manager.setCookie(url, "c_idt=token")
        CookieUtils.deleteSessionCookies(manager, url, "www.example.com")
        val cookies = manager.getCookie(url)
        // Both cookies set above should be gone. The check looks for their values in the remaining
        // cookie string.
        assertFalse(cookies.contains("123"))
        assertFalse(cookies.contains("token"))
    }

    @Test
    fun launcherOpensWebLinksOutsideOnlyWhenAsked() {
        val fragment = hosted()
        // An http link gives false unless the last argument asks to open it outside. When asked,
        // it gives true and starts an ACTION_VIEW for that exact URL.
        assertFalse(Launcher.handleUrl(fragment, "https://www.example.com/a", false))
        assertTrue(Launcher.handleUrl(fragment, "https://www.example.com/a", true))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.example.com/a", opened.dataString)

        // A scheme no app can open still returns true. The failure shows up as a snackbar message,
        // which TestActivity records.
        assertTrue(Launcher.handleUrl(fragment, "unknown://thing", false))
        assertEquals(listOf("No application to complete the action."), activity.snackbars)
    }
}
