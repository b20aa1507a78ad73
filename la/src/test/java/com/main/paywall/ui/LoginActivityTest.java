/*
 * Drives the paywall login screen against the stub server. It covers password sign-in for a
 * subscriber, a reader with no plan, a lapsed subscriber and a wrong password; email registration,
 * including a duplicate address; password reset; and social sign-on through a web page. Each flow
 * clicks the real buttons, waits until the screen finishes or an answer shows, and then checks the
 * started screen, any dialog, and the login and premium state held by the PaywallHelper singleton.
 */
package com.main.paywall.ui;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvarix.next.la.R;
import com.dorbeza.LaTestSupport;
import com.dorbeza.paywall.ui.SocialWebLoginActivity;
import com.evrerel.LaTesting;
import com.evrerel.view.WordImageButton;
import com.main.paywall.PaywallHelper;
import com.main.paywall.login.LoginHelper;
import com.main.paywall.model.ArticleMeta;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    static final String PAID_ARTICLE = "http://localhost:8089/la/story/taco-trail-guide";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // Runs before every test, while the server itself is started once for the class.
        StubServer.reset();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    /** Signs in through the login screen; returns the screen it opened next. */
    public static Intent signIn(String email, String password) {
        // Returns null when the sign-in started no screen, as after a failed attempt.
        return shadowOf(signInFrom(email, password)).getNextStartedActivity();
    }

    /** Signs in through the login screen and waits until it answers; returns the screen. */
    static LoginActivity signInFrom(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInputLayout) activity.findViewById(R.id.email_input_layout)).getEditText().setText(email);
        ((TextInputLayout) activity.findViewById(R.id.pass_input_layout)).getEditText().setText(password);
        View login = activity.findViewById(R.id.action_login);
        login.performClick();
        // The wait ends when the screen is finishing, as after a successful sign-in, or when the
        // login button is enabled again, as when an error leaves the screen open.
        LaTestSupport.idleUntil(() -> activity.isFinishing() || login.isEnabled());
        return activity;
    }

    @Test
    public void aSubscriberSignsInPastTheWall() {
        // Before sign-in the paid story is at the limit, which the sign-in must lift.
        assertTrue(PaywallHelper.getInstance().isAtLimit(new ArticleMeta(PAID_ARTICLE, PaywallHelper.ACCESS_PAID_ONLY)));

        Intent next = signIn("subscriber@la.example", "sunny-days");

        assertEquals(ThankYouActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("access", false));
        assertTrue(PaywallHelper.getInstance().isPremiumUser());
        assertEquals("Ana S.", PaywallHelper.getInstance().getLoggedInUser().displayName);
        assertFalse(PaywallHelper.getInstance().isAtLimit(new ArticleMeta(PAID_ARTICLE, PaywallHelper.ACCESS_PAID_ONLY)));
    }

    @Test
    public void readersWithoutAPlanOrWithALapsedOneStayMetered() {
        Intent next = signIn("reader@la.example", "free-reader");

        assertEquals(ThankYouActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("screen_type", -1));
        assertFalse(next.getBooleanExtra("access", true));
        assertTrue(PaywallHelper.getInstance().isUserLoggedIn());
        assertFalse(PaywallHelper.getInstance().isPremiumUser());

        // cleanUsers is called between the two sign-ins, so the second starts from the helper's
        // cleared user state.
        PaywallHelper.getInstance().cleanUsers();
        signIn("lapsed@la.example", "old-plan-1");
        assertTrue(PaywallHelper.getInstance().isUserLoggedIn());
        assertFalse(PaywallHelper.getInstance().isPremiumUser());
        // A lapsed plan signs the reader in but, like no plan, leaves the paid story at the limit.
        assertTrue(PaywallHelper.getInstance().isAtLimit(new ArticleMeta(PAID_ARTICLE, PaywallHelper.ACCESS_PAID_ONLY)));
    }

    @Test
    public void aWrongPasswordSignsNobodyIn() {
        LoginActivity activity = signInFrom("subscriber@la.example", "wrong-pass1");

        // A failed sign-in starts no screen and keeps the login screen open; the server's error
        // shows in the latest dialog's message view.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        TextView alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Authentication failed", alert.getText().toString());
        assertFalse(PaywallHelper.getInstance().isUserLoggedIn());
    }

    /** Fills the email registration form with the address and sends it. */
    private static LoginActivity register(String email) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switching to the email registration form brings up the zip field; the short idle gives
        // the form time to appear before its fields are looked up.
        activity.registerWith(new LoginHelper(LoginHelper.Provider.EMAIL));
        LaTestSupport.idleFor(100);
        ((TextInputLayout) activity.findViewById(R.id.email_input_layout)).getEditText().setText(email);
        ((TextInputLayout) activity.findViewById(R.id.pass_input_layout)).getEditText().setText("good-pass-42");
        ((TextInputLayout) activity.findViewById(R.id.zip_input_layout)).getEditText().setText("90012");
        // Returns without waiting, so each caller waits for the outcome it expects: a dialog, or
        // the screen finishing.
        activity.findViewById(R.id.action_register).performClick();
        return activity;
    }

    @Test
    public void registeringAnEmailThatHasAnAccountShowsTheServersReason() {
        LoginActivity activity = register("subscriber@la.example");
        // Waits for any dialog, then checks that its message is the server's reason for refusing
        // the address.
        LaTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        TextView alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("An account with this email already exists", alert.getText().toString());
        assertFalse(PaywallHelper.getInstance().isUserLoggedIn());
    }

    @Test
    public void aNewAccountIsSignedInAtOnceAndCanAskForANewPassword() {
        LoginActivity activity = register("new.reader@la.example");
        LaTestSupport.idleUntil(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), next.getComponent().getClassName());
        // The display name is expected to be the part of the address before the at sign.
        assertEquals("new.reader", PaywallHelper.getInstance().getLoggedInUser().displayName);
        assertFalse(PaywallHelper.getInstance().isPremiumUser());

        LoginActivity restore = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The reset form is opened the same way as registration, with a short idle before its
        // field is filled.
        restore.gotoRestorePassword();
        LaTestSupport.idleFor(100);
        ((TextInputLayout) restore.findViewById(R.id.email_input_layout)).getEditText().setText("new.reader@la.example");
        restore.findViewById(R.id.action_submit).performClick();
        View success = restore.findViewById(R.id.success_container);
        // A successful reset swaps the submit area for the success area: one becomes visible as
        // the other is hidden.
        LaTestSupport.idleUntil(() -> success.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, restore.findViewById(R.id.submit_container).getVisibility());
    }

    @Test
    public void facebookSignsTheReaderInThroughTheSocialSignOnPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each sign-on button shows its picture and, under it, its word.
        assertTrue(LaTesting.shows(login.findViewById(R.id.action_fb)) && login.findViewById(R.id.action_fb) instanceof WordImageButton);
        assertTrue(LaTesting.shows(login.findViewById(R.id.action_twitter)) && login.findViewById(R.id.action_twitter) instanceof WordImageButton);
        login.findViewById(R.id.action_fb).performClick();
        // The social button starts the sign-on screen for a result; that intent is reused below to
        // build the screen and to return its result to the login screen.
        ShadowActivity.IntentForResult social = shadowOf(login).getNextStartedActivityForResult();
        SocialWebLoginActivity activity = Robolectric.buildActivity(SocialWebLoginActivity.class, social.intent).setup().get();
        WebView web = activity.findViewById(R.id.wvSocial);
        // The web view's last loaded URL is the sign-on page on the stub server.
        String page = shadowOf(web).getLastLoadedUrl();

        // The page's form posts email and password back to it; the answer sends the browser on to the close page.
        assertTrue(LaTesting.get(page).contains("name=\"password\""));
        HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        // Redirects are not followed, so the 303 and its Location header can be read directly
        // instead of the connection fetching the close page.
        post.setInstanceFollowRedirects(false);
        try (OutputStream out = post.getOutputStream()) {
            out.write("username=lapsed%40la.example&password=old-plan-1".getBytes("UTF-8"));
        }
        assertEquals(303, post.getResponseCode());
        // The client must claim the close-page URL by returning true; handling it makes the
        // sign-on screen finish with its result.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, post.getHeaderField("Location")));
        LaTestSupport.idleUntil(activity::isFinishing);

        assertEquals(101, shadowOf(activity).getResultCode());
        // Robolectric does not pass results between activities, so the sign-on result is handed to
        // the login screen by hand with the same code.
        shadowOf(login).receiveResult(social.intent, 101, null);
        assertEquals(ThankYouActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Cy L.", PaywallHelper.getInstance().getLoggedInUser().displayName);
        // The helper records that this user signed in through Facebook.
        assertTrue(PaywallHelper.getInstance().isFacebookLogin());
    }
}
