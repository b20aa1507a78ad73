/*
 * Shows the host's alerts in a RecyclerView. Each onResume subscribes to the recent-alert list,
 * loads a model for every alert in list order, and on the main thread replaces the adapter's items
 * with those models sorted newest first; onPause ends that subscription. Each time a list is
 * shown, its unread alerts are sent to readNotifications. Swipe, tap and the clear-all button each
 * run one action. Every manager call goes through alertManager, which takes only the first manager
 * the host emits.
 */
package com.evrerel.flagship.features.notification;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrerel.flagship.content.notifications.NotificationData;
import com.evrerel.flagship.content.notifications.NotificationModel;
import com.evrerel.flagship.features.nightmode.NightModeProvider;
import com.lorvalor.android.notifications.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The list of recent alerts, newest first. Unread alerts are highlighted; the list marks them read
 * once shown. A tap opens the alert's link, a swipe deletes it, and the header clears all. The
 * host must be an AlertManagerProvider and an AlertsActivity.
 */
public class NotificationsFragment extends Fragment implements NotificationClickListener, NotificationSwipeListener {
    private static final String TAG = NotificationsFragment.class.getSimpleName();

    /**
     * Whether the "clear all" header shows above the list.
     */
    public boolean isShowingHeader = true;

    /**
     * Created once with the fragment and kept across view re-creation; show replaces its items as
     * a whole.
     */
    private final NotificationsAdapter adapter = new NotificationsAdapter();
    private TextView emptyView;
    /**
     * The list subscription, which is live only between onResume and onPause.
     */
    private Subscription subscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked at attach because later code casts the activity to both types.
        if (!(context instanceof AlertManagerProvider) || !(context instanceof AlertsActivity)) {
            throw new IllegalStateException(context.getClass().getName() + " must implement "
                    + AlertManagerProvider.class.getName() + " and " + AlertsActivity.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.notifications_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // A swipe in either direction deletes an alert, and dragging is off: there are no drag
        // directions and onMove returns false.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                // A holder that is being removed or not yet laid out reports NO_POSITION, and such
                // swipes are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    // The row is not removed from the adapter here; it goes when the store emits
                    // its changed list and show rebuilds the items.
                    onNotificationSwiped(adapter.items.get(position));
                }
            }
        }).attachToRecyclerView(list);
        emptyView = (TextView) view.findViewById(R.id.notifications_empty);
        View header = view.findViewById(R.id.notifications_header);
        // isShowingHeader is read only here, so it must be set before the view is created.
        header.setVisibility(isShowingHeader ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.notifications_clear_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the store, and the list updates through the same
                // subscription that onResume started.
                run(alertManager().flatMap(new Func1<AlertManager, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(AlertManager manager) {
                        return manager.clearAllNotifications();
                    }
                }));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read once per resume: false when the host is not a NightModeProvider, and a change made
        // while resumed does not recolor rows until the next resume.
        adapter.nightMode = getActivity() instanceof NightModeProvider
                && ((NightModeProvider) getActivity()).getNightModeManager().getImmediateNightModeStatus();
        // For each emitted list, concatMap loads the alerts' models one after another in list
        // order, and toList emits a single list only after every model observable completes; three
        // alerts that each yield one model give one list of three.
        subscription = alertManager().flatMap(new Func1<AlertManager, Observable<List<NotificationModel>>>() {
            @Override
            public Observable<List<NotificationModel>> call(final AlertManager manager) {
                return manager.getRecentNotifications().flatMap(
                        new Func1<List<NotificationData>, Observable<List<NotificationModel>>>() {
                            @Override
                            public Observable<List<NotificationModel>> call(List<NotificationData> list) {
                                return Observable.from(list).concatMap(new Func1<NotificationData, Observable<NotificationModel>>() {
                                    @Override
                                    public Observable<NotificationModel> call(NotificationData data) {
                                        return manager.getNotificationModel(data);
                                    }
                                }).toList();
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<NotificationModel>>() {
            @Override
            public void call(List<NotificationModel> models) {
                show(models);
            }
        }, new Action1<Throwable>() {
            // An error ends the subscription, so nothing reloads until the next onResume.
            @Override
            public void call(Throwable e) {
                Log.e(TAG, "Unable to load notifications", e);
                ((AlertsActivity) getActivity()).sendException(e);
            }
        });
    }

    @Override
    public void onPause() {
        // Unsubscribing also stops any model loads still running.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onPause();
    }

    private void show(List<NotificationModel> models) {
        // A copy is sorted, so the list passed in is left untouched.
        List<NotificationModel> sorted = new ArrayList<>(models);
        // b is compared to a, so a later time sorts first and the newest alert is at the top.
        Collections.sort(sorted, (a, b) -> b.time.compareTo(a.time));
        adapter.items.clear();
        adapter.items.addAll(sorted);
        adapter.notifyDataSetChanged();
        // The empty view shows only when the list has no alerts.
        emptyView.setVisibility(sorted.isEmpty() ? View.VISIBLE : View.GONE);
        final List<NotificationData> unread = new ArrayList<>();
        for (NotificationModel model : sorted) {
            if (!model.notificationData.isRead) {
                unread.add(model.notificationData);
            }
        }
        // Only unread alerts are sent, so a list with every alert read writes nothing, and take(1)
        // stops after the first emission of the read action.
        if (!unread.isEmpty()) {
            // Marked read in the store; the highlight stays until the list is shown again.
            run(alertManager().flatMap(new Func1<AlertManager, Observable<Void>>() {
                @Override
                public Observable<Void> call(AlertManager manager) {
                    return manager.readNotifications(unread);
                }
            }).take(1));
        }
    }

    /**
     * Opens the alert through the host by its story URL and type; the alert's read state is not
     * changed here.
     */
    @Override
    public void onNotificationClick(NotificationModel notification) {
        ((AlertsActivity) getActivity()).openNotification(notification.notificationData.storyUrl,
                notification.notificationData.type);
    }

    @Override
    public void onNotificationSwiped(final NotificationModel notification) {
        run(alertManager().flatMap(new Func1<AlertManager, Observable<Void>>() {
            @Override
            public Observable<Void> call(AlertManager manager) {
                return manager.deleteNotification(notification.notificationData);
            }
        }));
    }

    /**
     * take(1) makes each action use the first manager the host provides and then complete, so an
     * action does not run again if the provider emits again.
     */
    private Observable<? extends AlertManager> alertManager() {
        return ((AlertManagerProvider) getActivity()).getAlertManager().take(1);
    }

    /**
     * Results are ignored and errors are only logged; the Subscription is not kept, so pausing the
     * fragment does not stop an action that is running.
     */
    private static void run(Observable<Void> action) {
        action.subscribe(new Action1<Void>() {
            @Override
            public void call(Void ignored) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                Log.e(TAG, "Notification action failed", e);
            }
        });
    }

    /**
     * An inner class so that row taps can call the fragment's onNotificationClick; onResume sets
     * nightMode before the list subscription starts.
     */
    final class NotificationsAdapter extends RecyclerView.Adapter<NotificationHolder> {
        final List<NotificationModel> items = new ArrayList<>();
        boolean nightMode;

        @Override
        public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NotificationHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_item, parent, false));
        }

        @Override
        public void onBindViewHolder(NotificationHolder holder, int position) {
            final NotificationModel model = items.get(position);
            Context context = holder.itemView.getContext();
            holder.title.setText(model.title);
            // Shown relative to the current time, such as "5 minutes ago", and not updated while
            // the row stays on screen.
            holder.time.setText(DateUtils.getRelativeTimeSpanString(model.time.getTime()));
            // Title and time share one text color chosen by night mode, while the background also
            // depends on the read flag, which is what highlights unread rows.
            int textColor = ContextCompat.getColor(context, UilibKt.getTextColorRes(nightMode));
            holder.title.setTextColor(textColor);
            holder.time.setTextColor(textColor);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context,
                    UilibKt.getNotificationItemBgColorRes(nightMode, model.notificationData.isRead)));
            // A new listener per bind captures this row's model, so a recycled row opens the right
            // alert.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNotificationClick(model);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Static and holding only the two text views that onBindViewHolder fills.
     */
    static final class NotificationHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;

        NotificationHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.notification_title);
            time = (TextView) itemView.findViewById(R.id.notification_time);
        }
    }
}
