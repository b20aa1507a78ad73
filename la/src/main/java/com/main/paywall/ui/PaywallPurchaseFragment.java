/*
 * Builds the paywall blocking screen: the Common.BlockingViewType passed in the arguments picks
 * the heading and subheading text, the purchase button and login link call back into the hosting
 * activity through Interaction, and the login link shows either text from the paywall manager or a
 * default underlined prompt. The host is held only through a weak reference set in onAttach, so
 * every use checks both the reference and what it points to, and clicks do nothing if the host
 * does not implement Interaction. If the host reports a logged-in user, the login link becomes a
 * disabled "logged in" label.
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
import android.widget.TextView;

import com.main.paywall.TextFormatter;
import com.main.paywall.util.Common;
import com.selrator.IMainApp;
import com.selrator.maincontroller.R;

import java.lang.ref.WeakReference;

public final class PaywallPurchaseFragment extends Fragment {
    /**
     * Stays null when the host does not implement Interaction; every reader treats null and a
     * cleared reference the same way, as "no host to notify".
     */
    private WeakReference<Interaction> interactionListener;

    /**
     * Stores the view type as a Serializable under "view_type", the key onCreateView reads back; a
     * null type leaves the layout's default label text in place.
     */
    public static PaywallPurchaseFragment instance(Common.BlockingViewType viewType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("view_type", viewType);
        PaywallPurchaseFragment fragment = new PaywallPurchaseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both onAttach overloads store the same host, so it does no harm when the platform calls both
     * of them for one attach.
     */
    @Override
    public final void onAttach(Activity activity) {
        if (activity instanceof Interaction) {
            this.interactionListener = new WeakReference<>((Interaction)activity);
        }

        super.onAttach(activity);
    }

    public final void onAttach(Context context) {
        if (context instanceof Interaction) {
            this.interactionListener = new WeakReference<>((Interaction)context);
        }

        super.onAttach(context);
    }

    /**
     * Inflates without attaching, because the framework adds the returned view to the container
     * itself; only SubscriberOnly and SpecialSection replace the two labels, and any other type
     * keeps the layout's text.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paywall_purchase, container, false);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            Object viewType = arguments.get("view_type");
            if (viewType instanceof Common.BlockingViewType) {
                if (viewType == Common.BlockingViewType.SubscriberOnly) {
                    TextView hitYouLimitLabel = (TextView)view.findViewById(R.id.hit_you_limit_label);
                    TextView purchaseOrLoginLabel = (TextView)view.findViewById(R.id.purchase_or_login_label);
                    hitYouLimitLabel.setText(this.getString(R.string.subscriber_only_content));
                    purchaseOrLoginLabel.setText(this.getString(R.string.can_purchase_monthly));
                } else if (viewType == Common.BlockingViewType.SpecialSection) {
                    TextView hitYouLimitLabel = (TextView)view.findViewById(R.id.hit_you_limit_label);
                    TextView purchaseOrLoginLabel = (TextView)view.findViewById(R.id.purchase_or_login_label);
                    hitYouLimitLabel.setText(this.getString(R.string.special_content_label));
                    purchaseOrLoginLabel.setText(this.getString(R.string.special_content_description_label));
                }
            } else if (viewType == Common.BlockingViewType.SpecialSection) {
                TextView hitYouLimitLabel = (TextView)view.findViewById(R.id.hit_you_limit_label);
                TextView purchaseOrLoginLabel = (TextView)view.findViewById(R.id.purchase_or_login_label);
                hitYouLimitLabel.setText(this.getString(R.string.special_content_label));
                purchaseOrLoginLabel.setText(this.getString(R.string.special_content_description_label));
            }
        }

        return view;
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button purchaseButton = (Button)view.findViewById(R.id.purchase_button);
        TextView loginTextView = (TextView)view.findViewById(R.id.log_in_textview);

        // Looks up the host at click time rather than keeping a strong copy, so a host that has
        // been collected gets no call.
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (PaywallPurchaseFragment.this.interactionListener != null) {
                    Interaction interaction = (Interaction)PaywallPurchaseFragment.this.interactionListener.get();
                    if (interaction != null) {
                        interaction.gotoPurchaseSubscription();
                    }
                }

            }
        });
        loginTextView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (PaywallPurchaseFragment.this.interactionListener != null) {
                    Interaction interaction = (Interaction)PaywallPurchaseFragment.this.interactionListener.get();
                    if (interaction != null) {
                        interaction.gotoLogIn();
                    }
                }

            }
        });

        CharSequence loginText;
        // An app-specific login text from the paywall manager wins when it is non-empty; otherwise
        // a one-part TextFormatter styled with the underline colour builds the default "have
        // account" prompt.
        if (TextUtils.isEmpty(((IMainApp)this.getActivity().getApplication()).getMainAppController().getPaywallManager().getLogInTextInPurchaseScreen(this.getActivity()))) {
            new TextFormatter.TextStyle(0, false, 0.0f);
            TextFormatter.TextStyle hashTagStyle = new TextFormatter.TextStyle(ContextCompat.getColor(this.getActivity(), R.color.underline));
            TextFormatter formatter = new TextFormatter();
            formatter.parts = new String[]{this.getString(R.string.have_account)};
            loginText = formatter.format(hashTagStyle);
        } else {
            loginText = ((IMainApp)this.getActivity().getApplication()).getMainAppController().getPaywallManager().getLogInTextInPurchaseScreen(this.getActivity());
        }

        loginTextView.setText(loginText);
        // Runs after setText, so a logged-in user's label replaces either login text, and
        // disabling the view stops the login click listener from firing.
        if (this.interactionListener != null) {
            Interaction listener = (Interaction)this.interactionListener.get();
            if (listener != null && listener.isLoggedIn()) {
                loginTextView.setText(this.getString(R.string.logged_in));
                loginTextView.setTextColor(ContextCompat.getColor(this.getActivity(), R.color.text_disabled));
                loginTextView.setEnabled(false);
            }
        }

    }

    /**
     * Callbacks the hosting activity implements; isLoggedIn is asked only once, when the view is
     * created, so later login changes are not reflected until the view is rebuilt.
     */
    public interface Interaction {
        void gotoPurchaseSubscription();

        void gotoLogIn();

        boolean isLoggedIn();
    }
}
