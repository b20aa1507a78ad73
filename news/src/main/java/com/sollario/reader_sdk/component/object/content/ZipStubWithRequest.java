package com.sollario.reader_sdk.component.object.content;

import com.sollario.downloads.objects.ZipDownloadStub;
import com.sollario.reader_sdk.component.downloads2.request.ProgressRequest;

/**
 * A queued zip download together with the request that asked for it.
 */
public class ZipStubWithRequest extends ZipDownloadStub {

    private ProgressRequest mRequest;

    public ProgressRequest getRequest() {
        return mRequest;
    }

    public void setRequest(ProgressRequest request) {
        mRequest = request;
    }
}
