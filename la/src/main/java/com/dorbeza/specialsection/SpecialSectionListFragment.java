/*
 * Shows the items of one front-page special section in a staggered grid through
 * SpecialSectionContentItemAdapter. Items arrive through notifyDataChanged. While the list is
 * still null (before onCreate), they are parked in mPendingSpecialSectionItems and applied in
 * onCreateView. Each application replaces the list contents, re-sorts with the adapter's current
 * sort index, hides the loading views, toggles the empty view and scrolls to the last clicked item
 * stored in shared preferences. On a configuration change, it remembers a visible item, waits for
 * the next global layout, rebuilds the layout manager with the new column count and scrolls back
 * to that item.
 */
package com.dorbeza.specialsection;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.cyvarix.next.la.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the items of a special section front page item in a staggered grid.
 */
public class SpecialSectionListFragment extends Fragment {

    /**
     * The argument key for the front page item.
     */
    public static final String K_FRONT_PAGE_ITEM = "k_front_page_item";
    private static final String TAG = "com.dorbeza" + ".specialsection.SpecialSectionListFragment";

    /**
     * Static, so the title font is shared by all instances and reloaded by each onCreate.
     */
    private static Typeface mTypeFaceTitle;

    private ViewGroup mContainer;

    /**
     * Set to this in onCreate. The sort listener and the scroll callbacks use it to reach the
     * parent fragment and preferences.
     */
    SpecialSectionListFragment mFragment;

    /**
     * The Front Page item that this Fragment represents
     */
    protected FrontPageItem mFrontPageItem;

    /**
     * Holds items delivered before mSpecialSectionItems exists; onCreateView applies them and then
     * sets this to null.
     */
    protected ArrayList<SpecialSectionItem> mPendingSpecialSectionItems;

    protected RecyclerView mRecyclerView;
    /**
     * The RecyclerView ContentItem adapter for the items in this fragment.
     */
    protected SpecialSectionContentItemAdapter mSpecialSectionItemAdapter;

    /**
     * Created in onCreate and passed to the adapter's constructor. applyDataChanges clears and
     * refills it in place rather than assigning a new list.
     */
    protected ArrayList<SpecialSectionItem> mSpecialSectionItems;
    /**
     * The root view for this fragment
     */
    protected View mRootView;

    /**
     * Opened in onCreate. It holds the clicked item name that scrollToLast reads and
     * SortDialogClickListener clears.
     */
    SharedPreferences mSharedPreferences;

    /**
     * Replaced on each configuration change. SortDialogClickListener scrolls it to the top after
     * sorting.
     */
    StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    /**
     * Copies the items before sorting, so the caller's list is not reordered. For example, with
     * sort index 2, prices 30, 10, 20 end up as 10, 20, 30. Needs mSpecialSectionItemAdapter and
     * mRootView to be set.
     */
    private void applyDataChanges(final ArrayList<SpecialSectionItem> items) {
        mSpecialSectionItems.clear();
        mSpecialSectionItems.addAll(items);
        // Uses the same index mapping as the sort dialog; any other value keeps the incoming
        // order.
        switch (SpecialSectionContentItemAdapter.getSortBy()) {
            case 0:
                Collections.sort(mSpecialSectionItems, new SpecialSectionItem.RankInverseComparator());
                break;
            case 1:
                Collections.sort(mSpecialSectionItems, new SpecialSectionItem.RankComparator());
                break;
            case 2:
                Collections.sort(mSpecialSectionItems, new SpecialSectionItem.PriceComparator());
                break;
            case 3:
                Collections.sort(mSpecialSectionItems, new SpecialSectionItem.PriceInverseComparator());
                break;
            case 4:
                Collections.sort(mSpecialSectionItems, new SpecialSectionItem.NameLexicographicComparator());
                break;
            case 5:
                Collections.sort(mSpecialSectionItems, new SpecialSectionItem.NameInverseLexicographicComparator());
                break;
        }
        mSpecialSectionItemAdapter.notifyDataSetChanged();
        mRootView.findViewById(R.id.busy_progress).setVisibility(View.GONE);
        mRootView.findViewById(R.id.centered_logo).setVisibility(View.GONE);
        showHideEmptyScreen();
        // Runs after the refresh, so the saved clicked item is looked up in the new sorted order.
        scrollToLast();
    }

    /**
     * Scans the adapter's items linearly for an exact, case-sensitive name match and skips null
     * entries. An unmatched name gives 0, so scrollToLast falls back to the top.
     */
    private int getItemIndexFromName(final String name) {
        for (int index = 0; index < this.mSpecialSectionItemAdapter.getItemCount(); ++index) {
            SpecialSectionItem item = this.mSpecialSectionItemAdapter.getItemData(index);
            if (item != null && item.name.equals(name)) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Create a new instance of this fragment for the given front page item
     */
    public static SpecialSectionListFragment newInstance(FrontPageItem item) {
        SpecialSectionListFragment fragment = new SpecialSectionListFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(K_FRONT_PAGE_ITEM, item);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Shows the saved_empty view only when the list has no items; 8 and 0 are View.GONE and
     * View.VISIBLE. Does nothing before the root view exists.
     */
    private void showHideEmptyScreen() {
        if (this.mRootView != null) {
            View emptyView = this.mRootView.findViewById(R.id.saved_empty);
            byte visibility;
            if (this.mSpecialSectionItems.size() > 0) {
                visibility = 8;
            } else {
                visibility = 0;
            }

            emptyView.setVisibility(visibility);
        }
    }

    /**
     * Does nothing until onCreateView has built the adapter. It refreshes the grid and the empty
     * view for the current list without re-sorting.
     */
    public final void notifyAdapterDataChanged() {
        if (this.mSpecialSectionItemAdapter == null) {
            return;
        }

        this.mSpecialSectionItemAdapter.notifyDataSetChanged();
        this.showHideEmptyScreen();
    }

    /**
     * Each call that arrives before onCreate replaces any earlier pending items with a fresh copy.
     * Afterwards, items are applied immediately.
     */
    public final void notifyDataChanged(final ArrayList<SpecialSectionItem> items) {
        if (this.mSpecialSectionItems != null) {
            this.applyDataChanges(items);
        } else {
            this.mPendingSpecialSectionItems = new ArrayList();
            this.mPendingSpecialSectionItems.addAll(items);
        }

        this.showHideEmptyScreen();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    /**
     * TargetApi only affects lint checks; the listener below still branches on SDK_INT to choose
     * the listener-removal call.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onConfigurationChanged(final Configuration
                                               configuration) {
        // Find the visible item before the configuration change so it can be
        // scrolled back into view after the new layout.
        int firstIndexVis = -1;
        int lastIndexVis = -1;
        // Any exception here is ignored and the positions stay at -1.
        try {
            // findFirstVisibleItemPositions fills one slot per span. With two columns, [0] and [1]
            // are the first visible positions of each column. A layout with more than two columns
            // makes the call throw on this two-slot array, leaving both positions at -1.
            int[] visiblePositions = new int[2];
            mStaggeredGridLayoutManager.findFirstVisibleItemPositions(visiblePositions);
            firstIndexVis = visiblePositions[0];
            lastIndexVis = visiblePositions[1];
        } catch (final Exception e) {
        }
        SpecialSectionItem firstItem = null, lastItem = null;
        // A null from getItemData leaves that candidate unset. If both candidates are null,
        // prevItem stays null and no scroll happens later.
        if (mSpecialSectionItemAdapter.getItemData(firstIndexVis) != null) {
            firstItem = mSpecialSectionItemAdapter.getItemData(firstIndexVis);
        }

        if (mSpecialSectionItemAdapter.getItemData(lastIndexVis) != null) {
            lastItem = mSpecialSectionItemAdapter.getItemData(lastIndexVis);
        }
        SpecialSectionItem prevItem = null;
        if (firstItem == null && lastItem != null) {
            prevItem = lastItem;
        } else if (firstItem != null && lastItem == null) {

            prevItem = firstItem;
        } else if (firstItem != null && lastItem != null) {
            // Both items exist: keep the one with the lower rank.
            prevItem = firstItem.rank < lastItem.rank ? firstItem : lastItem;
        }
        // If the entry before the item is not an ad, restore to that entry instead.
        int positionOfItem = mSpecialSectionItemAdapter.getAdapterIndex(prevItem);
        // For example, if the item sits at adapter index 7 and index 6 is not an ad, the restore
        // target becomes the item at 6.
        if (positionOfItem > 0) {
            int belowPosition = positionOfItem - 1;
            if (mSpecialSectionItemAdapter.isAd(belowPosition) == false) {
                prevItem = mSpecialSectionItemAdapter.getItemData(belowPosition);
            }
        }

        super.onConfigurationChanged(configuration);

        // Copied into a final local so the anonymous listener can capture it.
        final SpecialSectionItem finalPrevItem = prevItem;
        // Kept so the listener can also remove itself from this exact observer at the end; isAlive
        // guards against that observer having been replaced.
        final ViewTreeObserver vto = this.mContainer.getViewTreeObserver();

        // Rebuild the layout manager once the new layout is done and scroll back to the item.
        ViewTreeObserver.OnGlobalLayoutListener l = new ViewTreeObserver.OnGlobalLayoutListener() {
            public final void onGlobalLayout() {
                ViewTreeObserver.OnGlobalLayoutListener
                        listener;
                if (!SpecialSectionListFragment.this.isAdded()) {
                    return;
                } else {
                    listener = this;
                    // removeOnGlobalLayoutListener exists only from API 16; older devices use the
                    // deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        SpecialSectionListFragment.this.mContainer.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(listener);
                    } else {
                        SpecialSectionListFragment.this.mContainer.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
                    }
                }

                // A new layout manager is built because the column count resource can differ per
                // configuration; the adapter's mColumnCount is updated to match. The 1 is
                // StaggeredGridLayoutManager.VERTICAL.
                int columnCount = SpecialSectionListFragment.this.getResources().getInteger(R.integer
                        .front_page_column_count);
                SpecialSectionListFragment.this.mStaggeredGridLayoutManager = new
                        StaggeredGridLayoutManager(columnCount, 1);
                SpecialSectionListFragment.this.mSpecialSectionItemAdapter.mColumnCount = columnCount;

                // Re-read from resources for the new configuration, as in onCreateView.
                SpecialSectionContentItemAdapter.setInitialAdOffset(SpecialSectionListFragment.this.mFragment.getResources().getInteger(R.integer.below_fold_offset));
                SpecialSectionListFragment.this.mRecyclerView.setLayoutManager
                        (SpecialSectionListFragment.this.mStaggeredGridLayoutManager);

                if (finalPrevItem != null) {
                    int positionOfItem = SpecialSectionListFragment.this.mSpecialSectionItemAdapter.getAdapterIndex(finalPrevItem);
                    // Position 0 is skipped because the new layout already starts there;
                    // out-of-range positions are ignored.
                    if (positionOfItem > 0 && positionOfItem < SpecialSectionListFragment.this.mSpecialSectionItemAdapter.getItemCount()) {
                        SpecialSectionListFragment.this.mStaggeredGridLayoutManager.scrollToPosition(positionOfItem);
                    }
                }

                // This removal targets the observer captured before layout. On devices older than
                // API 16, only the deprecated removal above runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && vto.isAlive()) {
                    vto.removeOnGlobalLayoutListener(this);
                }
            }
        };
        vto.addOnGlobalLayoutListener(l);
    }

    /**
     * Sets up the non-null item list, the preferences and the title font, which notifyDataChanged
     * and onCreateView depend on. If the argument cannot be unparceled, the fragment schedules its
     * own removal, but setup continues with mFrontPageItem left null.
     */
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mFragment = this;
        this.mSharedPreferences = this.mFragment.getActivity().getSharedPreferences("secure_preferences", Context.MODE_PRIVATE);
        // From here on the list is non-null, so notifyDataChanged applies items directly instead
        // of queuing them.
        this.mSpecialSectionItems = new ArrayList<SpecialSectionItem>();

        mTypeFaceTitle = Typeface.createFromAsset(mFragment.getActivity().getAssets(), mFragment.getResources().getString(R.string
                .font_special_title));
        Bundle arguments = this.getArguments();

        // Remove this fragment if its front page item can't be read from the arguments.
        try {
            this.mFrontPageItem = (FrontPageItem) arguments.getParcelable(K_FRONT_PAGE_ITEM);
        } catch (BadParcelableException e) {
            final FragmentManager manager = getActivity().getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this).commit();
        }
    }

    /**
     * Builds the grid, hands the shared item list to the adapter, configures ads and the title for
     * this section, then applies any pending items.
     */
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.mRootView = inflater.inflate(R.layout.fragment_content_front_page_special_section,
                container, false);
        this.mRecyclerView = (RecyclerView) this.mRootView.findViewById(R.id
                .sectionRecyclerView);
        this.mContainer = container;
        this.mSpecialSectionItemAdapter = new SpecialSectionContentItemAdapter(SpecialSectionListFragment.this, SpecialSectionListFragment.this.mSpecialSectionItems, this
                .mFrontPageItem);
        this.mRecyclerView.setAdapter(this.mSpecialSectionItemAdapter);
        int columnCount = this.getResources().getInteger(R.integer.front_page_column_count);

        TextView titleBanner = (TextView) this.mRootView.findViewById(R.id.title_banner);
        // Front page item id 1000004 turns ads off and shows the bold title banner; every other
        // section, and a null item, hides the banner.
        if (this.mFrontPageItem != null && this.mFrontPageItem.getId().equals("1000004")) {
            this.mSpecialSectionItemAdapter.supportsAds = false;
            titleBanner.setTypeface(mTypeFaceTitle, Typeface.BOLD);
            titleBanner.setVisibility(View.VISIBLE);
        } else {
            titleBanner.setVisibility(View.GONE);
        }

        // 1 is StaggeredGridLayoutManager.VERTICAL. The column count comes from resources, so it
        // can vary by configuration.
        this.mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(columnCount, 1);
        this.mSpecialSectionItemAdapter.mColumnCount = columnCount;

        SpecialSectionContentItemAdapter.setInitialAdOffset(this.mFragment.getResources()
                .getInteger(R.integer.below_fold_offset));

        this.mRecyclerView.setLayoutManager(SpecialSectionListFragment.this.mStaggeredGridLayoutManager);

        // Pending items are applied once and then cleared, so a later view rebuild does not apply
        // them again.
        if (this.mPendingSpecialSectionItems != null && this
                .mPendingSpecialSectionItems.size() > 0) {
            this.applyDataChanges(this.mPendingSpecialSectionItems);
            this.mPendingSpecialSectionItems = null;
        } else {
            this.showHideEmptyScreen();
        }
		/*
		 * Hides or shows the parent's navigation container while the list is scrolled
		 */
        this.mRecyclerView.addOnScrollListener(new HidingScrollListener() {
            // Assumes the parent is a SpecialSectionPageFragment, since the cast throws otherwise.
            // It slides the parent's navigation container down by its own height.
            public final void onHide() {
                SpecialSectionPageFragment parentFragment =
                        (SpecialSectionPageFragment) mFragment.getParentFragment();
                parentFragment.mNavigationContainer.animate().translationY(parentFragment.mNavigationContainer
                        .getHeight()).setListener(new NavigationHideAnimatorListener
                        (parentFragment));
            }

            public final void onShow() {
                ((SpecialSectionPageFragment) mFragment.getParentFragment())
                        .showNavigation();
            }
        });

        return this.mRootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Scrolls to the item whose name is saved under prefs_special_section_clicked_item. Nothing
     * happens when no name is saved, as after a sort clears it.
     */
    public final void scrollToLast() {
        String clickedItemName = null;
        if (this.mSharedPreferences != null) {
            clickedItemName = this.mSharedPreferences.getString("prefs_special_section_clicked_item", (String) null);
        }

        if (clickedItemName != null && this.mStaggeredGridLayoutManager != null) {
            int index = this.getItemIndexFromName(clickedItemName);
            this.mStaggeredGridLayoutManager.scrollToPosition(index);
        }

    }
}
