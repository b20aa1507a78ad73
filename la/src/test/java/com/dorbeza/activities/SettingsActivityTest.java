/*
 * Robolectric tests of the settings screen for a signed-out, non-paying reader, run against a stub
 * server. open() builds the activity and idles briefly so its fragment is in place. click() sends
 * a preference through onPreferenceTreeClick, the same path a tap takes. Results are read from the
 * intents the activity starts, toasts, the current fragment, the purchase error dialog and the
 * paywall helper's premium flag.
 */
package com.dorbeza.activities;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import android.view.View;

import com.cyvarix.next.la.R;
import com.dorbeza.LaTestSupport;
import com.main.paywall.PaywallHelper;
import com.selrator.GenericDialogFragment;
import com.dorbeza.fragments.SettingsFragment;
import com.main.paywall.ui.BuySubscriptionFragment;
import com.main.paywall.ui.LoginActivity;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    static SettingsActivity open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A fixed 100 ms idle gives the settings fragment time to attach before tests look it up.
        LaTestSupport.idleFor(100);
        return activity;
    }

    static SettingsFragment settings(SettingsActivity activity) {
        // The cast throws ClassCastException if another screen, such as the purchase fragment, is
        // current.
        return (SettingsFragment) activity.getCurrentAppFragment();
    }

    static void click(PreferenceFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        // The root preference screen is passed as the parent, as it would be for a tap on a
        // top-level item.
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), preference);
    }

    @Test
    public void aSignedOutReaderCanSignInBuyReadTheAboutPagesAndWriteToUs() {
        SettingsActivity activity = open();
        SettingsFragment fragment = settings(activity);

        // The title reflects the signed-out state.
        assertEquals("Sign in or create an account", fragment.findPreference("prefLogin").getTitle().toString());
        click(fragment, "prefLogin");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(fragment, "prefFAQ");
        Intent faq = shadowOf(activity).getNextStartedActivity();
        assertEquals(LatArticlesActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("http://localhost:8089/la/pages/faq", faq.getStringExtra("ArticlesActivity.article"));

        click(fragment, "prefContactUs");
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does, so the mail
        // details are read from the inner intent.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@la.example", mail.getDataString());
        // The mail body carries the reader's sign-in and subscription status lines.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Sign-in Status: signed-out"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Subscription Status: Non-subscriber"));

        click(fragment, "prefBuySubscription");
        LaTestSupport.idleFor(100);
        // Buying replaces the settings fragment with the purchase fragment after a short idle.
        assertTrue(activity.getCurrentAppFragment() instanceof BuySubscriptionFragment);
    }

    @Test
    public void theStoreSellsNothingSoBuyingLeavesTheReaderUnpaid() {
        SettingsActivity activity = open();
        click(settings(activity), "prefBuySubscription");
        LaTestSupport.idleFor(300);
        // The store returns no products, so a toast is shown and the monthly option stays hidden.
        assertEquals("No subscriptions available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.action_monthly).getVisibility());

        // The monthly button is hidden, so the purchase is started directly with the product id to
        // reach the failure path.
        activity.subsOptionsPurchase("la_digital_monthly");
        LaTestSupport.idleFor(300);

        android.app.Fragment error = activity.getFragmentManager().findFragmentByTag("confirmation-dialog");
        assertEquals("Something went wrong with the purchase. Please try again!",
                error.getArguments().getString(GenericDialogFragment.ARG_MESSAGE));
        assertFalse(PaywallHelper.getInstance().isPremiumUser());
        // Popping the back stack returns to settings, where the buy option is still offered
        // because the reader did not become premium.
        activity.getFragmentManager().popBackStackImmediate();
        assertNotNull(settings(activity).findPreference("prefBuySubscription"));
    }
}
