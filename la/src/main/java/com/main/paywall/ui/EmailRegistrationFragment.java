/*
 * Shows the email registration form and checks the email and password when the register button is
 * tapped. Valid entries are passed to the host, which must implement Interaction and also supplies
 * the password pattern and the switch to login. The register button stays disabled from a valid
 * tap until the host calls updateUI.
 */
package com.main.paywall.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.main.paywall.login.LoginHelper;
import com.main.paywall.util.Common;
import com.selrator.maincontroller.R;
import com.selrator.utils.Utils;

import java.util.regex.Pattern;

/**
 * Registration with an email address, a password and a zip code.
 */
public final class EmailRegistrationFragment extends Fragment {

    public interface Interaction {
        void connectForRegistration(LoginHelper loginHelper);

        void gotoLogin();

        Pattern getRegistrationPasswordPatternFromClient();
    }

    private Interaction interaction;
    private TextInputLayout email;
    private TextInputLayout password;
    private TextInputLayout zipCode;
    private Button registerButton;

    /**
     * Both onAttach overloads exist because older platforms call only the Activity version. Newer
     * ones call both, which simply sets the field twice.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        interaction = Utils.castOrThrow(activity, Interaction.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        interaction = Utils.castOrThrow(context, Interaction.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a host it has left.
        interaction = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_email_registration, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        email = (TextInputLayout) view.findViewById(R.id.email_input_layout);
        password = (TextInputLayout) view.findViewById(R.id.pass_input_layout);
        zipCode = (TextInputLayout) view.findViewById(R.id.zip_input_layout);
        registerButton = (Button) view.findViewById(R.id.action_register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed, but the password is passed exactly as typed, including any
                // spaces.
                String emailText = email.getEditText().getText().toString().trim();
                String passwordText = password.getEditText().getText().toString();
                boolean validEmail = LoginFragment.isValid(email.getEditText(), Common.emailPattern, false);
                // An empty password fails here, before the host's pattern is consulted.
                boolean validPassword = !TextUtils.isEmpty(passwordText) && LoginFragment.isValid(
                        password.getEditText(), interaction.getRegistrationPasswordPatternFromClient(), false);
                // Both errors are set or cleared on every tap, so a field corrected since the last
                // tap loses its old message.
                email.setError(validEmail ? null : getString(R.string.invalid_email_address));
                password.setError(validPassword ? null : getString(R.string.invalid_password));
                if (validEmail && validPassword) {
                    Utils.hideKeyboard(getActivity());
                    // The button stays disabled until updateUI runs, so repeated taps cannot start
                    // a second registration while one is pending.
                    registerButton.setEnabled(false);
                    // The zip code is trimmed and sent without any check.
                    interaction.connectForRegistration(new LoginHelper(emailText, passwordText, null, null,
                            zipCode.getEditText().getText().toString().trim()));
                }
            }
        });
        view.findViewById(R.id.action_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interaction.gotoLogin();
            }
        });
    }

    /**
     * Called when a registration attempt ends: the button works again, labelled with the given text
     * unless it is empty.
     */
    public void updateUI(String text) {
        // Before onViewCreated there is no button, so the call does nothing.
        if (registerButton == null) {
            return;
        }
        registerButton.setEnabled(true);
        if (!TextUtils.isEmpty(text)) {
            registerButton.setText(text);
        }
    }
}
