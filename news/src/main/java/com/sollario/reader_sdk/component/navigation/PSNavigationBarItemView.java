/*
 * Abstract base for navigation bar items: a FrameLayout that inflates the subclass's getLayout
 * into itself during construction. It also carries per-item values for the code that builds the
 * bar: an action, height percentage, priority, parent view, URL and click listener. Every
 * constructor calls init, which subclasses override to find their own child view after calling
 * super.init. getContentView then exposes that child.
 */
package com.sollario.reader_sdk.component.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.config.PSConfigAction;
import com.sollario.reader_sdk.component.object.content.ContentException;

public abstract class PSNavigationBarItemView extends FrameLayout {
    private static final String TAG = PSNavigationBarItemView.class.getSimpleName();

    private Action mAction;
    private int mHeightPercentage;
    private int mPriority;
    private View.OnClickListener mOnClickListener;
    private ViewGroup mParentView;
    private String mUrl;

    protected View mRootView;

    public PSNavigationBarItemView(Context context) {
        super(context);

        init(context);
    }

    public PSNavigationBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public PSNavigationBarItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    public Action getAction(){
        return mAction;
    }

    public void setAction(final Action inAction){
        mAction = inAction;
    }

    /**
     * Wraps the config action in a new Action, replacing any earlier action.
     */
    public void setAction(final PSConfigAction inAction){
        mAction = new Action(inAction);
    }

    public int getHeightPercentage() {
        return mHeightPercentage;
    }

    public void setHeightPercentage(int mHeightPercentage) {
        this.mHeightPercentage = mHeightPercentage;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    /**
     * Passes the listener on to the view and keeps it so getOnClickListener can return it.
     */
    public void setOnClickListener(View.OnClickListener inOnClickListener) {
        super.setOnClickListener(inOnClickListener);

        mOnClickListener = inOnClickListener;
    }

    public ViewGroup getParentView() {
        return mParentView;
    }

    public void setParentView(ViewGroup mParentView) {
        this.mParentView = mParentView;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int mPriority) {
        this.mPriority = mPriority;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * Called from the constructors, so it runs before subclass field initialisers. Overrides must
     * call super.init first so that mRootView is set before they search it. In the layout editor
     * (isInEditMode) nothing is inflated and mRootView stays null.
     */
    protected void init(Context context){
        try {
            if(!isInEditMode()) {
                mRootView = inflateRootView(context);
            }
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }

    }

    /**
     * Inflates with this view as the parent, so the layout's views become children of this
     * FrameLayout and the returned root is this view. Returns null on failure.
     */
    private View inflateRootView(final Context context) {
        try {
            return inflate(context, getLayout(), this);
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
        return null;
    }

    public abstract int getLayout();

    public abstract View getContentView();

    /**
     * Makes every view in the subtree inherit its layout direction from its parent, and every
     * TextView (EditText included) inherit its text direction. Each recursive call catches its own
     * errors, so one failing child does not stop its siblings.
     */
    public void updateLayoutDirection(View view) {
        if(view != null) {
            try {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
                if (view instanceof ViewGroup) {
                    ViewGroup vgTmp = (ViewGroup) view;
                    for (int i = 0; i < vgTmp.getChildCount(); i++) {
                        updateLayoutDirection(vgTmp.getChildAt(i));
                    }
                } else if (view instanceof TextView) {
                    ((TextView) view).setTextDirection(View.TEXT_DIRECTION_INHERIT);
                }
            } catch (Throwable er) {
                ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exErr.setInternalException(er);
                ReaderManager.reportError(exErr);
            }
        }
    }
}
