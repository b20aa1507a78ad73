/*
 * Screen that hosts a special-section page and the item pager opened from it. onCreate sets the
 * toolbar title from the launching intent and shows the page fragment. onResume puts the page back
 * for premium users. Item selections arrive through MainCallbacks and replace the container with a
 * pager on the back stack.
 */
package com.dorbeza.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dorbeza.specialsection.FrontPageItem;
import com.dorbeza.specialsection.MainCallbacks;
import com.dorbeza.specialsection.SectionItem;
import com.dorbeza.specialsection.SpecialSectionItem;
import com.dorbeza.specialsection.SpecialSectionItemPagerFragment;
import com.dorbeza.specialsection.SpecialSectionPageFragment;
import com.main.paywall.PaywallHelper;
import com.selrator.BaseFragmentActivity;
import com.evrerel.sdk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RestaurantsActivity extends BaseFragmentActivity implements MainCallbacks {
    public final int getFragmentContainerViewId() {
        return R.id.container;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1000, any result other than OK closes this screen.
        if (requestCode == 1000) {
            int mask = ~5;
            // -1 is Activity.RESULT_OK
            if (resultCode != -1) {
                finish();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cyvarix.next.la.R.layout.activity_restaurants);
        String title = getIntent().getStringExtra("title_param");
        // A missing or empty "title_param" falls back to the default feature title.
        initToolbar(TextUtils.isEmpty(title) ? getString(com.cyvarix.next.la.R.string.mc_title_jg_feature) : title);
        openFragment(SpecialSectionPageFragment.newInstance(new FrontPageItem(new SectionItem())));
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (!"android.intent.action.VIEW".equals(action) || data == null) {
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // For a premium user whose current fragment is something other than the page fragment, a
        // new page fragment replaces it.
        if (PaywallHelper.getInstance().isPremiumUser() && !(getCurrentSupportFragment() instanceof SpecialSectionPageFragment)) {
            openFragment(SpecialSectionPageFragment.newInstance(new FrontPageItem(new SectionItem())));
        }
    }

    public final void onSpecialSectionItemSelected(ArrayList<SpecialSectionItem> items, String selectedName) {
        // Selections that arrive while the activity is finishing are ignored.
        if (!isFinishing()) {
            SpecialSectionItemPagerFragment pagerFragment = SpecialSectionItemPagerFragment.newInstance(items, selectedName);
            WeakReference weakReference = new WeakReference(this);
            FragmentTransaction transaction = ((RestaurantsActivity) weakReference.get()).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, pagerFragment);
            // Adding the pager to the back stack lets Back return to the page fragment.
            transaction.addToBackStack(null);
            // Allowing state loss lets the commit go through after the activity has saved its
            // state, at the risk of the transaction being lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }
}
