/*
 * Contract for access checks. init reports readiness through a result listener, the allow methods
 * answer through an ISecurityCheckListener, and isPageLocked answers at once for a single page.
 */
package com.sollario.reader_sdk.component.security;

import com.sollario.reader_sdk.component.listener.Listeners;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;

/**
 * Decides whether editions and pages may be opened.
 */
public interface ISecurityManager {
    void init(Listeners.SimpleResult<Boolean> listener);

    void allowEditionAccess(String editionGuid, ISecurityCheckListener listener);

    void allowPageAccess(String publicationGuid, String editionGuid, String pageGuid, ISecurityCheckListener listener);

    boolean isPageLocked(BaseReaderPage page);
}
