/*
 * Shows the registration choices: the email and Facebook buttons each pass a new LoginHelper for
 * that provider to the host, and the "have an account" line sends the host to login. The host is
 * taken through Utils.castOrThrow in onAttach and cleared in onDetach, and the click handlers use
 * it directly, so they rely on clicks arriving only while the fragment is attached. When the
 * paywall manager asks for it, the screen also builds an account description in which the second
 * and fourth parts are tappable links that open the terms-of-service and privacy URLs.
 */
package com.main.paywall.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.main.paywall.TextFormatter;
import com.main.paywall.login.LoginHelper;
import com.selrator.IMainApp;
import com.selrator.maincontroller.R;
import com.selrator.utils.Intents;
import com.selrator.utils.Utils;

public final class RegistrationFragment extends Fragment {

    /**
     * Set in onAttach and reset to null in onDetach; every click handler below dereferences it
     * without a null check.
     */
    private Interaction interaction;
    private View registrationVariantsContainer;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        interaction = Utils.castOrThrow(activity, Interaction.class);

    }

    public final void onAttach(Context context) {
        super.onAttach(context);
        interaction = Utils.castOrThrow(context, Interaction.class);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached fragment from holding on to the old activity.
        interaction = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        registrationVariantsContainer = view.findViewById(R.id.registration_variants);
        view.findViewById(R.id.action_registration_via_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                interaction.registerWith(new LoginHelper(LoginHelper.Provider.EMAIL));
            }
        });
        view.findViewById(R.id.action_registration_via_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                interaction.registerWith(new LoginHelper(LoginHelper.Provider.FB));
            }
        });
        TextView haveAccountView = (TextView) view.findViewById(R.id.action_have_account);
        // The formatter gets its styles in the same order and count as its parts: plain for
        // "part1", the link colour for "part2".
        TextFormatter.TextStyle defStyle = new TextFormatter.TextStyle(0, false, 0.0f);
        TextFormatter.TextStyle linkStyle = new TextFormatter.TextStyle(ContextCompat.getColor(getActivity(), R.color.link));
        TextFormatter haveAccountFormatter = new TextFormatter();
        haveAccountFormatter.parts = new String[]{getString(R.string.login_have_account_part1),
                getString(R.string.login_have_account_part2)};
        haveAccountView.setText(haveAccountFormatter.format(defStyle, linkStyle));
        haveAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                interaction.gotoLogin();
            }
        });
        TextView createAccountDesc = (TextView) view.findViewById(R.id.create_account_desc);
        // Only when the paywall manager returns true is the description rebuilt; otherwise
        // createAccountDesc keeps whatever the layout defines.
        if (((IMainApp) getActivity().getApplication()).getMainAppController().getPaywallManager().shouldSetupAccountDescriptionsInRegistration()) {
            String part1 = getString(R.string.login_create_account_desc1),
                    part2 = getString(R.string.login_create_account_desc2),
                    part3 = getString(R.string.login_create_account_desc3),
                    part4 = getString(R.string.login_create_account_desc4);

            // Declared final so the anonymous click callbacks can capture them; if a resource
            // resolves to an empty string, tapping that link does nothing.
            final String termsUrl = getString(R.string.terms_of_service_url);
            final String privacyUrl = getString(R.string.privacy_and_terms_url);

            TextFormatter.TextStyle defaultTextStyle = new TextFormatter.TextStyle(0, false, 0.0f);

            TextFormatter.TextStyle activeLinkStyle = new TextFormatter.TextStyle(ContextCompat.getColor(getActivity(), R.color.link),
                    new TextFormatter.ClickableSpanCallback() {
                        @Override
                        public final void onClick() {
                            if (!TextUtils.isEmpty(termsUrl)) {
                                Intents.openWeb(getActivity(), termsUrl);
                            }
                        }
                    });

            TextFormatter.TextStyle privacyLinkStyle = new TextFormatter.TextStyle(ContextCompat.getColor(getActivity(), R.color.link),
                    new TextFormatter.ClickableSpanCallback() {
                        @Override
                        public final void onClick() {
                            if (!TextUtils.isEmpty(privacyUrl)) {
                                Intents.openWeb(getActivity(), privacyUrl);
                            }
                        }
                    });

            TextFormatter formatter = new TextFormatter();
            // Five parts matched by five styles: part1 plain, part2 the terms link, part3 plain,
            // part4 the privacy link, and a plain "." so the sentence ends outside any link.
            formatter.parts = new String[]{part1, part2, part3, part4, "."};

            createAccountDesc.setText(formatter.format(defaultTextStyle, activeLinkStyle, defaultTextStyle, privacyLinkStyle, defaultTextStyle));
            // Without LinkMovementMethod, the TextView would not pass taps to the clickable spans,
            // and neither link would open.
            createAccountDesc.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    /**
     * Callbacks the host must provide; registerWith receives a LoginHelper already set to the
     * chosen provider.
     */
    public interface Interaction {
        void registerWith(LoginHelper loginHelper);

        void gotoLogin();

    }
}
