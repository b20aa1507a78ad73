/*
 * Shows a dialog with two buttons that turn alerts on or off. It must be hosted by AlertsActivity,
 * and onAttach throws otherwise. It reads a screen type from its arguments. Either button, when
 * the screen type is 0, first asks the activity to open its alerts list, then stores the choice
 * through the static AlertsManager instance and closes the dialog.
 */
package com.selrator.notifications;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrator.maincontroller.R;
import com.evrerel.flagship.features.notification.AlertsActivity;

public final class AlertSettingsFragment extends DialogFragment {
    /**
     * Stays 0 when there are no arguments or the key is missing; 0 is the case in which both
     * buttons also open the alerts list.
     */
    int screenType;

    @Override
    public final void onAttach(final Context context) {
        // The check runs before super.onAttach, so a wrong host fails before attaching, and the
        // casts in the click handlers can rely on it.
        if (!(context instanceof AlertsActivity)) {
            String name = AlertsActivity.class.getName();
            throw new IllegalArgumentException("activity of type " + name + " is expected");
        }
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alert_settings, null);
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.screenType = arguments.getInt("param_screenType", 0);
        }
        rootView.findViewById(R.id.enableAlerts).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                if (AlertSettingsFragment.this.screenType == 0) {
                    ((AlertsActivity) AlertSettingsFragment.this.getActivity()).openAlertsList();
                }
                // getInstance throws IllegalStateException unless setDefaultInstance was called
                // earlier.
                AlertsManager.getInstance().setAlertsEnabled(true);
                // Allowing state loss lets the dialog close even after the activity has saved its
                // state.
                AlertSettingsFragment.this.dismissAllowingStateLoss();
            }
        });
        rootView.findViewById(R.id.disableAlerts).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                if (AlertSettingsFragment.this.screenType == 0) {
                    ((AlertsActivity) AlertSettingsFragment.this.getActivity()).openAlertsList();
                }
                AlertsManager.getInstance().setAlertsEnabled(false);
                AlertSettingsFragment.this.dismissAllowingStateLoss();
            }
        });
        return rootView;
    }
}
