/*
 * Tests how the push notification factory builds a shown notification from a push's title, alert
 * and actions JSON, against a local server started once per class. The push helper fills a Bundle
 * with the push extras and asks the shared UAirship push manager's factory for a notification
 * under an id, 7 by default. The tests feed each action's saved intent into the read and save
 * receivers. They also check that a newer push leaves an earlier one's pending intents live, that
 * a web push gets a single action, that topic tags follow the alert settings, and that a shown
 * alert is stored. Each test ends with LaTestSupport.reset.
 */
package com.dorbeza.notifications;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;

import com.dorbeza.LaTestSupport;
import com.dorbeza.activities.LatArticlesActivity;
import com.dorbeza.activities.MainActivity;
import com.evrerel.flagship.content.notifications.NotificationData;
import com.evrerel.sdk.WapoSDK;
import com.lorvalor.urbanairship.UrbanNotificationService;
import com.news.stubs.server.StubServer;
import com.selrator.notifications.AlertsManager;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LatNotificationFactoryTest {
    /**
     * The slug carried in the actions JSON; the Read action opens it and the Save action adds it
     * to the favourites references.
     */
    static final String SLUG = "slug/election-measure-tight-race";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    static Notification push(String title, String alert, String actionsJson) {
        // A fixed id for tests that show only one notification.
        return push(title, alert, actionsJson, 7);
    }

    static Notification push(String title, String alert, String actionsJson, int id) {
        Bundle bundle = new Bundle();
        bundle.putString(PushMessage.EXTRA_TITLE, title);
        bundle.putString(PushMessage.EXTRA_ALERT, alert);
        bundle.putString(PushMessage.EXTRA_ACTIONS, actionsJson);
        // Returns the factory's result as is, which is null when alerts are off, as the first test
        // asserts.
        return UAirship.shared().getPushManager().getNotificationFactory().createNotification(new PushMessage(bundle), id);
    }

    @Test
    public void aPushShowsOnlyWithAlertsOnAndItsActionsReadOrSaveTheArticle() {
        Application app = RuntimeEnvironment.getApplication();
        // Alerts have not been enabled yet, so no notification is built.
        assertNull(push("Election", "The measure leads", "{\"^d\":\"" + SLUG + "\"}"));

        AlertsManager.getInstance().setAlertsEnabled(true);
        Notification notification = push("Election", "The measure leads", "{\"^d\":\"" + SLUG + "\"}");

        assertEquals("Election", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The measure leads", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The actions are expected in this order, Read at index 0 and Save at index 1, and the
        // rest of the test relies on those indexes.
        assertEquals(Arrays.asList("Read", "Save"),
                Arrays.asList(notification.actions[0].title.toString(), notification.actions[1].title.toString()));

        // Read: the main screen opens on the article.
        Intent read = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        new com.selrator.notifications.ReadArticleReceiver().onReceive(app, read);
        // The Read receiver starts MainActivity; building that activity with the same intent
        // should make it start the article screen with the slug under "ArticlesActivity.article".
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(LatArticlesActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(SLUG, article.getStringExtra("ArticlesActivity.article"));

        // Save: the article joins the saved ones without opening anything.
        Intent save = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        new com.selrator.notifications.SaveArticleReceiver().onReceive(app, save);
        // Saving finishes asynchronously, so the test idles until the slug appears in the
        // favourites references, then checks that it is the only entry.
        LaTestSupport.idleUntil(() -> WapoSDK.getCacheManager().getReferences("tgam://favorites").contains(SLUG));
        assertEquals(Collections.singletonList(SLUG), WapoSDK.getCacheManager().getReferences("tgam://favorites"));
        // Saving must not start any activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEarlierPushKeepsItsReadAndSaveWhenANewerOneArrives() {
        AlertsManager.getInstance().setAlertsEnabled(true);
        // Two pushes for the same slug under ids 7 and 8; the earlier notification's content and
        // action intents must not be cancelled by the later one.
        Notification earlier = push("Election", "The measure leads", "{\"^d\":\"" + SLUG + "\"}", 7);
        push("Election", "The count is final", "{\"^d\":\"" + SLUG + "\"}", 8);

        assertFalse(shadowOf(earlier.contentIntent).isCanceled());
        assertFalse(shadowOf(earlier.actions[0].actionIntent).isCanceled());
        assertFalse(shadowOf(earlier.actions[1].actionIntent).isCanceled());
    }

    @Test
    public void aWebPushHasNoSaveAction() {
        AlertsManager.getInstance().setAlertsEnabled(true);
        // A null title and an actions JSON keyed "^u" with a page address; the test expects one
        // action whose intent carries type "WEB" and that address, and no Save action.
        Notification notification = push(null, "Vote guide", "{\"^u\":\"http://localhost:8089/la/pages/help\"}");

        assertEquals(1, notification.actions.length);
        Intent read = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals("WEB", read.getStringExtra("type"));
        assertEquals("http://localhost:8089/la/pages/help", read.getStringExtra("url"));
    }

    @Test
    public void theAppSubscribesToTheDefaultTopicsOnceAndTheSettingsToggleThem() {
        // Without any setup, the tags already include breaking-news and top-news and leave out
        // sports; these are the topics the app subscribes to at start.
        assertTrue(UAirship.shared().getPushManager().getTags().containsAll(Arrays.asList("breaking-news", "top-news")));
        assertFalse(UAirship.shared().getPushManager().getTags().contains("sports"));

        // After topics are toggled in AlertsManager, a second call to subscribeToDefaults must not
        // add breaking-news back, so the tags follow the settings. The cast assumes the installed
        // manager is a LatAlertsManager.
        AlertsManager.getInstance().enableAlertsTopic("breaking-news", false);
        AlertsManager.getInstance().enableAlertsTopic("sports", true);
        ((LatAlertsManager) AlertsManager.getInstance()).subscribeToDefaults();

        assertFalse(UAirship.shared().getPushManager().getTags().contains("breaking-news"));
        assertTrue(UAirship.shared().getPushManager().getTags().contains("sports"));
    }

    @Test
    public void aShownAlertWhoseTextHoldsNullIsStored() {
        AlertsManager.getInstance().setAlertsEnabled(true);
        // The alert text holds "null" inside "annulled"; the test expects exactly one stored
        // alert, with the full text as its kicker.
        push("Council", "The vote was annulled", "{\"^d\":\"" + SLUG + "\"}");

        // Reads the stored alerts through the service's static instance field.
        List<NotificationData> stored = UrbanNotificationService.instance.alertDataStore.getAll();
        assertEquals(1, stored.size());
        assertEquals("The vote was annulled", stored.get(0).kicker);
    }
}
