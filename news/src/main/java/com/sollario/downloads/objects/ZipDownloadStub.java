package com.sollario.downloads.objects;

/**
 * A queued big download: where it comes from and the file it is written to.
 */
public class ZipDownloadStub {
    public String mZipUrl;
    public String mFileName;
    public long mDownloadId;
    public int mProgress;
    public String mCookies;
    public Object mEditionStub;
}
