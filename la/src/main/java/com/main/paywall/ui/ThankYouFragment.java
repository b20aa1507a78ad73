/*
 * Draws one of five thank-you screens picked by an int screen type in the arguments: 0 logged in
 * but not subscribed, 1 logged in and subscribed, 2 subscribed but not logged in, 3 generic, 4 a
 * reminder of type 2. onViewCreated looks up every view, sets the title and description from
 * resources (for types 1 and 3, paywall-manager text can replace the description), and sets which
 * of the purchase, done, login/register and skip controls are shown. The fragment is itself the
 * click listener, and onClick maps each view id to one of the host's Interaction callbacks.
 */
package com.main.paywall.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.main.paywall.TextFormatter;
import com.selrator.IMainApp;
import com.selrator.maincontroller.R;

public final class ThankYouFragment extends Fragment implements View.OnClickListener {

    /**
     * View references, package-visible, all filled in onViewCreated before the screen-type switch
     * uses them.
     */
    TextView description;
    Button done,
            login,
            purchase,
            register;
    LinearLayout loginContainer;
    ProgressBar progressBar;
    /* package */ int screenType;
    TextView skip;
    TextView skipBelowRegister;
    TextView title;
    /**
     * Null when the host does not implement Interaction, and again after onDetach; onClick calls
     * it without a check.
     */
    private Interaction listener;

    public static ThankYouFragment newInstance(int screenType) {
        ThankYouFragment fragment = new ThankYouFragment();
        Bundle args = new Bundle();
        args.putInt("param_screenType", screenType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Either shows an underlined "skip" link that goes through this fragment's onClick (which
     * closes) or hides it with GONE so it takes no space, as the paywall manager decides.
     */
    private void setUpSkip(TextView textView) {
        if (((IMainApp) getActivity().getApplication()).getMainAppController().getPaywallManager().shouldShowSkipInThankyouScreen()) {
            TextFormatter.TextStyle defStyle1 = new TextFormatter.TextStyle(ContextCompat.getColor(this.getActivity(), R.color.underline));
            TextFormatter formatter = new TextFormatter();
            formatter.parts = new String[]{this.getString(R.string.skip)};
            textView.setText(formatter.format(defStyle1));
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(this);
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof Interaction) {
            listener = (Interaction) activity;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Interaction) {
            listener = (Interaction) context;
        }
    }

    /**
     * Done and both skip views all close the screen; an id not listed is ignored.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.purchase_link) {
            listener.onPurchaseFlowInitiated();
        } else if (id == R.id.register_link) {
            listener.onRegistrationFlowInitiated();
        } else if (id == R.id.login_link) {
            listener.onLoginFlowInitiated();
        } else if (id == R.id.done_link || id == R.id.skip_text || id == R.id.skip_text_below_register) {
            listener.close();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_thankyou, container,
                false);
        return rootView;
    }


    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = (TextView) view.findViewById(R.id.generic_title);
        description = (TextView) view.findViewById(R.id.description_text);
        login = (Button) view.findViewById(R.id.login_link);
        register = (Button) view.findViewById(R.id.register_link);
        purchase = (Button) view.findViewById(R.id.purchase_link);
        done = (Button) view.findViewById(R.id.done_link);
        skip = (TextView) view.findViewById(R.id.skip_text);
        skipBelowRegister = (TextView) view.findViewById(R.id.skip_text_below_register);
        loginContainer = (LinearLayout) view.findViewById(R.id.login_container);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        // Screen type to show, defaulting to the generic screen
        Bundle args = getArguments();

        // Left alone when there are no arguments, so screenType keeps its previous value, 0 on a
        // new fragment.
        if (args != null) {
            screenType = args.getInt("param_screenType", 3);
        }

        // Hidden for every screen type; nothing in this fragment shows it again.
        progressBar.setVisibility(View.GONE);
        // Start empty so a screen type outside 0 to 4 matches no case and ends with blank title
        // and description, with control visibility left as the layout defines it.
        String titleText = "";
        String descText = "";
        switch (screenType) {

            case 0:
                // The user is logged in but not subscribed. Ask the user
                // to subscribe or continue on the free tier
                titleText = getString(R.string.thankyou_title_logged_in_not_subscribed);
                descText = getString(R.string.thankyou_text_logged_in_not_subscribed);
                loginContainer.setVisibility(View.GONE);
                done.setVisibility(View.GONE);
                purchase.setVisibility(View.VISIBLE);
                // Only the controls made visible in each case get a click listener, so a hidden
                // button can never reach onClick.
                purchase.setOnClickListener(this);
                setUpSkip(skip);
                break;
            case 1:
                // The user has logged in successfully and has been confirmed to
                // be a valid subscriber
                titleText = getString(R.string.thankyou_title_logged_in_subscribed);
                descText = getString(R.string.thankyou_text_logged_in_subscribed);
                // Non-empty app-specific text for type 1 replaces the resource description; the
                // same lookup with type 3 is used for the generic screen.
                if (!TextUtils.isEmpty(((IMainApp) getActivity().getApplication()).getMainAppController().getPaywallManager().getAppSpecificLoginDescriptionPostLoginForExistingSubs(getActivity(), 1))) {
                    descText = ((IMainApp) getActivity().getApplication()).getMainAppController().getPaywallManager().getAppSpecificLoginDescriptionPostLoginForExistingSubs(getActivity(), 1);
                }
                loginContainer.setVisibility(View.GONE);
                done.setVisibility(View.VISIBLE);
                done.setOnClickListener(this);
                purchase.setVisibility(View.GONE);
                break;
            case 2:
                // The user is subscribed and unauthenticated
                titleText = getString(R.string.thankyou_title_subscribed_not_logged_in);
                descText = getString(R.string.thankyou_text_subscribed_not_logged_in);
                loginContainer.setVisibility(View.VISIBLE);
                purchase.setVisibility(View.GONE);
                done.setVisibility(View.GONE);
                // Types 2 and 4 show the login container and wire both login and register; the
                // skip link sits below the register button here, and above it for type 0.
                login.setOnClickListener(this);
                register.setOnClickListener(this);
                setUpSkip(skipBelowRegister);
                break;
            case 3:
                // Generic thank-you screen
                titleText = getString(R.string.thankyou_title_generic);
                descText = getString(R.string.thankyou_text_generic);
                if (!TextUtils.isEmpty(((IMainApp) getActivity().getApplication()).getMainAppController().getPaywallManager().getAppSpecificLoginDescriptionPostLoginForExistingSubs(getActivity(), 3))) {
                    descText = ((IMainApp) getActivity().getApplication()).getMainAppController().getPaywallManager().getAppSpecificLoginDescriptionPostLoginForExistingSubs(getActivity(), 3);
                }
                loginContainer.setVisibility(View.GONE);
                done.setVisibility(View.VISIBLE);
                done.setOnClickListener(this);
                purchase.setVisibility(View.GONE);
                break;
            case 4:
                // Reminder that the user is subscribed but not logged in
                titleText = getString(R.string.thankyou_reminder_title_subscribed_not_logged_in);
                descText = getString(R.string.thankyou_reminder_text_subscribed_not_logged_in);
                loginContainer.setVisibility(View.VISIBLE);
                purchase.setVisibility(View.GONE);
                done.setVisibility(View.GONE);
                login.setOnClickListener(this);
                register.setOnClickListener(this);
                setUpSkip(skipBelowRegister);
                break;
        }
        // Set after the switch so that every screen type, including an unmatched one, shows both
        // labels.
        title.setVisibility(View.VISIBLE);
        description.setVisibility(View.VISIBLE);
        title.setText(titleText);
        description.setText(descText);
    }

    /**
     * Callbacks the host must provide; close is reached from the Done button and from both skip
     * links.
     */
    public interface Interaction {

        void close();

        void onLoginFlowInitiated();

        void onPurchaseFlowInitiated();

        void onRegistrationFlowInitiated();
    }
}
