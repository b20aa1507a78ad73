package com.sollario.reader_sdk.component.menu;

import com.sollario.reader_sdk.component.config.EditionState;
import com.sollario.reader_sdk.component.object.config.IConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;

/**
 * A reader menu (the side drawer or the floating menu): built from the menu config, with item
 * states kept in an edition state.
 */
public interface IMenuView {
    boolean isLoaded();

    void setLoaded(boolean loaded);

    void refreshMenu();

    void onDestroy();

    EditionState getEditionState();

    void setEditionState(EditionState editionState);

    void updateMenuContent(IConfigMenu menuConfig, PSConfigNavigationBarItems navBarExtras, boolean refresh);
}
