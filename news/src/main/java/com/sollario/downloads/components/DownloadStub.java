package com.sollario.downloads.components;

/**
 * The state of one big download. Status codes follow android.app.DownloadManager: 1 pending,
 * 2 running, 4 paused, 8 successful, 16 failed.
 */
public class DownloadStub {
    public long id;
    public int status;
    public String uri;
    public String localUri;
}
