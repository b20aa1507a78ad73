/*
 * Downloads big files on a cached thread pool, writing each one to a file named after its id in
 * the app's "downloads" directory. Three concurrent maps are keyed by that id: the status stubs,
 * the futures still running, and the target files. The worker updates the status stub as it goes
 * and posts every listener call to the given handler. A failure or cancellation deletes the file,
 * while a success keeps it until removeDownload is called.
 */
package com.sollario.downloads.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.sollario.downloads.components.DownloadStub;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.downloads.objects.ZipDownloadStub;
import com.sollario.httputils.DownloaderException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads big files (edition zips) to the app's download directory, one thread per download,
 * reporting progress in percent. Callbacks run on the handler given at construction. A finished
 * file stays until removeDownload is called with its id.
 */
public class SollarioDownloadManager {

    /**
     * Ids start at 1 and are shared by all instances in the process, so two managers never hand
     * out the same id.
     */
    private static final AtomicLong sNextId = new AtomicLong(1);

    private final Handler mHandler;
    private final File mDownloadDir;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Stubs stay here after success or failure, with their last status, until removeDownload.
     */
    private final Map<Long, DownloadStub> mDownloads = new ConcurrentHashMap<>();
    /**
     * Holds an entry only while a download can still be interrupted; cancellation, failure and
     * success all remove it.
     */
    private final Map<Long, Future<?>> mRunning = new ConcurrentHashMap<>();
    private final Map<Long, File> mFiles = new ConcurrentHashMap<>();

    public SollarioDownloadManager(Context context, Handler handler) {
        mHandler = handler;
        mDownloadDir = new File(context.getFilesDir(), "downloads");
    }

    /**
     * Starts a download and returns its id. The cookies, when given, are sent as the Cookie
     * header.
     */
    public long download(final String url, final String description, final String title, final String cookies,
                         final Listeners.ManagedDownloadListener listener, final ZipDownloadStub stub, final boolean visibleInUi) {
        // The id is recorded in every map and in the caller's stub before the task is submitted,
        // so the worker and any cancel call can already find it.
        final long id = sNextId.getAndIncrement();
        final DownloadStub downloadStub = new DownloadStub();
        downloadStub.id = id;
        downloadStub.status = DownloadManager.STATUS_PENDING;
        downloadStub.uri = url;
        mDownloads.put(id, downloadStub);
        // For example, id 7 is written to downloads/7.download.
        final File file = new File(mDownloadDir, id + ".download");
        mFiles.put(id, file);
        stub.mDownloadId = id;
        mRunning.put(id, mExecutor.submit(() -> run(id, url, cookies, file, downloadStub, listener, stub)));
        return id;
    }

    private void run(long id, String url, String cookies, File file, DownloadStub downloadStub,
                     Listeners.ManagedDownloadListener listener, ZipDownloadStub stub) {
        HttpURLConnection connection = null;
        try {
            // The status stays PENDING only until a pool thread picks the task up.
            downloadStub.status = DownloadManager.STATUS_RUNNING;
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 30 seconds for connecting, and 30 seconds for each wait on the stream; going past
            // either raises SocketTimeoutException.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            int code = connection.getResponseCode();
            // Only 2xx counts as success: a 404 fails with HTTP_ERROR and code 404, and so does
            // any redirect the connection does not follow itself.
            if (code < 200 || code >= 300) {
                fail(id, downloadStub, listener, stub, new DownloaderException(DownloaderException.ERROR.HTTP_ERROR, null, code));
                return;
            }
            long total = connection.getContentLengthLong();
            // Creates the downloads directory on the first download.
            file.getParentFile().mkdirs();
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16384];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // future.cancel(true) only sets the interrupt flag, so it is checked after
                    // each read returns; the download then ends as REQUEST_CANCELLED.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // For example, with 1,000,000 bytes in total and 16,384 done, 1,638,400 /
                        // 1,000,000 gives 1 percent. A listener call is posted only when the whole
                        // percent changes, and none is posted when the length is unknown (-1).
                        final int progress = (int) (done * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            stub.mProgress = progress;
                            mHandler.post(() -> listener.progressUpdate(progress, stub));
                        }
                    }
                }
            }
            downloadStub.status = DownloadManager.STATUS_SUCCESSFUL;
            downloadStub.localUri = Uri.fromFile(file).toString();
            // The status stub and the file are kept, so the caller can still find the file through
            // its localUri.
            mRunning.remove(id);
            final String location = downloadStub.localUri;
            mHandler.post(() -> listener.downloadComplete(id, location, stub));
        } catch (InterruptedException e) {
            fail(id, downloadStub, listener, stub, new DownloaderException(DownloaderException.ERROR.REQUEST_CANCELLED));
        } catch (SocketTimeoutException e) {
            fail(id, downloadStub, listener, stub, new DownloaderException(DownloaderException.ERROR.REQUEST_TIMEOUT, e, -1));
        } catch (Throwable e) {
            fail(id, downloadStub, listener, stub, new DownloaderException(DownloaderException.ERROR.REQUEST_FAILED, e, -1));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Also runs after a cancellation or removeDownload. A file that was already removed from the
     * map is skipped, and the listener is still told.
     */
    private void fail(long id, DownloadStub downloadStub, Listeners.ManagedDownloadListener listener, ZipDownloadStub stub,
                      DownloaderException exception) {
        downloadStub.status = DownloadManager.STATUS_FAILED;
        mRunning.remove(id);
        File file = mFiles.remove(id);
        if (file != null) {
            file.delete();
        }
        mHandler.post(() -> listener.downloadFailed(stub, exception));
    }

    /**
     * Cancels the running downloads of the url (tag).
     */
    public void cancelDownload(String tag, DownloaderException reason) {
        // Copies the stubs so the loop does not walk the live map. Every download of the url is
        // interrupted, while its stub and file are left for fail and removeDownload.
        for (DownloadStub stub : new ArrayList<>(mDownloads.values())) {
            if (tag != null && tag.equals(stub.uri)) {
                Future<?> future = mRunning.remove(stub.id);
                if (future != null) {
                    future.cancel(true);
                }
            }
        }
    }

    /**
     * Forgets a download and deletes its file.
     */
    public void removeDownload(long id) {
        Future<?> future = mRunning.remove(id);
        if (future != null) {
            future.cancel(true);
        }
        // Both the stub and the file are dropped; a worker that is still running may still post a
        // callback afterwards.
        mDownloads.remove(id);
        File file = mFiles.remove(id);
        if (file != null) {
            file.delete();
        }
    }

    public HashMap<Long, DownloadStub> queryExistingDownloads() {
        // A new map holding the same stub objects, which worker threads keep updating.
        return new HashMap<>(mDownloads);
    }

    /**
     * Downloads that have not started yet.
     */
    public ArrayList<DownloadStub> queryForWaitingDownloads(String source) {
        // Lists only the stubs that are still PENDING, meaning submitted but not yet taken up by a
        // thread.
        ArrayList<DownloadStub> waiting = new ArrayList<>();
        for (DownloadStub stub : mDownloads.values()) {
            if (stub.status == DownloadManager.STATUS_PENDING) {
                waiting.add(stub);
            }
        }
        return waiting;
    }
}
