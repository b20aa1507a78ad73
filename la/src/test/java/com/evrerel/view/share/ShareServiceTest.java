/*
 * Registers two share targets with Robolectric's package manager, builds a ShareService on a plain
 * AppCompat host and drives the chooser dialog it shows. setUp adds the targets, one taking
 * message/rfc822 and text/plain and one taking text/plain only, then creates the service and
 * drains the main looper. latest() finds the showing chooser, choices() reads its row labels,
 * indexOf finds a target by part of its label, and pick() clicks a row and returns the intent that
 * click started. The tests check each app is listed once, that the picked app gets the story as
 * plain text, and that a second service reuses the chooser.
 */
package com.evrerel.view.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.cyvarix.next.la.R;
import com.evrerel.LaTesting;
import com.evrerel.flagship.features.articles.models.ArticleModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** Job 5: the share chooser lists the apps that take a share and hands the story to the one picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareServiceTest {

    /**
     * The theme is set before super.onCreate, so it is in effect before any view or dialog is
     * created.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.Theme_La);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Neither package is really installed; addShareTarget registers these component names as
     * activities that accept a send.
     */
    static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Compose");
    static final ComponentName FACEBOOK = new ComponentName("com.facebook.katana", "com.facebook.katana.Share");

    Host host;
    ShareService share;
    ArticleModel story;
    String url;

    /**
     * Adds the activity if absent, then one ACTION_SEND filter per MIME type; CATEGORY_DEFAULT is
     * added because an implicit intent only matches filters that declare it.
     */
    private static void addShareTarget(ShadowPackageManager packages, ComponentName component, String... types) throws Exception {
        packages.addActivityIfNotPresent(component);
        for (String type : types) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType(type);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(component, filter);
        }
    }

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Host.class).setup().get();
        ShadowPackageManager packages = shadowOf(host.getPackageManager());
        // MAIL gets two filters, so a lookup by type can reach it twice; the first test expects it
        // listed once.
        addShareTarget(packages, MAIL, "message/rfc822", "text/plain");
        addShareTarget(packages, FACEBOOK, "text/plain");
        url = LaTesting.storyUrl("library-reopens");
        story = LaTesting.article(url);
        share = new ShareService(host);
        // Idling the main looper runs whatever the service posted while being built, such as the
        // chooser fragment counted in the last test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The share chooser on screen (an AppCompat alert dialog); null if none. */
    private static AlertDialog latest() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is not an AppCompat AlertDialog, or one already dismissed, yields null.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private List<String> choices(AlertDialog dialog) {
        ListView list = dialog.getListView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each label is the string form of the adapter's item.
            names.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return names;
    }

    /** Where the app whose label names the given part sits in the chooser. */
    private static int indexOf(List<String> names, String part) {
        for (int i = 0; i < names.size(); i++) {
            // Only the label is lower-cased, so part must be given in lower case, as "mail" is.
            if (names.get(i).toLowerCase().contains(part)) {
                return i;
            }
        }
        throw new AssertionError(part + " not among " + names);
    }

    private Intent pick(int which) {
        AlertDialog dialog = latest();
        assertNotNull("no share chooser", dialog);
        ListView list = dialog.getListView();
        // The row's view, position and id go to performItemClick, with the position used as id
        // too; idling then runs the click's posted work, and getNextStartedActivity returns null
        // if nothing started.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void listsEachAppOnceAndSharesTheStoryWithTheOnePicked() {
        share.shareText(story.getTitle(), url);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = latest();
        assertNotNull(dialog);
        List<String> names = choices(dialog);
        // Two names for two apps, though MAIL has two matching filters.
        assertEquals(2, names.size());

        Intent sent = pick(indexOf(names, "facebook"));
        assertNotNull(sent);
        assertEquals(FACEBOOK, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The subject is the story's title and the text its URL.
        assertEquals("Neighborhood library reopens after repairs", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(url, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theMailAppGetsThePlainTextShareToo() {
        share.shareText(story.getTitle(), url);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = choices(latest());
        Intent sent = pick(indexOf(names, "mail"));
        assertEquals(MAIL, sent.getComponent());
        assertEquals("text/plain", sent.getType());
        assertEquals(url, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aSecondServiceOnTheSameScreenReusesTheChooser() {
        ShareService again = new ShareService(host);
        shadowOf(Looper.getMainLooper()).idle();
        // After a second ShareService is built and the looper idled, the screen still holds one
        // fragment, so the second service did not add a chooser of its own.
        assertEquals(1, host.getSupportFragmentManager().getFragments().size());
        again.shareText("Subject", "Body");
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = pick(0);
        assertEquals("Body", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The pick above consumed the started intent and nothing else was started, so one click
        // sends one share.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
