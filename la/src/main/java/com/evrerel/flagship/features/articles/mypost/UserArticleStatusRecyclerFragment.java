/*
 * Shows the signed-in user's articles of one status type in a list where a right swipe marks a row
 * for removal and an Undo snackbar offers a three-second window to take it back. onResume loads
 * the rows through the article manager into the adapter and the parallel urls list, and follows
 * night mode to recolour the screen. Each swipe restarts a timer subscription whose subscribe,
 * complete and unsubscribe hooks show the snackbar, dismiss it and commit the removal. The two
 * shouldBlock flags decide what ending that subscription does, so they must be set before each
 * unsubscribe.
 */
package com.evrerel.flagship.features.articles.mypost;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrerel.flagship.features.articles.ArticleManager;
import com.evrerel.flagship.features.articles.ArticleManagerProvider;
import com.evrerel.flagship.features.articles.BaseArticleFragment;
import com.evrerel.flagship.features.articles.Utils;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.flagship.features.nightmode.NightModeProvider;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.operators.OperatorDoOnSubscribe;
import rx.internal.operators.OperatorDoOnUnsubscribe;

/**
 * Subclasses supply the empty-list texts, the section name passed when opening articles, and the
 * status type that picks which rows are loaded and which status is cleared on removal.
 */
public abstract class UserArticleStatusRecyclerFragment extends BaseArticleFragment {

    @NonNull static final String TAG = UserArticleStatusRecyclerFragment.class.getName();
    RecyclerView rv;
    UserArticleStatusAdapter adapter;
    View emptyListView;

    @Nullable private Subscription nightModeSub;
    @Nullable private Subscription dataSub;

    /**
     * When true, ending snackbarSub leaves the snackbar on screen; set during a swipe's restart so
     * the snackbar stays up across consecutive swipes.
     */
    boolean shouldBlockDismiss;
    /**
     * When true, ending snackbarSub drops nothing; swipe restarts and Undo both set it so only a
     * countdown that runs out, or a pause, commits the pending rows.
     */
    boolean shouldBlockRemoval;

    @Nullable private TextView emptyListTitle;
    @Nullable private TextView emptyListDescription;
    @Nullable private View root;

    /**
     * Built in the same order as adapter.items, so a clicked row position also indexes its URL
     * here.
     */
    @Nullable ArrayList<String> urls;

    /**
     * One snackbar shared by consecutive swipes; its dismiss callback sets this back to null so
     * the next swipe builds a fresh one.
     */
    @Nullable Snackbar snackbar;
    /**
     * The current three-second removal countdown; ending it runs
     * DelayedRemotionDoOnUnsubscribeAction.
     */
    @Nullable Subscription snackbarSub;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreateView casts the activity to ImageLoaderProvider to build the adapter, so a host
        // without it is rejected here instead of failing later with a cast error.
        if (!(activity instanceof ImageLoaderProvider)) {
            throw new IllegalStateException(
                    String.format(Locale.US, "Activity %s must implement %s interface to host this fragment",
                            activity.getClass(), ImageLoaderProvider.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_abstract_recycler, container, false);

        rv = (RecyclerView) root.findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        Activity activity = getActivity();
        // No adapter is built for a finishing activity, so the list then has none.
        rv.setAdapter(activity != null && !activity.isFinishing() ? initAdapter((ImageLoaderProvider) activity) : null);

        emptyListView = root.findViewById(R.id.empty_list_container);

        emptyListTitle = (TextView) root.findViewById(R.id.empty_list_title);
        emptyListTitle.setText(getEmptyListTitle());

        emptyListDescription = (TextView) root.findViewById(R.id.empty_list_text);
        emptyListDescription.setText(getEmptyListDescription());

        // Created empty here and filled each time onResume delivers data.
        urls = new ArrayList<>();
        ItemTouchHelper itemTouchHelper =
                new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        int position = viewHolder.getAdapterPosition();
                        // A row being laid out or already removed reports NO_POSITION and cannot
                        // be mapped to an item.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }

                        UserArticleStatusAdapter adapter = UserArticleStatusRecyclerFragment.this.adapter;
                        UserArticleStatus item = adapter.items.get(position);
                        // The contains check keeps a second swipe on an already pending row from
                        // adding it twice, which would inflate the "Removed" count.
                        if (!adapter.itemsPendingRemoval.contains(item)) {
                            adapter.itemsPendingRemoval.add(item);
                            adapter.notifyItemChanged(position);
                        }

                        if (UserArticleStatusRecyclerFragment.this.adapter.getNumPendingRemoval() > 0) {
                            if (snackbar == null &&  getActivity() != null && !getActivity().isFinishing()) {
                                // Setup the Snackbar
                                View parent = getView() != null && getView().getParent() instanceof View ? (View) getView().getParent() : null;

                                if (parent == null) {
                                    Log.wtf(TAG, "View parent is null");
                                } else {
                                    // Indefinite length keeps it visible until the countdown ends
                                    // or Undo is tapped; its text is filled in later by
                                    // DelayedRemotionDoOnSubscribeAction.
                                    snackbar = Snackbar.make(parent, "", Snackbar.LENGTH_INDEFINITE)
                                            .setAction(getString(R.string.undo),
                                                    new SnackbarUndoClickListener());

                                    snackbar.addCallback(new Snackbar.Callback() {
                                        @Override
                                        public void onDismissed(Snackbar snackbar, int event) {
                                            super.onDismissed(snackbar, event);
                                            UserArticleStatusRecyclerFragment.this.snackbar = null;
                                        }
                                    });

                                    // Style the Snackbar
                                    View snackbarView = snackbar.getView();
                                    CoordinatorLayout.LayoutParams params =
                                            (CoordinatorLayout.LayoutParams)snackbarView.getLayoutParams();
                                    params.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
                                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

                                    snackbarView.setLayoutParams(params);
                                    snackbarView.setBackgroundColor(ContextCompat.getColor(getContext(),
                                            R.color.dialog_blue_bg));
                                    snackbar.setActionTextColor(ContextCompat.getColor(getContext(),
                                            R.color.white));
                                }
                            }

                            // Both flags go true before the old countdown is ended, so its
                            // unsubscribe hook neither hides the snackbar nor commits the rows;
                            // the countdown simply restarts.
                            shouldBlockRemoval = true;
                            shouldBlockDismiss = true;
                            Utils.unsubscribe(snackbarSub);

                            // Timer hooks: subscribing shows the count and clears the flags,
                            // completion ends snackbarSub, and ending it dismisses and commits.
                            // For example, swiping A at 0 s and B at 2 s shows "1 Removed", then
                            // "2 Removed", and both go at 5 s.
                            Observable<Long> delayedRemovalObs = Observable.timer(3, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnCompleted(new DelayedRemotionCompletedAction())
                                    .lift(new OperatorDoOnSubscribe<Long>(new DelayedRemotionDoOnSubscribeAction()))
                                    .lift(new OperatorDoOnUnsubscribe<Long>(new DelayedRemotionDoOnUnsubscribeAction()));

                            // Subscribing runs the doOnSubscribe action at once, so the flags are
                            // already false again once this returns.
                            snackbarSub = delayedRemovalObs.subscribe();

                            // Rows still in the adapter but pending count as gone: 3 items with 3
                            // pending gives 0, so the empty view shows before the rows are
                            // dropped.
                            int numItems = UserArticleStatusRecyclerFragment.this.adapter.getItemCount()
                                    - UserArticleStatusRecyclerFragment.this.adapter.getNumPendingRemoval();
                            boolean isEmpty = numItems == 0;
                            emptyListView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                            rv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

                            Activity activity = getActivity();
                            if (isEmpty && activity instanceof ArticleManagerProvider
                                    && !activity.isFinishing()) {
                                getActivity();
                            }
                        }
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            RecyclerView.ViewHolder target) {
                        // Returning false means dragging never moves a row.
                        return false;
                    }
                });
        itemTouchHelper.attachToRecyclerView(rv);

        return root;
    }

    /**
     * Stores the adapter in the field as well as returning it, since the swipe, data and
     * night-mode handlers all read the field.
     */
    protected UserArticleStatusAdapter initAdapter(ImageLoaderProvider loaderProvider) {
        adapter = new UserArticleStatusAdapter(loaderProvider.getImageLoader());
        adapter.clickListener = new AbstractAdapter.ClickListener() {
            @Override
            public void onClick(int position) {
                // The clicked position is passed with the whole URL list so the article screen can
                // page through every article in the section.
                if (!urls.isEmpty()) {
                    articleManagerProvider.openArticles(getSectionName(), urls, position);
                } else {
                    Log.d(TAG, "No urls are present.");
                }
            }
        };

        return adapter;
    }

    abstract String getEmptyListTitle();

    abstract String getEmptyListDescription();

    @NonNull
    abstract String getSectionName();

    @NonNull
    abstract UserArticleStatus.Type getUserArticleStatusType();

    @Override
    public void onPause() {
        // Ending snackbarSub here runs its unsubscribe hook; after a swipe the flags are false, so
        // pending rows are committed and the snackbar dismissed before the fragment pauses.
        Utils.unsubscribe(nightModeSub, dataSub, snackbarSub);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Waits for the first non-null article manager, then asks it for this fragment's status
        // type; every list that query emits replaces the adapter contents.
        dataSub = getArticleManager().filter(new Func1<ArticleManager, Boolean>() {
            @Override
            public Boolean call(ArticleManager articleManager) {
                return articleManager != null;
            }
        }).take(1)
                .flatMap(new Func1<ArticleManager, Observable<List<UserArticleStatus>>>() {
                    @Override
                    public Observable<List<UserArticleStatus>> call(ArticleManager articleManager) {
                        return articleManager.getUserArticlesByStatusType(getUserArticleStatusType());
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<List<UserArticleStatus>>>() {
                    @Override
                    public Observable<List<UserArticleStatus>> call(Throwable throwable) {
                        Log.e(TAG, "Data initialization error", throwable);
                        return Observable.just(Collections.<UserArticleStatus>emptyList());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<UserArticleStatus>>() {
                    @Override
                    public void call(List<UserArticleStatus> articles) {
                        // Results arriving after the fragment left its activity are dropped.
                        if (getActivity() != null) {
                            urls.clear();
                            List<String> articleUrls = getArticleUrls(articles);
                            urls.addAll(articleUrls);

                            // Pending marks refer to the old list, so they are cleared before the
                            // new rows replace it.
                            adapter.itemsPendingRemoval.clear();
                            adapter.items = articles;

                            adapter.notifyDataSetChanged();
                            int numItems = adapter.getItemCount() - adapter.getNumPendingRemoval();

                            boolean isEmpty = numItems == 0;
                            emptyListView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                            rv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

                            Activity activity = getActivity();
                            if (isEmpty && activity instanceof ArticleManagerProvider
                                    && !activity.isFinishing()) {
                                getActivity();
                            }
                        }
                    }
                });

        // The cast and the night-mode lookup sit in the try so a host without NightModeProvider
        // only logs an error; the list still works without theming.
        try {
            nightModeSub = ((NightModeProvider) getActivity())
                    .getNightModeManager()
                    .getNightModeStatus()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean nightMode) {
                            // Redraws every row with the night flag and recolours the root and
                            // both empty-list labels to match.
                            adapter.nightMode = nightMode;
                            adapter.notifyDataSetChanged();

                            final int bkgColor =
                                    nightMode ? R.color.background_black : R.color.section_front_background;
                            root.setBackgroundColor(ContextCompat.getColor(getContext(), bkgColor));

                            final int labelColor =
                                    nightMode ? R.color.saved_articles_label_color_night : R.color.black;

                            emptyListTitle.setTextColor(ContextCompat.getColor(getContext(), labelColor));
                            emptyListDescription.setTextColor(ContextCompat.getColor(getContext(), labelColor));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.e(TAG, "Night mode error", throwable);
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "Night mode provider error", e);
        }
    }

    /**
     * Maps each item to its article URL in the same order, keeping duplicates; an empty input
     * gives an empty list.
     */
    public static List<String> getArticleUrls(List<UserArticleStatus> items) {
        List<String> articleUrls = new ArrayList<>();
        for (UserArticleStatus item: items) {
            articleUrls.add(item.getArticleUrl());
        }
        return articleUrls;
    }

    /**
     * Undo cancels the countdown without committing: removal stays blocked while dismissal is
     * allowed, so the snackbar hides and every pending row is restored.
     */
    private class SnackbarUndoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            shouldBlockRemoval = true;
            shouldBlockDismiss = false;

            Utils.unsubscribe(snackbarSub);

            UserArticleStatusAdapter adapter = UserArticleStatusRecyclerFragment.this.adapter;
            // Each pending row is redrawn at its index before the set is cleared, so it loses its
            // pending look.
            for (UserArticleStatus item: adapter.itemsPendingRemoval) {
                adapter.notifyItemChanged(adapter.items.indexOf(item));
            }

            adapter.itemsPendingRemoval.clear();
            int numItems = UserArticleStatusRecyclerFragment.this.adapter.getItemCount()
                    - UserArticleStatusRecyclerFragment.this.adapter.getNumPendingRemoval();
            boolean isEmpty = numItems == 0;
            emptyListView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            rv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

            Activity activity = getActivity();
            if (isEmpty && activity instanceof ArticleManagerProvider
                    && !activity.isFinishing()) {
                getActivity();
            }
        }
    }

    /**
     * Runs when the three-second timer completes and ends snackbarSub, which triggers the commit
     * in the unsubscribe hook.
     */
    private class DelayedRemotionCompletedAction implements Action0 {
        @Override
        public void call() {
            Utils.unsubscribe(snackbarSub);
        }
    }

    /**
     * Runs during each subscribe, updating the count shown, for example "2 Removed" after two
     * swipes, and clearing both flags so this countdown may dismiss and commit when it ends.
     */
    private class DelayedRemotionDoOnSubscribeAction implements Action0 {
        @Override
        public void call() {
            snackbar.setText(String.format(Locale.US, "%d Removed",
                    UserArticleStatusRecyclerFragment.this.adapter.getNumPendingRemoval()));
            if (!snackbar.isShown()) {
                snackbar.show();
            }

            shouldBlockRemoval = false;
            shouldBlockDismiss = false;
        }
    }

    /**
     * Runs whenever a countdown ends, by completion, a new swipe, Undo or onPause; the two flags
     * decide whether it dismisses and whether it commits.
     */
    private class DelayedRemotionDoOnUnsubscribeAction implements Action0 {
        @Override
        public void call() {
            if (!shouldBlockDismiss && snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }

            // The pending set is read when the removal is committed. The result of
            // setUserArticleStatus is used only for its first emission and is only logged. The
            // removed rows are dropped from the adapter at once, without reloading the list.
            if (!shouldBlockRemoval && adapter.getNumPendingRemoval() > 0) {
                final List<String> articleUrlsToRemove = getArticleUrls(adapter.itemsPendingRemoval);
                // The rows are copied first because adapter.items may be the list the article
                // manager emitted, or Collections.emptyList, which removeAll must not change.
                adapter.items = new ArrayList<UserArticleStatus>(adapter.items);
                adapter.items.removeAll(adapter.itemsPendingRemoval);
                // Removing the same URLs keeps urls aligned with the remaining rows for click
                // positions.
                urls.removeAll(articleUrlsToRemove);
                adapter.itemsPendingRemoval.clear();
                adapter.notifyDataSetChanged();
                // Clears the status for the removed URLs once the first non-null article manager
                // is available.
                Observable<Void> articleUrlsToRemoveObs = getArticleManager().filter(
                        new Func1<ArticleManager, Boolean>() {
                    @Override
                    public Boolean call(ArticleManager articleManager) {
                        return articleManager != null;
                    }
                }).take(1)
                        .flatMap(
                                new Func1<ArticleManager, Observable<Void>>() {
                            @Override
                            public Observable<Void> call(ArticleManager articleManager) {
                                return articleManager.setUserArticleStatus(false, articleUrlsToRemove,
                                        getUserArticleStatusType());
                            }
                        }
                ).take(1)
                        .observeOn(AndroidSchedulers.mainThread());

                articleUrlsToRemoveObs.subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted() called");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError() called");
                    }

                    @Override
                    public void onNext(Void ignored) {
                        Log.d(TAG, "onNext() called");
                    }
                });
            }
        }
    }
}
