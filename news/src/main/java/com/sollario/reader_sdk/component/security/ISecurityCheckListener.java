/*
 * Callback for an access check: success when access is granted, failed with the reason otherwise.
 */
package com.sollario.reader_sdk.component.security;

import com.sollario.reader_sdk.component.object.content.ContentException;

public interface ISecurityCheckListener {
    void success();

    void failed(ContentException exception);
}
