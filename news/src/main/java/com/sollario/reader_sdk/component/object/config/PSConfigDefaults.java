package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

/**
 * Values the config gives every item that leaves them unset.
 */
public class PSConfigDefaults implements Serializable {
    public PSConfigItemState defaultsItemState;
}
