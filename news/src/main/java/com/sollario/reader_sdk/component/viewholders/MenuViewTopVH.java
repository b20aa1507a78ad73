package com.sollario.reader_sdk.component.viewholders;

import android.view.View;

import com.sollario.reader_sdk.component.object.config.PSConfigMenuSettings;

/**
 * The row at the top of a menu: its header row, styled the same way, without the divider.
 */
public class MenuViewTopVH extends MenuViewHeaderVH {

    public MenuViewTopVH(View itemView, View.OnClickListener onMenuItemsClicked, final PSConfigMenuSettings settings) {
        super(itemView, onMenuItemsClicked, settings);
    }
}
