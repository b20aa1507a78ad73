/*
 * Shows a master alerts switch above a list of per-topic switches. On view creation it takes the
 * AlertsManager from the application controller and sets the master switch and the adapter's
 * enabled flag from the stored setting. It then subscribes to the manager's topic stream,
 * replacing the adapter's rows with each non-null list on the main thread. The master switch
 * stores the setting and enables or disables the topic rows. A topic row replaces its own list
 * entry, stores that topic's choice and turns the master switch on. The subscription is released
 * in onDestroyView.
 */
package com.selrator.notifications;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.selrator.IMainApp;
import com.selrator.maincontroller.R;
import com.evrerel.flagship.features.notification.AlertsSettings;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class AlertTopicsFragment extends Fragment {
    /**
     * Package-private so the anonymous listener and subscriber can reach it.
     */
    AlertTopicsAdapter adapter;
    private SwitchCompat generalSwitcher;
    private Subscription subscription;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alert_topics, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Null if the view was destroyed before onViewCreated subscribed.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager comes from the application controller, not from the static
        // getInstance used by AlertSettingsFragment.
        final AlertsManager alertsManager = ((IMainApp) getContext().getApplicationContext()).getMainAppController().getAlertsManager();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.topics_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        this.adapter = new AlertTopicsAdapter(new OnTopicChanged());
        recyclerView.setAdapter(this.adapter);
        this.generalSwitcher = (SwitchCompat) view.findViewById(R.id.breaking_news).findViewById(R.id.switcher);
        generalSwitcher.setText(R.string.mc_alert_topics_master_topic);
        // The state is set before the listener is attached, so the initial value is not written
        // back to the manager.
        generalSwitcher.setChecked(alertsManager.isAlertsEnabled());
        this.adapter.setAlertsEnabled(alertsManager.isAlertsEnabled());
        generalSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alertsManager.setAlertsEnabled(isChecked);
                AlertTopicsFragment.this.adapter.setAlertsEnabled(isChecked);
            }
        });
        // observeOn the main thread is needed because onNext changes the adapter and notifies the
        // RecyclerView. Errors and completion are ignored, so the rows keep the last list
        // received.
        this.subscription = alertsManager.getAlertsTopics().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<AlertsSettings.AlertTopicInfo>>() {
            public final void onCompleted() {
            }

            public final void onError(Throwable e) {
            }

            @Override
            public final void onNext(List<AlertsSettings.AlertTopicInfo> alertTopicInfoList) {
                AlertTopicsAdapter alertTopicsAdapter = AlertTopicsFragment.this.adapter;
                // A null emission leaves the current rows unchanged.
                if (alertTopicInfoList != null) {
                    alertTopicsAdapter.topics.clear();
                    alertTopicsAdapter.topics.addAll(alertTopicInfoList);
                    alertTopicsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    final class OnTopicChanged implements AlertTopicsAdapter.TopicChangeListener {
        @Override
        public final void onTopicChanged(AlertsSettings.AlertTopicInfo alertTopicInfo) {
            // The manager is looked up again from the application context on each change, rather
            // than kept from onViewCreated.
            AlertsManager alertsManager = ((IMainApp) AlertTopicsFragment.this.getContext().getApplicationContext()).getMainAppController().getAlertsManager();
            alertsManager.enableAlertsTopic(alertTopicInfo.topic.topicKey, alertTopicInfo.isEnabled);
            // Choosing any topic forces alerts on overall. If the master switch was off,
            // setChecked fires its listener, which stores true again and re-enables the rows
            // through the adapter.
            alertsManager.setAlertsEnabled(true);
            AlertTopicsFragment.this.generalSwitcher.setChecked(true);
        }
    }

    static final class AlertTopicsAdapter extends RecyclerView.Adapter {
        private boolean alertsEnabled;
        private LayoutInflater layoutInflater;
        /**
         * Replaced in place by the fragment's subscriber and updated one entry at a time by the
         * row listeners.
         */
        List<AlertsSettings.AlertTopicInfo> topics = new ArrayList<>();
        final TopicChangeListener topicChangeListener;

        interface TopicChangeListener {
            void onTopicChanged(AlertsSettings.AlertTopicInfo alertTopicInfo);
        }

        AlertTopicsAdapter(TopicChangeListener topicChangeListener) {
            this.topicChangeListener = topicChangeListener;
        }

        public final int getItemCount() {
            return this.topics.size();
        }

        /**
         * A full rebind is needed so every visible row's enabled state follows the new flag.
         */
        public final void setAlertsEnabled(boolean alertsEnabled) {
            this.alertsEnabled = alertsEnabled;
            notifyDataSetChanged();
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AlertTopicHolder alertTopicHolder = (AlertTopicHolder) holder;
            final AlertsSettings.AlertTopicInfo alertTopicInfo = this.topics.get(position);
            alertTopicHolder.switcher.setText(alertTopicInfo.topic.displayName);
            // The old listener is removed first because holders are recycled; otherwise restoring
            // the checked state could fire the listener of the topic the holder showed before.
            alertTopicHolder.switcher.setOnCheckedChangeListener(null);
            alertTopicHolder.switcher.setChecked(alertTopicInfo.isEnabled);
            alertTopicHolder.switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A new info object replaces the entry. The position is read at click time, so
                    // it reflects the row's current place in the list.
                    AlertsSettings.AlertTopicInfo updatedInfo = new AlertsSettings.AlertTopicInfo(alertTopicInfo.topic, isChecked);
                    topics.set(alertTopicHolder.getAdapterPosition(), updatedInfo);
                    topicChangeListener.onTopicChanged(updatedInfo);
                }
            });
            // Rows can't be toggled while alerts are off overall.
            alertTopicHolder.switcher.setEnabled(this.alertsEnabled);
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // The inflater is created once, from the context of the first parent seen.
            if (this.layoutInflater == null) {
                this.layoutInflater = LayoutInflater.from(context);
            }
            View view = this.layoutInflater.inflate(R.layout.alert_topic, parent, false);
            return new AlertTopicHolder(view);
        }
    }

    static final class AlertTopicHolder extends RecyclerView.ViewHolder {
        final CompoundButton switcher;

        public AlertTopicHolder(View view) {
            super(view);
            this.switcher = (CompoundButton) view.findViewById(R.id.switcher);
        }
    }
}
