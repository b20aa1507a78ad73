package com.sollario.reader_sdk.component.object.config;

/**
 * A menu shown over the reader, opened by its floating button.
 */
public class PSConfigFloatingMenu extends PSConfigMenu {

    public IConfigItem fab;

    public IConfigItem getFab() {
        return fab;
    }
}
