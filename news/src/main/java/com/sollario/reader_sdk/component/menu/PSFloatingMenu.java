/*
 * Shows a floating overlay menu made of a header navigation bar, a menu body and a footer
 * navigation bar, all inflated into this layout. `setup` must run first. It stores the anchor,
 * config and handler, builds edition states for the menu and both bars, and configures each bar
 * once it has been laid out. It also wires `PSMenuHelper` so that item clicks dispatch actions
 * through the action manager. `shouldHideMenu` opens or closes the overlay with a circular reveal
 * centred on the anchor, and `refreshToolbars` rebuilds a bar when new action states change it.
 * Every failure is caught and sent to `ReaderManager.reportError` rather than thrown.
 */
package com.sollario.reader_sdk.component.menu;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.config.EditionState;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.IConfigMenu;
import com.sollario.reader_sdk.component.object.config.IConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PSFloatingMenu extends RelativeLayout implements IMenuView {

    /**
     * Used as the origin of every action dispatched from a menu item, and as the source name in
     * each reported `ContentException`.
     */
    protected static final String TAG = "PSFloatingMenu";

    protected PSNavigationBarView mHeader;
    protected PSNavigationBarView mFooter;
    protected PSMenuView mPSMenuView;

    private View mContainer;
    /**
     * Starts true. `shouldHideMenu` sets it to the requested state at once, before the animation
     * runs, and the animation callbacks set it again.
     */
    private boolean mIsHidden = true;
    private PSMenuHelper mFabMenuHelper;
    private IConfigMenu mConfig;
    /**
     * True once any header or footer item has a `CLOSE_MENU` action in its default state. When
     * set, opening the menu fades out and removes the anchor, because the menu has its own close
     * control.
     */
    private boolean hasCloseButton;
    /**
     * The anchor's position is the centre of the reveal animation and the reference point for
     * `updatePosition`. Both methods fail, with the error reported, if `setup` has not stored it.
     */
    private View mAnchor;
    /**
     * Bar setup is posted to this handler from a layout listener. It must be non-null when the
     * bars are laid out.
     */
    private Handler mHandler;
    /**
     * Pixel margin that `updatePosition` keeps between the container and the edges of the root.
     */
    private int mPadding;
    /**
     * Inflating with this view as the root attaches the layout's children and returns the root
     * itself, so this refers to this view. Its background is the colour painted outside the
     * container.
     */
    private View mRootView;
    /**
     * Menu item states, handed to `PSMenuHelper` when `setup` runs.
     */
    private EditionState mEditionState;
    /**
     * Header and footer each keep their own state, so a refresh compares and updates one bar at a
     * time.
     */
    private EditionState mEditionStateHeader;
    private EditionState mEditionStateFooter;
    /**
     * When true, the reveal animates the whole root; otherwise only the container is animated.
     */
    private boolean shouldRevealBackground = false;
    private boolean shouldBlockOutsideTouch = false;
    private boolean autoCloseOnItemClick;
    /**
     * Fallback of 750 ms, replaced in `init` by the platform's long animation time unless an
     * earlier step there throws.
     */
    private int mDuration = 750;

    public PSFloatingMenu(Context context) {
        super(context);
        init(context);
    }

    public PSFloatingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PSFloatingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PSFloatingMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * In the layout editor nothing is inflated, so every view field stays null. Later methods
     * either check for null or have the resulting exception caught and reported.
     */
    protected void init(Context context) {
        if (!isInEditMode()) {
            try {
                LayoutInflater inflater = LayoutInflater.from(context);
                mRootView = inflater.inflate(R.layout.ps_reader_floatingmenu, this);
                if (mRootView != null) {
                    mContainer = mRootView.findViewById(R.id.floatingMenu_container);
                    mHeader = (PSNavigationBarView) mRootView.findViewById(R.id.floatingMenu_navigationBar);
                    mPSMenuView = (PSMenuView) mRootView.findViewById(R.id.floatingMenu_menuView);
                    mFooter = (PSNavigationBarView) mRootView.findViewById(R.id.floatingMenu_footer);
                }

                // Padding comes from the PDFTron tools dimension resource, already converted to
                // pixels.
                mPadding = getResources().getDimensionPixelSize(com.pdftron.pdf.tools.R.dimen.padding_medium);
                mDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
            } catch (Throwable e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.reportError(ce);
            }
        }
    }

    /**
     * Reads the menu config and builds the whole menu. A null config leaves everything unset. A
     * config without settings keeps the three flags false, so outside touches do nothing, the
     * reveal animates only the container, and items do not auto-close. Call this before
     * `shouldHideMenu`, `updatePosition` or `refreshToolbars`.
     */
    public void setup(View anchorView, PSConfigMenu config, Handler handler, final LoadingCallback loadingCallback) {
        try {
            mAnchor = anchorView;
            mConfig = config;
            mHandler = handler;

            if (mConfig != null) {
                if (mConfig.getSettings() != null) {
                    // The root colour fills the area around the container, while the container
                    // gets the menu's own background.
                    mRootView.setBackgroundColor(mConfig.getSettings().blockTouchBackgroundColour);
                    mContainer.setBackgroundColor(mConfig.getSettings().backgroundColor);
                    shouldBlockOutsideTouch = mConfig.getSettings().shouldBlockOutsideTouch;
                    shouldRevealBackground = mConfig.getSettings().shouldRevealBackground;
                    autoCloseOnItemClick = mConfig.getSettings().autoCloseOnItemClick;
                }

                // Touching outside of the container closes the menu
                if (shouldBlockOutsideTouch) {
                    // Any click that reaches the root hides the menu. The listener is only
                    // attached when outside touches are blocked.
                    mRootView.setOnClickListener(v -> shouldHideMenu(true));
                }

                // Reset before the two bars are scanned. The flag then accumulates across footer
                // and header, so a close item in either one sets it.
                hasCloseButton = false;

                mEditionState = new EditionState();
                mEditionState.setupMenuStates(mConfig);

                mEditionStateHeader = new EditionState();
                mEditionStateHeader.setupNavBarStates(mConfig.getHeader());

                mEditionStateFooter = new EditionState();
                mEditionStateFooter.setupNavBarStates(mConfig.getFooter(), false);



                // Footer is configured before header. Both get the anchor's context and no load
                // hiding or button variations; the last argument tells the edition state which
                // bar's lists to return.
                setupTargetBar(mFooter, anchorView.getContext(), mConfig.getFooter(), mEditionStateFooter, false, false, loadingCallback, false);

                setupTargetBar(mHeader, anchorView.getContext(), mConfig.getHeader(), mEditionStateHeader, false, false, loadingCallback, true);

                // `mEditionState` was just assigned and cannot be null here. The real guard is
                // `mPSMenuView`, which is null in edit mode or if inflation failed.
                if (mPSMenuView != null && mEditionState != null) {
                    // The helper is given the menu states as they are now; later calls to
                    // `setEditionState` do not reach it.
                    mFabMenuHelper = new PSMenuHelper(mConfig, mEditionState.getMenuStates());
                    // Wrap the given loading callback in case we need to do extra operations
                    final LoadingCallback menuCallback = new LoadingCallback() {
                        @Override
                        public void loaded(boolean didReload) {
                            try {
                                mPSMenuView.setLoaded(true);
                                if (loadingCallback != null) {
                                    loadingCallback.loaded(didReload);
                                }
                            } catch (Throwable e) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(e);
                                ReaderManager.reportError(ce);
                            }
                        }

                        @Override
                        public void failed(ContentException e) {
                            try {
                                if (loadingCallback != null) {
                                    loadingCallback.failed(e);
                                }
                            } catch (Throwable ex) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(ex);
                                ReaderManager.reportError(ce);
                            }
                        }
                    };

                    // Setup the fab menu
                    mPSMenuView.setup(mFabMenuHelper, null);
                    // Registers the menu view under the key "fab" with END gravity. The same key
                    // and gravity are passed to `setupAdapter` below.
                    mFabMenuHelper.addViewWithGravity(mPSMenuView, "fab", mPSMenuView, Gravity.END);

                    // Reads the `PSConfigItemState` stored under `tag_itemConfig` on the clicked
                    // view and builds an `Action` from it. The action is only dispatched when it
                    // has a name. Auto-close still runs when nothing was dispatched, for example
                    // for a view with no tag.
                    View.OnClickListener fabMenuListener = view -> {
                        try {
                            // Handle the click.
                            if (view != null) {
                                Object tag = view.getTag(R.id.tag_itemConfig);
                                if (tag instanceof PSConfigItemState) {
                                    PSConfigItemState itemConfig = (PSConfigItemState) tag;
                                    if (itemConfig.action != null) {
                                        Action action = new Action(itemConfig.action);
                                        if (action.getName() != null) {
                                            action.setOrigin(TAG);
                                            ReaderManagerInstance.getInstance().getActionManager().notify(action);
                                        }
                                    }
                                }
                            }
                            if (autoCloseOnItemClick) {
                                shouldHideMenu(true);
                            }

                        } catch (Throwable e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.reportError(ce);
                        }
                    };
                    // `refreshMenu` passes the same 0 when it rebuilds the adapter.
                    final int openMenuResource = 0;
                    mFabMenuHelper.setupAdapter(Gravity.END, "fab", fabMenuListener, openMenuResource, PSMenuHelper.TargetViewDirection.All, menuCallback);

                    // Handle size and styling
                    if (mConfig.getSettings() != null &&
                            mConfig.getSettings().menuWidth > 0 &&
                            mConfig.getSettings().menuHeight > 0) {
                        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        int widthPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mConfig.getSettings().menuWidth, metrics));
                        layoutParams.width = widthPx;
                        int heightPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mConfig.getSettings().menuHeight, metrics));
                        layoutParams.height = heightPx;
                        mContainer.setLayoutParams(layoutParams);
                    }
                }
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Shows a bar only if its config has at least one item in left, middle or right; otherwise the
     * bar is set to GONE. Its content setup is deferred until it has been laid out. The method
     * then scans the items for a close action. It is reused by `refreshTargetBar`, which passes a
     * null callback.
     */
    private void setupTargetBar(final PSNavigationBarView target,
                                Context context,
                                IConfigNavigationBar config,
                                final EditionState editionState,
                                boolean hideUntilLoaded,
                                boolean preventButtonVariations,
                                final LoadingCallback loadingCallback,
                                final boolean isHeader) {
        try {
            if (target != null &&
                    config != null &&
                    config.getItems() != null &&
                    ((config.getItems().left != null && config.getItems().left.size() > 0) ||
                    (config.getItems().middle != null && config.getItems().middle.size() > 0) ||
                    (config.getItems().right != null && config.getItems().right.size() > 0))) {
                // Wrap the given loading callback in case we need to do extra operations
                final LoadingCallback barCallback = new LoadingCallback() {
                    @Override
                    public void loaded(boolean didReload) {
                        try {
                            target.setLoaded(true);
                            if (loadingCallback != null) {
                                loadingCallback.loaded(didReload);
                            }
                        } catch (Throwable e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void failed(ContentException e) {
                        try {
                            if (loadingCallback != null) {
                                loadingCallback.failed(e);
                            }
                        } catch (Throwable ex) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(ex);
                            ReaderManager.reportError(ce);
                        }
                    }
                };

                // Setup the navigation bar
                final Runnable setupRunner = () -> {
                    target.updateMiddleStates(editionState.getMiddleStates(isHeader));
                    target.updateLeftStates(editionState.getLeftStates(isHeader));
                    target.updateRightStates(editionState.getRightStates(isHeader));
                    target.setup(config, "navBarAssets", hideUntilLoaded, preventButtonVariations, barCallback);
                };

                // Only run the runner once the bar has been laid out
                target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            // Global layout can fire before the bar has a size, so the listener
                            // waits for a positive measured height and a completed layout. It then
                            // removes itself, which means each call posts the setup at most once.
                            if (target.getMeasuredHeight() > 0 && target.isLaidOut()) {
                                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // A fresh runnable is created on every call, so this only drops a
                                // copy of this same runnable that is still queued.
                                mHandler.removeCallbacks(setupRunner);
                                mHandler.post(setupRunner);
                            }
                        } catch (Throwable e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.reportError(ce);
                        }
                    }
                });

                // Skipped once a close item has been found in the other bar. Left, middle and
                // right are checked in turn, comparing each item's default-state action name to
                // `CLOSE_MENU` without regard to case. Nothing here ever resets the flag to false.
                if (!hasCloseButton) {
                    if (config.getItems().left != null) {
                        for (IConfigItem item : config.getItems().left) {
                            PSConfigItemState itemState = item.getState(PSConfigItemState.ITEM_STATE.DEFAULT);
                            if (itemState != null && itemState.action != null && Action.ActionName.CLOSE_MENU.getConfigName().equalsIgnoreCase(itemState.action.name)) {
                                hasCloseButton = true;
                                break;
                            }
                        }
                    }
                    if (!hasCloseButton) {
                        if (config.getItems().middle != null) {
                            for (IConfigItem item : config.getItems().middle) {
                                PSConfigItemState itemState = item.getState(PSConfigItemState.ITEM_STATE.DEFAULT);
                                if (itemState != null && itemState.action != null && Action.ActionName.CLOSE_MENU.getConfigName().equalsIgnoreCase(itemState.action.name)) {
                                    hasCloseButton = true;
                                    break;
                                }
                            }
                        }
                        if (!hasCloseButton &&
                                config.getItems().right != null) {
                            for (IConfigItem item : config.getItems().right) {
                                PSConfigItemState itemState = item.getState(PSConfigItemState.ITEM_STATE.DEFAULT);
                                if (itemState != null && itemState.action != null && Action.ActionName.CLOSE_MENU.getConfigName().equalsIgnoreCase(itemState.action.name)) {
                                    hasCloseButton = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (target != null) {
                target.setVisibility(GONE);
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }


    /**
     * Header first, then footer. If `setup` has not run, `mConfig` is null and the resulting
     * exception is caught and reported.
     */
    public void refreshToolbars(ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> itemStates) {
        try {
            refreshTargetBar(mHeader,
                    actions,
                    itemStates,
                    mConfig.getHeader(),
                    mEditionStateHeader, true);

            refreshTargetBar(mFooter,
                    actions,
                    itemStates,
                    mConfig.getFooter(),
                    mEditionStateFooter, false);

        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }


    /**
     * Pairs `actions.get(i)` with `itemStates.get(i)`, so `itemStates` must be at least as long as
     * `actions`. Otherwise the out-of-range read is reported, and the updates already applied stay
     * without a rebuild. Nothing happens until the bar has loaded. The bar is rebuilt only if some
     * area reports changed indices. For example, with actions [a1, a2], where a1 changes nothing
     * and a2 changes {RIGHT: [0]}, the bar is dirty and set up again.
     */
    protected void refreshTargetBar(PSNavigationBarView navigationBarView,
                                    ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> itemStates,
                                    IConfigNavigationBar configNavigationBar, EditionState navigationBarEditionState, boolean isHeader) {
        try {
            if (navigationBarView != null &&
                    navigationBarView.isLoaded() &&
                    actions != null &&
                    !actions.isEmpty() &&
                    itemStates != null &&
                    !itemStates.isEmpty() &&
                    navigationBarEditionState != null) {

                boolean isDirty = false;
                // Left null when the bar config has no items; it is passed through to
                // `updateNavBarStates` as is.
                PSConfigNavigationBarItems items = null;
                if (configNavigationBar != null && configNavigationBar.getItems() != null) {
                    items = configNavigationBar.getItems();
                }

                for (int i = 0, count = actions.size(); i < count; i++) {
                    Map<PSNavigationBarView.NavBar_Area, List<Integer>> areaIndexMap =
                            navigationBarEditionState.updateNavBarStates(actions.get(i), itemStates.get(i), items, isHeader);
                    if (areaIndexMap != null) {
                        for (PSNavigationBarView.NavBar_Area area : areaIndexMap.keySet()) {
                            List indicesChanged = areaIndexMap.get(area);
                            if (indicesChanged != null) {
                                if (indicesChanged.size() > 0) {
                                    isDirty = true;
                                }
                            }
                        }
                    }
                }

                // The rebuild passes no loading callback, so the caller is not told when the
                // refreshed bar finishes.
                if (isDirty) {
                    setupTargetBar(navigationBarView,
                            this.getContext(),
                            configNavigationBar,
                            navigationBarEditionState,
                            false,
                            false, null, isHeader);
                }
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Read by `shouldHideMenu` to decide whether the anchor is faded out and removed.
     */
    public boolean hasCloseButton() {
        return hasCloseButton;
    }

    /**
     * Toggles the menu: a hidden menu is shown and a shown one is hidden.
     */
    public void shouldHideMenu() {
        try {
            shouldHideMenu(!mIsHidden);
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * The reveal centre is the anchor's centre relative to the animated view. For an anchor at
     * (900, 1500) sized 100x100 over a view at (0, 0), the centre is (950, 1550); the half sizes
     * use integer division. The radius is the larger side, so 1920 for a 1080x1920 view. Showing
     * grows the circle from 0 to that radius; hiding shrinks it back.
     */
    public void shouldHideMenu(boolean hide) {
        try {
            View viewToAnimate;
            if (shouldRevealBackground) {
                viewToAnimate = mRootView;
            } else {
                viewToAnimate = mContainer;
            }
            final float X = viewToAnimate.getX();
            final float Y = viewToAnimate.getY();
            final int viewWidth = viewToAnimate.getWidth();
            final int viewHeight = viewToAnimate.getHeight();
            final int buttonWidth = mAnchor.getWidth();
            final int buttonHeight = mAnchor.getHeight();
            final float buttonX = mAnchor.getX();
            final float buttonY = mAnchor.getY();
            final int buttonCenterX = Math.round(buttonX - X + buttonWidth / 2);
            final int buttonCenterY = Math.round(buttonY - Y + buttonHeight / 2);
            final int maxRadius = Math.max(viewWidth, viewHeight);

            // Set before animating, so `isHidden` already reports the requested state while the
            // animation is still running.
            mIsHidden = hide;

            if (!hide) {
                // With a close item in a bar, the anchor fades out now and becomes GONE when the
                // reveal ends.
                if (hasCloseButton()) {
                    mAnchor.animate().alpha(0).setDuration(mDuration).start();
                }

                Animator animator = ViewAnimationUtils.createCircularReveal(
                        viewToAnimate,
                        buttonCenterX,
                        buttonCenterY,
                        0,
                        (float) maxRadius);

                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        try {
                            mIsHidden = false;
                            // Visibility is set on this whole view, even when only the container
                            // is being revealed.
                            setVisibility(VISIBLE);
                        } catch (Throwable e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            if (hasCloseButton()) {
                                mAnchor.setVisibility(GONE);
                            }
                        } catch (Throwable e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                animator.setDuration(mDuration);
                animator.start();
            } else {
                // On hide, the anchor is restored whenever it is not fully opaque, whether or not
                // a close item exists. It is made VISIBLE first because opening may have left it
                // GONE.
                if (mAnchor.getAlpha() != 1f) {
                    if (mAnchor.getVisibility() != VISIBLE) {
                        mAnchor.setVisibility(VISIBLE);
                    }
                    mAnchor.animate().alpha(1f).setDuration(mDuration).start();
                }

                Animator animator = ViewAnimationUtils.createCircularReveal(
                        viewToAnimate,
                        buttonCenterX,
                        buttonCenterY,
                        (float) maxRadius,
                        0);

                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(mDuration);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            // This view becomes INVISIBLE only when the shrink finishes, so the
                            // circle stays visible while it closes.
                            setVisibility(INVISIBLE);
                            mIsHidden = true;
                        } catch (Throwable e) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e);
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Moves the container to the anchor's position, shifted up and left by the padding, then
     * clamps it inside the root with that padding as margin. For example, with padding 16, root
     * height 1000, container height 400 and anchor y 700, y is 684; since 684 + 400 + 16 exceeds
     * 1000, y becomes 584. With anchor y 10, y is -6; since -6 - 16 is below 0, y becomes 16. A
     * container taller than the root takes the bottom clamp, which can give a negative y.
     */
    public void updatePosition() {
        try {
            int parentHeight = mRootView.getHeight();
            float newY = mAnchor.getY() - mPadding;
            if (newY + mContainer.getHeight() + mPadding > parentHeight) {
                newY = parentHeight - mContainer.getHeight() - mPadding;
            } else if (newY - mPadding < 0) {
                newY = mPadding;
            }
            float newX = mAnchor.getX() - mPadding;
            int parentWidth = mRootView.getWidth();
            if (newX + mContainer.getWidth() + mPadding > parentWidth) {
                newX = parentWidth - mContainer.getWidth() - mPadding;
            } else if (newX - mPadding < 0) {
                newX = mPadding;
            }

            // A zero duration places the container immediately rather than animating it.
            mContainer.animate().x(newX).y(newY).setDuration(0).start();
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public boolean isLoaded() {
        // A missing part counts as loaded. The menu counts as loaded only when each part that
        // exists reports it.
        return (mPSMenuView == null || mPSMenuView.isLoaded()) &&
                (mHeader == null || mHeader.isLoaded()) &&
                (mFooter == null || mFooter.isLoaded());
    }

    @Override
    public void refreshMenu() {
        try {
            if (mFabMenuHelper != null) {
                // Uses the same gravity, resource value and direction as `setup`. It does nothing
                // before `setup` has created the helper.
                mFabMenuHelper.updateAdapter(Gravity.END, 0, PSMenuHelper.TargetViewDirection.All);
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Replaces `mConfig` even when no helper exists yet. The header and footer bars and their
     * edition states are not rebuilt here, but later calls to `refreshToolbars` read their configs
     * from this new value.
     */
    @Override
    public void updateMenuContent(IConfigMenu newMenuConfig, PSConfigNavigationBarItems navigationBarItemsExtra, boolean shouldRefresh) {
        try {
            mConfig = newMenuConfig;
            if (mFabMenuHelper != null) {
                mFabMenuHelper.updateConfig(newMenuConfig);
                mFabMenuHelper.updateNavBarExtras(navigationBarItemsExtra);
            }
            if (shouldRefresh) {
                refreshMenu();
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Only the bars receive pause and resume; the menu helper does not.
     */
    public void onPause() {
        try {
            if (mHeader != null) {
                mHeader.onPause();
            }
            if (mFooter != null) {
                mFooter.onPause();
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    public void onResume() {
        try {
            if (mHeader != null) {
                mHeader.onResume();
            }
            if (mFooter != null) {
                mFooter.onResume();
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Releases the menu helper and then both bars.
     */
    @Override
    public void onDestroy() {
        try {
            if (mFabMenuHelper != null) {
                mFabMenuHelper.onDestroy();
            }
            if (mHeader != null) {
                mHeader.onDestroy();
            }
            if (mFooter != null) {
                mFooter.onDestroy();
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Reports the most recently requested state, which can differ from what is on screen while an
     * animation runs.
     */
    public boolean isHidden() {
        return mIsHidden;
    }

    /**
     * Holds the menu state created in `setup`. Replacing it here does not change the states
     * already handed to `PSMenuHelper`.
     */
    @Override
    public EditionState getEditionState() {
        return mEditionState;
    }

    @Override
    public void setEditionState(EditionState editionState) {
        mEditionState = editionState;
    }

    /**
     * Ignored, because `isLoaded` is computed from the menu view and both bars.
     */
    @Override
    public void setLoaded(boolean loaded) {
        // Nothing to do
    }
}
