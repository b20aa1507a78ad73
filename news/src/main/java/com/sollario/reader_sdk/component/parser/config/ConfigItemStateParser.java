package com.sollario.reader_sdk.component.parser.config;

import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.parser.BasicParser;

/**
 * Reads one item state (as in the defaultState.json asset), the same way as the config.
 */
public class ConfigItemStateParser extends BasicParser<PSConfigItemState> {

    @Override
    public PSConfigItemState parse(Object json, int position) {
        super.parse(json, position);
        if (mRootJson != null) {
            mResult = ConfigParser.bind(mRootJson, PSConfigItemState.class);
        }
        return mResult;
    }
}
