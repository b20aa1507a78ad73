package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

/**
 * How template editions are laid out.
 */
public class PSConfigEditionRules implements Serializable {
    public boolean groupBySection = true;
}
