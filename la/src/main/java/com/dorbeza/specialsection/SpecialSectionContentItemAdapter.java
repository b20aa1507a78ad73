/*
 * Lays out a RecyclerView whose position 0 is a sort header, then one card per SpecialSectionItem,
 * with an ad slot after every AD_INTERVAL cards once initialAdOffset cards have passed, but only
 * while adsOn holds. Positions map to items by arithmetic: isAd decides each slot, adsBefore
 * counts the ad slots before a position, and getItemData subtracts the header and those ads to
 * reach the list index. The sort choice, ad offset, image loader and list fragment are static, so
 * every adapter reads the same values, and the most recently constructed adapter sets the fragment
 * that all of them use. Card and bookmark taps go through onCardClicked, which checks the paywall
 * before opening the pager through MainCallbacks.
 */
package com.dorbeza.specialsection;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Location;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvarix.next.la.R;
import com.dorbeza.ads.A9AdUtil;
import com.dorbeza.config.AppConfig;
import com.main.paywall.PaywallHelper;
import com.main.paywall.ui.BlockingActivity;
import com.main.paywall.util.Common;
import com.selrator.IMainApp;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;
import com.lorvalor.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.ImageLoader;
import com.evrerel.sdk.WapoSDK;

import java.util.ArrayList;

/**
 * The restaurant cards of a special section list, after a sort header, with an ad after every
 * AD_INTERVAL cards once the initial offset has passed. Cards open the item pager; their bookmark
 * toggles the favourite. The list is for premium readers: anyone else gets the wall.
 */
public final class SpecialSectionContentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types that getItemViewType returns and that onCreateViewHolder switches on.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_ITEM = 1;
    static final int TYPE_AD = 2;
    /**
     * One ad follows every fifth card, so in isAd one cycle spans AD_INTERVAL + 1 positions.
     */
    static final int AD_INTERVAL = 5;

    /** Which sort the lists use, as the sort dialog's choice index. */
    static int mSortBy = 0;
    /**
     * Number of cards shown before the ad cycle starts; it is set through setInitialAdOffset and
     * shared by all adapters.
     */
    private static int initialAdOffset;
    /**
     * This is static, so each constructor call replaces it for every adapter. adsOn, the click
     * handlers and the bookmark state all read it.
     */
    static SpecialSectionListFragment mSpecialSectionListFragment;

    final ArrayList<SpecialSectionItem> specialSectionItems;
    final FrontPageItem frontPageItem;
    /**
     * When this is false, adsOn is false and the list is just the header plus the items.
     */
    boolean supportsAds = true;
    int mColumnCount = 1;

    public SpecialSectionContentItemAdapter(SpecialSectionListFragment fragment, ArrayList<SpecialSectionItem> items,
            FrontPageItem frontPageItem) {
        mSpecialSectionListFragment = fragment;
        // The list is held by reference, so getItemCount and getItemData see any later changes the
        // caller makes to it.
        this.specialSectionItems = items;
        this.frontPageItem = frontPageItem;
    }

    private static ImageLoader imageLoader;

    /** Card images load through the app's request queue and its disk cache. */
    private static ImageLoader imageLoader() {
        // Created lazily on first use and then shared by every adapter through the static field.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(WapoSDK.getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    // This cache misses on every lookup and keeps nothing in putBitmap, so each
                    // image request goes to the request queue.
                    return null;
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                }
            });
        }
        return imageLoader;
    }

    static int getSortBy() {
        return mSortBy;
    }

    static void setInitialAdOffset(int offset) {
        initialAdOffset = offset;
    }

    private boolean adsOn() {
        // The activity is checked first because adsConfig reaches the config through it. Without
        // an activity, or with supportsAds off, no ad slots exist.
        if (!supportsAds || mSpecialSectionListFragment == null || mSpecialSectionListFragment.getActivity() == null) {
            return false;
        }
        AdsConfig ads = adsConfig();
        return ads != null && ads.enabled;
    }

    private AdsConfig adsConfig() {
        // Assumes the application context implements IMainApp and the config is an AppConfig; any
        // other type fails with a ClassCastException.
        IMainApp app = (IMainApp) mSpecialSectionListFragment.getActivity().getApplicationContext();
        return ((AppConfig) app.getConfigManager().getAppConfig()).ads;
    }

    /** Positions: 0 is the header; then cards, with an ad after each AD_INTERVAL cards past the offset. */
    public final boolean isAd(int position) {
        // The header at position 0, and any negative position, is never an ad.
        if (!adsOn() || position <= 0) {
            return false;
        }
        // With initialAdOffset 0, index = position - 1, and index % 6 == 5 at positions 6, 12 and
        // 18, so cards fill positions 1–5 and 7–11. With an offset of 2, index = position - 3, and
        // the first ad lands at position 8.
        int index = position - 1 - initialAdOffset;
        return index >= 0 && index % (AD_INTERVAL + 1) == AD_INTERVAL;
    }

    private int adsBefore(int position) {
        int count = 0;
        // Counts the ad slots strictly before the given position, starting from 1; each step calls
        // isAd, so this walks every earlier position.
        for (int p = 1; p < position; p++) {
            if (isAd(p)) {
                count++;
            }
        }
        return count;
    }

    /** The item shown at this position, or null for the header, an ad or a position outside the list. */
    public final SpecialSectionItem getItemData(int position) {
        // Rejects the header, anything past the last position, and ad slots before doing the index
        // arithmetic, which assumes a card slot.
        if (position <= 0 || position >= getItemCount() || isAd(position)) {
            return null;
        }
        // Subtracts the header and the earlier ads. With offset 0, position 7 has one ad before it
        // (position 6), so index = 7 - 1 - 1 = 5, which is the sixth item.
        int index = position - 1 - adsBefore(position);
        // An index past the end of the list returns null, like the other non-card cases.
        return index < specialSectionItems.size() ? specialSectionItems.get(index) : null;
    }

    /** The position of this item, or -1. */
    public final int getAdapterIndex(SpecialSectionItem item) {
        if (item == null) {
            return -1;
        }
        // Linear scan comparing by reference, not by equals, so only the exact instance held in
        // the list is found.
        for (int position = 1; position < getItemCount(); position++) {
            if (getItemData(position) == item) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public final int getItemCount() {
        // Starts with the header plus the items, then grows by one for each ad slot found. The
        // loop bound is the growing count, so ads are counted only among positions that exist.
        // With 10 items and offset 0: count starts at 11, position 6 is an ad and makes it 12, and
        // the loop ends at 11. That gives a header, 10 cards and one ad, with no trailing ad after
        // the last card.
        int count = 1 + specialSectionItems.size();
        if (adsOn()) {
            for (int position = 1; position < count; position++) {
                if (isAd(position)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // This must agree with isAd and getItemData, so that each position gets the holder type
        // its bind expects.
        return position == 0 ? TYPE_HEADER : isAd(position) ? TYPE_AD : TYPE_ITEM;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {
            holder = new ViewHolder_Header(inflater.inflate(R.layout.special_section_header, parent, false));
        } else if (viewType == TYPE_AD) {
            holder = new ViewHolder_GoogleAdBanner(inflater.inflate(R.layout.special_section_ad, parent, false));
        } else {
            holder = new ViewHolder_Item(inflater.inflate(R.layout.special_section_card, parent, false));
        }
        if (viewType != TYPE_ITEM) {
            // Header and ads span every column of the staggered grid.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            // These params replace the ones inflate gave the root, so the header and ad roots get
            // MATCH_PARENT width and WRAP_CONTENT height whatever their layout files say.
            holder.itemView.setLayoutParams(params);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class. Cards get their item by position; that item is null for a
        // position that no longer holds a card, and ViewHolder_Item.bind handles that case.
        if (holder instanceof ViewHolder_Header) {
            ((ViewHolder_Header) holder).bind();
        } else if (holder instanceof ViewHolder_GoogleAdBanner) {
            ((ViewHolder_GoogleAdBanner) holder).bind();
        } else if (holder instanceof ViewHolder_Item) {
            ((ViewHolder_Item) holder).bind(getItemData(position));
        }
    }

    /** The ad was tapped. */
    static void onBannerClicked(SpecialSectionContentItemAdapter adapter) {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            // When analytics are enabled, records an ad event using the key UIUtilities derives
            // from the list fragment's activity.
            WapoAnalyticsSDK.Analytics.getAnalytics().trackAdIfo(UIUtilities.getAdKey(
                    mSpecialSectionListFragment.getActivity()));
        }
    }

    /**
     * A tap on the card's bookmark toggles the item as a favourite; a tap anywhere else opens the
     * items at this one, for a premium reader, or shows the wall.
     */
    static void onCardClicked(SpecialSectionContentItemAdapter adapter, View view, CardView cardView) {
        // The card's tag was set in ViewHolder_Item.bind. A null tag means the holder is bound to
        // no item, and the tap then does nothing.
        Activity activity = mSpecialSectionListFragment.getActivity();
        SpecialSectionItem item = (SpecialSectionItem) cardView.getTag();
        if (activity == null || item == null) {
            return;
        }
        // One CardClickListener serves both the card and its bookmark button, so the tapped view's
        // id tells the two apart.
        if (view.getId() == R.id.special_section_favorite) {
            UIUtilities.syncSpecialSectionFavItems(activity, mSpecialSectionListFragment.mSharedPreferences, item.name, true);
            // Rebinds every row so that the bookmark icons show the new favourite state.
            adapter.notifyDataSetChanged();
            return;
        }
        // A reader who is not premium gets the special-section blocking screen instead; request
        // code 1000 is returned to the activity's onActivityResult.
        if (!PaywallHelper.getInstance().isPremiumUser()) {
            activity.startActivityForResult(
                    BlockingActivity.getLauncherIntent(activity, Common.BlockingViewType.SpecialSection), 1000);
            return;
        }
        // Stores the opened item's name in the list fragment's preferences before handing off.
        mSpecialSectionListFragment.mSharedPreferences.edit()
                .putString("prefs_special_section_clicked_item", item.name).apply();
        // The item is opened only if the hosting activity implements MainCallbacks. The list is
        // passed as a copy, so the receiver's list does not change if the adapter's list changes
        // later.
        if (activity instanceof MainCallbacks) {
            ((MainCallbacks) activity).onSpecialSectionItemSelected(new ArrayList<>(adapter.specialSectionItems), item.name);
        }
    }

    final class ViewHolder_Header extends RecyclerView.ViewHolder {
        private final TextView sortView;

        ViewHolder_Header(View view) {
            super(view);
            sortView = (TextView) view.findViewById(R.id.special_section_sort);
        }

        void bind() {
            // Indexes the options array with mSortBy, so mSortBy must stay within the array's
            // bounds.
            String[] sorts = sortView.getResources().getStringArray(R.array.special_section_sort_options);
            sortView.setText(sorts[mSortBy]);
            sortView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog preselects the current sort, and SortDialogClickListener receives
                    // this adapter to act on the choice.
                    new AlertDialog.Builder(v.getContext())
                            .setTitle(R.string.special_section_sort_title)
                            .setSingleChoiceItems(R.array.special_section_sort_options, mSortBy,
                                    new SortDialogClickListener(SpecialSectionContentItemAdapter.this))
                            .show();
                }
            });
        }
    }

    final class ViewHolder_Item extends RecyclerView.ViewHolder {
        final CardView cardView;
        final NetworkImageView image;
        final TextView name;
        final TextView details;
        final TextView distance;
        final ImageButton favorite;

        ViewHolder_Item(View view) {
            super(view);
            cardView = (CardView) view;
            image = (NetworkImageView) view.findViewById(R.id.special_section_image);
            name = (TextView) view.findViewById(R.id.special_section_name);
            details = (TextView) view.findViewById(R.id.special_section_details);
            distance = (TextView) view.findViewById(R.id.special_section_distance);
            favorite = (ImageButton) view.findViewById(R.id.special_section_favorite);
            // Listeners are set once per holder here, not in bind. They find their item through
            // the card's tag, so a recycled holder acts on the item it is currently bound to.
            CardClickListener listener = new CardClickListener(SpecialSectionContentItemAdapter.this, cardView);
            cardView.setOnClickListener(listener);
            favorite.setOnClickListener(listener);
        }

        void bind(SpecialSectionItem item) {
            // The tag is set even when the item is null, so a stale item from a recycled holder
            // cannot be opened; the views keep their old text in that case.
            cardView.setTag(item);
            if (item == null) {
                return;
            }
            name.setText(Html.fromHtml(item.name));
            StringBuilder price = new StringBuilder();
            // Price is a count of dollar signs: a price of 3 gives "$$$", and the details then
            // read "$$$" plus two spaces and the address. A price of 0 or less leaves only the
            // address.
            for (int i = 0; i < item.price; i++) {
                price.append('$');
            }
            details.setText(TextUtils.isEmpty(price) ? item.address : price + "  " + item.address);
            // The distance is measured in metres from the location manager's stored user location
            // to the item's coordinates, then shown in miles.
            Location location = new Location("");
            location.setLatitude(item.lat);
            location.setLongitude(item.lon);
            float meters = SpecialSectionLocationManager.getInstance().mUserLocation.distanceTo(location);
            distance.setText(distance.getResources().getString(R.string.special_section_distance,
                    UIUtilities.convertMetersToMiles(meters)));
            // The bookmark icon reads favourites from the list fragment's preferences, so it picks
            // up changes after onCardClicked's notifyDataSetChanged.
            boolean saved = UIUtilities.isItemFavorited(cardView.getContext(), mSpecialSectionListFragment.mSharedPreferences, item);
            favorite.setImageResource(saved ? R.drawable.ic_bookmark : R.drawable.ic_bookmark_outline);
            // With no URL the image is hidden entirely. Otherwise INVISIBLE keeps its space in the
            // card during the load, and ImageLoadListener is attached before the URL is set.
            if (TextUtils.isEmpty(item.image_url)) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.INVISIBLE);
                image.setImageLoadinglistener(new ImageLoadListener(SpecialSectionContentItemAdapter.this, image));
                image.setImageUrl(item.image_url, imageLoader());
            }
        }
    }

    final class ViewHolder_GoogleAdBanner extends RecyclerView.ViewHolder {
        final ViewGroup container;

        ViewHolder_GoogleAdBanner(View view) {
            super(view);
            container = (ViewGroup) view.findViewById(R.id.ad_container);
            view.setOnClickListener(new BannerClickListener(SpecialSectionContentItemAdapter.this, this));
        }

        void bind() {
            // Clears any ad view left from an earlier bind of this recycled holder, then requests
            // a new 300×250 ad into the container.
            container.removeAllViews();
            // There is no null check here because this holder is bound only at ad positions, and
            // those require adsOn to have found a non-null config.
            AdsConfig ads = adsConfig();
            A9AdUtil.sendA9DtbAdRequest(container.getContext(), 300, 250, "", UIUtilities.getAdKey(container.getContext()),
                    ads.defaultSectionsAdParams, null, container, false, R.drawable.default_ad_300x250, false);
        }
    }
}
