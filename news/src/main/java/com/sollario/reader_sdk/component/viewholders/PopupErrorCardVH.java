package com.sollario.reader_sdk.component.viewholders;

import android.view.View;
import android.view.ViewGroup;

import com.sollario.reader_sdk.R;

/**
 * The error card of an article popup, in the popup's own layout.
 */
public class PopupErrorCardVH extends ErrorCardVH {

    public PopupErrorCardVH(ViewGroup parentView, View.OnClickListener onRefreshClick, View.OnClickListener onDismissClick) {
        super(parentView, onRefreshClick, onDismissClick);
    }

    @Override
    protected int getErrorCardLayout() {
        return R.layout.popup_errorcard;
    }
}
