/*
 * Shows up to two subscription offers and passes the user's choice to the host activity. Once its
 * views exist, it hides both offer views and asks the host, through FragmentInteraction, for SKU
 * details, passing itself as the response listener. onSuccess keeps the returned list and fills
 * the first two entries into the "monthly" and "yearly" views, making them visible. A click on
 * either view sends the SKU at the same index back to the host to buy it. The host is held only
 * while the fragment is attached.
 */
package com.main.paywall.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.main.paywall.IapResponseListener;
import com.main.paywall.TextFormatter;
import com.main.paywall.util.SkuDetails;
import com.selrator.BaseFragmentActivity;
import com.selrator.maincontroller.R;

import java.util.List;

/**
 A simple {@link Fragment} subclass.
 Use the {@link BuySubscriptionFragment#newInstance} factory method to
 create an instance of this fragment.
 */
@SuppressWarnings("WeakerAccess")
public final class BuySubscriptionFragment extends Fragment implements View.OnClickListener, IapResponseListener, BaseFragmentActivity.FragmentInfoProvider {

    /**
     * Set in onAttach only if the host implements FragmentInteraction, and cleared in onDetach.
     */
    private FragmentInteraction listener;

    TextView actionMonthly;
    TextView actionYearly;
    TextView termsMessage;
    /**
     * Filled by onSuccess; index 0 backs actionMonthly and index 1 backs actionYearly.
     */
    List<SkuDetails> mDetails;

    public BuySubscriptionFragment() {
    }

    public static BuySubscriptionFragment newInstance() {
        return new BuySubscriptionFragment();
    }

    @Override
    public String getFragmentTag() {
        return "buy-subscription-fragment";
    }

    /**
     * Passes the keys to TextFormatter with two styles: a bold one with scale 0.0 and a plain one
     * with scale 0.875, used for the "period: price" line and the description.
     */
    private static CharSequence makeActionsText(String... keys) {
        TextFormatter.TextStyle title = new TextFormatter.TextStyle(0, true, 0.0F);
        TextFormatter.TextStyle description = new TextFormatter.TextStyle(0, false, 0.875f);
        TextFormatter formatter = new TextFormatter();
        formatter.parts = keys;
        return formatter.format(title, description);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buy_subscription, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionMonthly = view.findViewById(R.id.action_monthly);
        actionYearly = view.findViewById(R.id.action_yearly);
        termsMessage = view.findViewById(R.id.terms_message);
        TextView actionLearnMore = view.findViewById(R.id.action_learn_more);

        // Both stay hidden until onSuccess has details for them, so neither can be clicked before
        // mDetails is set.
        actionMonthly.setVisibility(View.GONE);
        actionYearly.setVisibility(View.GONE);

        TextFormatter.TextStyle learnMoreStyle = new TextFormatter.TextStyle(
                ContextCompat.getColor(getActivity(), R.color.primary), false, 0.0F);
        TextFormatter learnMoreFormatter = new TextFormatter();
        learnMoreFormatter.parts = new String[]{getString(R.string.subscription_options_action_learn_more)};
        actionLearnMore.setText(learnMoreFormatter.format(learnMoreStyle));

        actionMonthly.setOnClickListener(this);
        actionYearly.setOnClickListener(this);
        actionLearnMore.setOnClickListener(this);
        // Starts the async details query; the host reports back through onSuccess, or not at all
        // if billing setup is not done.
        this.listener.subsOptionsGetDetails(this);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads run the same check, so the host is picked up whichever one the
        // platform calls.
        if (activity instanceof FragmentInteraction) {
            listener = (FragmentInteraction) activity;
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentInteraction) {
            listener = (FragmentInteraction) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.action_learn_more) {
            listener.subsOptionsLearnMore();

        } else if (i == R.id.action_monthly) {
            // The list index matches the one onSuccess used to fill this view.
            listener.subsOptionsPurchase(mDetails.get(0).mSku);

        } else if (i == R.id.action_yearly) {
            listener.subsOptionsPurchase(mDetails.get(1).mSku);

        }

    }

    @Override
    public void onSuccess(List<SkuDetails> skuList) {

        // The response can come after the fragment has left its activity; without one, getString
        // and Toast cannot run.
        if (getActivity() == null) return;

        if (skuList.size() > 0) {
            mDetails = skuList;
            for (int i = 0; i < skuList.size(); i++) {
                CharSequence mPeriodText;
                CharSequence mPriceText;
                CharSequence mDescriptionText;
                TextView tv = null;
                mPeriodText = skuList.get(i).mTitle + ": ";
                mPriceText = skuList.get(i).mPrice + "*";
                mDescriptionText = "\n\n" + skuList.get(i).mDescription;

                // Only the first two entries get a view; for any later index tv stays null and
                // that entry is not shown, though it stays in mDetails.
                switch (i) {
                    case 0:
                        tv = actionMonthly;
                        break;
                    case 1:
                        tv = actionYearly;
                        break;
                    default:
                        break;
                }
                if (tv != null) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(makeActionsText(mPeriodText.toString() + mPriceText.toString(), mDescriptionText.toString()));
                }
            }
            // The terms text uses the currency code of the first entry only, e.g. a list with two
            // USD offers shows USD once.
            termsMessage.setText(getString(R.string.subscription_options_terms_msg, skuList.get(0).mPriceCurrencyCode));
        } else {
            // With an empty list, both offer views stay hidden and mDetails keeps its earlier
            // value.
            Toast.makeText(getActivity(), "No subscriptions available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Implemented by the hosting activity; the fragment uses it to ask for SKU details, start a
     * purchase and show the learn-more dialog.
     */
    public interface FragmentInteraction {
        void subsOptionsPurchase(String sku);
        void subsOptionsLearnMore();
        void subsOptionsGetDetails(IapResponseListener listener);
    }
}
