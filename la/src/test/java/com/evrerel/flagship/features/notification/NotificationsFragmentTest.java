/*
 * Checks the alerts list against an in-memory alert store kept by the Host activity. stored is the
 * source of truth, and every change to it goes through publish(), which pushes a copy into the
 * recent BehaviorSubject that the fragment subscribes to. The stub AlertManager builds each
 * NotificationModel from the alert's own fields and marks alerts read or deletes them in place.
 * The host records opened stories and reported exceptions, so the tests can check what the
 * fragment asked for. open() seeds three alerts of different ages, publishes them, adds
 * NotificationsFragment and waits for the rows.
 */
package com.evrerel.flagship.features.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvarix.next.la.R;
import com.evrerel.LaTesting;
import com.evrerel.flagship.content.notifications.NotificationData;
import com.evrerel.flagship.content.notifications.NotificationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Job 7: the alerts list. Alerts arrive by push, not from the server, so the host keeps them in
 * memory the way the app's alert store does; each points at a served story.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h2000dp")
public class NotificationsFragmentTest {

    public static class Host extends AppCompatActivity implements AlertManagerProvider, AlertsActivity {
        final List<NotificationData> stored = new ArrayList<>();
        /**
         * A BehaviorSubject replays its latest list, or its error, to a subscriber that arrives
         * later. That is why publishing before the fragment exists still reaches it.
         */
        final BehaviorSubject<List<NotificationData>> recent = BehaviorSubject.create();
        final List<String[]> opened = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
        /**
         * generateViewId gives the container an id unique within the app, which the fragment
         * transactions use as their target.
         */
        final int containerId = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_La);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(containerId);
            setContentView(content);
        }

        void publish() {
            // A copy is emitted so later edits to stored don't change a list the fragment already
            // holds.
            recent.onNext(new ArrayList<>(stored));
        }

        final AlertManager manager = new AlertManager() {
            @Override
            public Observable<List<NotificationData>> getRecentNotifications() {
                return recent;
            }

            @Override
            public Observable<NotificationModel> getNotificationModel(NotificationData data) {
                // The timestamp is epoch milliseconds stored as text, and Long.parseLong throws
                // NumberFormatException if it is not a number. A missing image URL becomes an
                // empty string.
                return Observable.just(new NotificationModel(data.headline, new Date(Long.parseLong(data.timestamp)),
                        data.storyUrl, data, data.imageUrl == null ? "" : data.imageUrl));
            }

            @Override
            public Observable<Void> deleteNotification(NotificationData data) {
                // remove() matches by equals(). Republishing lets the fragment redraw from the
                // shorter list.
                stored.remove(data);
                publish();
                // Void has no values, so the completion signal is a single null item.
                return Observable.just(null);
            }

            @Override
            public Observable<Void> readNotifications(List<NotificationData> list) {
                // Only alerts that are both stored and in the given list are flagged. This changes
                // the shared objects and publishes nothing.
                for (NotificationData data : stored) {
                    if (list.contains(data)) {
                        data.isRead = true;
                    }
                }
                return Observable.just(null);
            }

            @Override
            public Observable<Void> clearAllNotifications() {
                stored.clear();
                publish();
                return Observable.just(null);
            }

            @Override
            public Observable<Boolean> getAlertsEnabled() {
                return Observable.just(true);
            }
        };

        @Override
        public Observable<? extends AlertManager> getAlertManager() {
            return Observable.just(manager);
        }

        @Override
        public Fragment openAlertsList() {
            return null;
        }

        @Override
        public Fragment openAlertsSettings() {
            return null;
        }

        @Override
        public void openNotification(String url, String type) {
            opened.add(new String[]{url, type});
        }

        @Override
        public void sendException(Throwable e) {
            errors.add(e);
        }

        @Override
        public AlertsSettings getAlertsSettings() {
            return null;
        }
    }

    private static NotificationData alert(String id, String slug, String headline, long minutesAgo) {
        // The alert's id is passed to the NotificationData constructor, and the tests match on it
        // through the notifId field.
        NotificationData data = new NotificationData(id);
        data.headline = headline;
        data.storyUrl = LaTesting.storyUrl(slug);
        data.type = "ARTICLE";
        // The age is turned into an absolute time. For example, 90 minutes gives now minus
        // 5,400,000 ms.
        data.timestamp = String.valueOf(System.currentTimeMillis() - minutesAgo * 60000);
        return data;
    }

    private Host open() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The alerts are stored oldest, newest, middle (90, 5 and 30 minutes), so a newest-first
        // list must reorder them.
        host.stored.addAll(Arrays.asList(
                alert("n1", "coast-cleanup-record", "Volunteers haul a record load from the coast", 90),
                alert("n2", "election-measure-tight-race", "Election measure heads for a tight finish", 5),
                alert("n3", "library-reopens", "Neighborhood library reopens after repairs", 30)));
        host.publish();
        host.getSupportFragmentManager().beginTransaction().add(host.containerId, new NotificationsFragment()).commitNow();
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("Neighborhood library reopens after repairs"), root(host));
        return host;
    }

    private static View root(Host host) {
        return host.getWindow().getDecorView();
    }

    private static List<String> titles(Host host) {
        List<String> titles = new ArrayList<>();
        for (String text : LaTesting.texts(root(host))) {
            // Only rows whose text starts with one of the three headlines are kept, in screen
            // order, which drops labels and buttons.
            if (text.startsWith("Volunteers") || text.startsWith("Election") || text.startsWith("Neighborhood")) {
                titles.add(text);
            }
        }
        return titles;
    }

    @Test
    public void listsTheAlertsNewestFirstMarksThemReadAndATapOpensTheStory() throws Exception {
        Host host = open();
        // Sorted newest first, the order is 5, 30, 90 minutes: election, library, coast.
        assertEquals(Arrays.asList("Election measure heads for a tight finish",
                "Neighborhood library reopens after repairs", "Volunteers haul a record load from the coast"), titles(host));
        // Showing the list should have called readNotifications for every shown alert. notifId
        // names the failing alert in the message.
        for (NotificationData data : host.stored) {
            assertTrue(data.notifId, data.isRead);
        }
        LaTesting.tap(LaTesting.findText(root(host), "Neighborhood library reopens after repairs"));
        assertEquals(1, host.opened.size());
        assertEquals(LaTesting.storyUrl("library-reopens"), host.opened.get(0)[0]);
        assertEquals("ARTICLE", host.opened.get(0)[1]);
        // The story the alert names is one the server serves.
        assertEquals("Neighborhood library reopens after repairs",
                LaTesting.article(host.opened.get(0)[0]).getTitle());
    }

    @Test
    public void aSwipeDeletesTheAlert() throws Exception {
        Host host = open();
        RecyclerView list = LaTesting.find(root(host), RecyclerView.class);
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        LaTesting.waitFor(() -> titles(host).size() == 2, root(host));
        assertEquals(Arrays.asList("Neighborhood library reopens after repairs",
                "Volunteers haul a record load from the coast"), titles(host));
        assertEquals(2, host.stored.size());
    }

    @Test
    public void clearAllEmptiesTheListAndShowsTheEmptyMessage() throws Exception {
        Host host = open();
        // Clear all empties stored and publishes an empty list, which should leave no headline
        // rows and show the empty view.
        root(host).findViewById(R.id.notifications_clear_all).performClick();
        LaTesting.waitFor(() -> titles(host).isEmpty(), root(host));
        assertEquals(View.VISIBLE, root(host).findViewById(R.id.notifications_empty).getVisibility());
        assertTrue(host.stored.isEmpty());
    }

    @Test
    public void aStoreThatFailsIsReportedToTheHost() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The error is set before the fragment subscribes. The BehaviorSubject replays it, and the
        // fragment is expected to pass it to sendException.
        host.recent.onError(new IllegalStateException("store unreadable"));
        host.getSupportFragmentManager().beginTransaction().add(host.containerId, new NotificationsFragment()).commitNow();
        LaTesting.waitFor(() -> !host.errors.isEmpty());
        assertEquals("store unreadable", host.errors.get(0).getMessage());
    }
}
