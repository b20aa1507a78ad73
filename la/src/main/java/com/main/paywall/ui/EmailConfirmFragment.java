/*
 * Shows the email-confirmation screen and passes taps on its resend-link button to the host
 * activity. The host is captured in onAttach, where it must implement Interaction or attaching
 * throws. It is cleared again in onDetach, so the click listener set up in onViewCreated checks
 * for null before calling resendLink, and a tap after detach does nothing.
 */
package com.main.paywall.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selrator.maincontroller.R;

public final class EmailConfirmFragment extends Fragment {

    /**
     * Callback that the host activity must implement to receive resend requests.
     */
    public interface Interaction {
        void resendLink();
    }

	/**
	 * Host callback, set while the fragment is attached and null before attach and after detach.
	 */
	Interaction interaction;

	/**
	 * Both onAttach overloads run the same null and type check, so whichever one the platform
	 * calls leaves interaction set to the host.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        if (activity == null) {
            throw new NullPointerException("Can not cast null to " + EmailConfirmFragment.Interaction.class.getSimpleName());
        } else if (activity instanceof EmailConfirmFragment.Interaction ) {
            interaction = (EmailConfirmFragment.Interaction) activity;
        } else {
            throw new ClassCastException(
                activity.getClass() + " must implement " + EmailConfirmFragment.Interaction.class.getSimpleName()
            );
        }
	}

    @Override
    public void onAttach(Context context)  {
        super.onAttach(context);
        if (context == null) {
            throw new NullPointerException("Can not cast null to " + EmailConfirmFragment.Interaction.class.getSimpleName());
        } else if (context instanceof EmailConfirmFragment.Interaction) {
            interaction = (EmailConfirmFragment.Interaction) context;
        } else {
            throw new ClassCastException(
                context.getClass() + " must implement " + EmailConfirmFragment.Interaction.class.getSimpleName()
            );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null when no inflater is given; otherwise inflates without attaching, because
        // the framework adds the returned view to container itself.
        return inflater == null ? null : inflater.inflate(R.layout.fragment_email_confirm, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops later clicks from reaching an activity the fragment no
        // longer belongs to.
        interaction = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            final Button actionResendLink = (Button) view.findViewById(R.id.action_resend_link);
            // If the layout has no resend button, the screen simply shows no working action.
            if (actionResendLink != null) {
                actionResendLink.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (interaction != null) {
                                interaction.resendLink();
                            }
                        }
                    }
                );
            }
        }
    }
}
