package com.sollario.reader_sdk.component.content;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.downloads.objects.ZipDownloadStub;
import com.sollario.httputils.DownloaderException;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.component.object.content.ZipContent;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.parser.config.ConfigItemStateParser;
import com.sollario.reader_sdk.component.parser.config.ConfigParser;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.FileManipUtils;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import org.apache.commons.io.IOUtils;

/**
 * Fetches zips, configs and publications. Zip results are fanned out to every listener registered
 * under the same request URL.
 */
public class PSContentManager extends BaseManager implements IContentManager {
    private final static String TAG;

    private IEndpointManager mEndpointManager;
    private IDownloadsManager mDownloadsManager;
    private IPathManager mPathManager;
    private IParserManager mParserManager;
    private IConfigManager mConfigManager;
    private final LruContent mLruContent;

    /**
     * Downloads a zip with progress. Listeners are keyed by downloadUrl, which carries the "lm"
     * parameter when lastModified is set, so registration and every notification must use that
     * exact string.
     */
    @Override
    public void getZip(String url, ContentOptions requestOptions, final IContentProgressListener contentListener) {
        try {
            final ContentOptions options;
            final String downloadUrl;
            if (requestOptions == null) {
                options = new ContentOptions();
                downloadUrl = url;
            } else {
                options = requestOptions;
                //Applies last modified check,
                if (options.lastModified > 0) {
                    final String dateTime = PSUtils.convertTimeStampToDate(options.lastModified);
                    final Uri requestUrl = Uri.parse(url);
                    final Uri.Builder updatedRequestBuilder = requestUrl.buildUpon();
                    updatedRequestBuilder.appendQueryParameter("lm", dateTime);
                    downloadUrl = updatedRequestBuilder.build().toString();
                } else {
                    downloadUrl = url;
                }
            }
            // These are written onto the caller's own options object, so any cache strategy it
            // passed is replaced by network only.
            options.progressDownload = true;
            options.cacheStrategy = "network_only";
            //If no specified/requested temp dir, configure one for this zip
            if (TextUtils.isEmpty(options.requestedPath)) {
                // A per-zip temp dir is used only when the caller named no path.
                options.requestedPath = mPathManager.getTempDirFor("zip");
            }
            final Listeners.ManagedDownloadListener listener = new Listeners.ManagedDownloadListener() {
                @Override
                public void progressUpdate(int progress, ZipDownloadStub zipDownloadStub) {
                    try {
                        // Progress goes to whatever listener is currently registered for
                        // downloadUrl, and only if it implements IContentProgressListener.
                        // contentListener is used here only for errors.
                        final IContentListener listener = getDownloadListener(downloadUrl, this);
                        if (listener instanceof IContentProgressListener) {
                            final IContentProgressListener progressListener = (IContentProgressListener) listener;
                            progressListener.progressUpdate(downloadUrl, progress, PSEditionManager.PSDownloadState.DOWNLOADING);
                        }
                    } catch (Throwable ex) {
                        onError(null, ex, contentListener);
                    }
                }

                @Override
                public void downloadFailed(ZipDownloadStub downloadStub, DownloaderException exception) {
                    try {
                        // The result goes through notifyContentListeners, so every listener
                        // registered for this URL hears about the failure.
                        final ContentException zipException = new ContentException(TAG, exception);
                        notifyContentListeners(downloadUrl, zipException, null);
                    } catch (Throwable ex) {
                        final ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG, ex);
                        notifyContentListeners(downloadUrl, contentException, null);
                        ReaderManager.reportError(contentException);
                    }
                }

                @Override
                public void downloadComplete(long downloadId, String downloadFilePath, ZipDownloadStub downloadStub) {
                    try {
                        // If building the ZipContent throws, listeners get an EXCEPTION failure
                        // instead of the content, and the error is reported.
                        final ZipContent zipContent = new ZipContent(downloadStub);
                        zipContent.setZipLocation(downloadFilePath);
                        notifyContentListeners(downloadUrl, zipContent, null);
                    } catch (Throwable ex) {
                        final ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG, ex);
                        notifyContentListeners(downloadUrl, contentException, null);
                        ReaderManager.reportError(contentException);
                    }
                }
            };
            // The download starts only from this callback, after the listener is in place, so an
            // early result has someone to reach. The boolean result is ignored and the download
            // starts either way.
            addToContentListeners(downloadUrl, contentListener, new IAddListener() {
                @Override
                public void deliverResult(boolean result) {
                    mDownloadsManager.downloadWithProgress(downloadUrl, options, listener);
                }
            });
        } catch (Throwable throwable) {
            // Errors raised before registration are notified under the raw url, not downloadUrl.
            final ContentException throwableContentError = new ContentException(ContentException.Reason.EXCEPTION, TAG, throwable);
            notifyContentListeners(url, throwableContentError, null);
            ReaderManager.reportError(throwableContentError);
        }
    }

    @Override
    public void getConfig(final IContentListener<PSConfig> contentListener) {
        try {
            // A null Uri makes the overload fall back to the configured endpoint.
            getConfig((Uri) null, contentListener);
        } catch (Throwable throwable) {
            onError(null, throwable, contentListener);
        }
    }

    @Override
    public void getConfig(String url, IContentListener<PSConfig> contentListener) {
        // This submits a task that calls the Uri overload, which submits again, so the work runs
        // two tasks deep.
        PSThreadManager.getInstance().submit(() -> {
            try {
                getConfig(Uri.parse(url), contentListener);
            } catch (Throwable throwable) {
                onError(null, throwable, contentListener);
            }
        }, "getConfig");
    }

    /**
     * Loads the configuration from the given location (http, asset or content resolver), or from
     * the configured endpoint when none is given
     *
     * @param url Location of configuration
     * @param contentListener Listener for response
     */
    @Override
    public void getConfig(final Uri url, final IContentListener<PSConfig> contentListener)   {
        // A null url falls back to the endpoint. If that is null too, nothing runs and the
        // listener is never called.
        PSThreadManager.getInstance().submit(() -> {
            try {
                final Uri requestUrl;
                if (url == null) {
                    requestUrl = mEndpointManager.getConfigEndpoint();
                } else {
                    requestUrl = url;
                }
                if (requestUrl != null) {
                    final IContent cachedContent = mLruContent.get(requestUrl.toString());
                    // A cache hit is keyed by the request URL string and skips reloading the
                    // default item state.
                    if (cachedContent instanceof PSConfig) {
                        Log.d(TAG, "lru: " + cachedContent.getUrl());
                        if (contentListener != null) {
                            contentListener.deliverContent((PSConfig) cachedContent);
                        }
                    } else {
                        //Read in and set the config's default config item state
                        final String defaultConfigItemState = FileManipUtils.loadAssetTextAsString(mApplication, "defaultState.json");
                        // The default item state is re-read from assets on every cache miss,
                        // before the config is fetched. Empty or unparsable asset text leaves the
                        // current default unchanged.
                        if (!TextUtils.isEmpty(defaultConfigItemState)) {
                            final Object defaultStateResponse = mParserManager.parse(new ConfigItemStateParser(), defaultConfigItemState, null);
                            if (defaultStateResponse instanceof PSConfigItemState) {
                                mConfigManager.setDefaultConfigItemState((PSConfigItemState) defaultStateResponse);
                            }
                        }
                        final String requestUrlString = requestUrl.toString();
                        final String protocol;
                        if (!TextUtils.isEmpty(requestUrlString) || !requestUrlString.startsWith("/")) {
                            protocol = requestUrl.getScheme();
                        } else {
                            protocol = "/";
                        }
                        final IContentListener<Feed> listener = new IContentListener<Feed>() {
                            @Override
                            public void deliverContent(Feed feedContent) {
                                try {
                                    final Object response = mParserManager.parse(new ConfigParser(), feedContent.getContent(), null);
                                    if (response instanceof PSConfig) {
                                        final PSConfig config = (PSConfig) response;
                                        // The feed's own URL wins. Otherwise an http request URL
                                        // is stored as the config URL, and any other location is
                                        // stored as its content dir.
                                        if (!TextUtils.isEmpty(feedContent.getUrl())) {
                                            config.setUrl(feedContent.getUrl());
                                        } else if (!TextUtils.isEmpty(requestUrlString)) {
                                            if (!TextUtils.isEmpty(protocol) && protocol.startsWith("http")) {
                                                config.setUrl(requestUrlString);
                                            } else {
                                                config.setContentDir(requestUrlString);
                                            }
                                        }
                                        contentListener.deliverContent(config);
                                    } else {
                                        // A parse result that is not a PSConfig is reported as
                                        // CACHE_ERROR.
                                        contentListener.failed(new ContentException(ContentException.Reason.CACHE_ERROR, TAG));
                                    }
                                } catch (Throwable throwable) {
                                    onError(feedContent, throwable, contentListener);
                                }
                            }

                            @Override
                            public void failed(ContentException fail) {
                                try {
                                    contentListener.failed(fail);
                                } catch (Throwable throwable) {
                                    onError(null, throwable, contentListener);
                                }
                            }
                        };
                        if (TextUtils.isEmpty(protocol) || requestUrlString.startsWith("file:///android_asset/")) {
                            final String fileAsset = requestUrlString.replace("file:///android_asset/", "");
                            final String mobilePathFileAsset = FileManipUtils.loadAssetTextAsString(mApplication, fileAsset);
                            if (!TextUtils.isEmpty(mobilePathFileAsset)) {
                                final Feed feedContent = new Feed();
                                feedContent.setContent(mobilePathFileAsset);
                                listener.deliverContent(feedContent);
                            } else {
                                listener.failed(new ContentException(ContentException.Reason.UNKNOWN));
                            }
                        } else if (protocol.startsWith("http")) {
                            final ContentOptions options = new ContentOptions();
                            // http and https locations go through getFeed and prefer the network.
                            options.cacheStrategy = "prefer_network";
                            getFeed(requestUrlString, options, listener);
                        } else {
                            final ContentResolver contentResolver = mApplication.getContentResolver();
                            final InputStream inputStream = contentResolver.openInputStream(requestUrl);
                            if (inputStream != null) {
                                final String result = IOUtils.toString(inputStream, StandardCharsets.UTF_8.name());
                                final Feed feed = new Feed();
                                feed.setContent(result);
                                listener.deliverContent(feed);
                            } else {
                                listener.failed(new ContentException(ContentException.Reason.UNKNOWN));
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                onError(null, throwable, contentListener);
            }
        }, "getConfig");

    }

    /**
     * Pre-fetches the config's images. complete() fires once every request has answered, whether
     * it succeeded or failed, so it does not mean every image was cached. A null config gets
     * failed(). A config with no images gets complete() at once.
     */
    @Override
    public void cacheConfigResources(final PSConfig config, final com.sollario.utilities.Listeners.CompleteFailedListener successListener) {
        try {
            if (config != null) {
                final ArrayList<String> imageUrls = config.getCachableImages();
                if (imageUrls != null && imageUrls.size() > 0) {
                    imageUrls.trimToSize();
                    final int imageUrlSize = imageUrls.size();
                    HashMap<String, String> filteredImageUrls = new HashMap<String, String>();
                    //Keep only http urls, without duplicates
                    for (final String url : imageUrls) {
                        // A null entry throws here, and the outer catch turns that into failed().
                        if (url.startsWith("http")) {
                            filteredImageUrls.put(url, null);
                        }
                    }
                    // HashMap keys remove duplicates but do not keep list order. For example, [a,
                    // a, b, asset-path] yields 2 URLs, so complete() follows the 2nd callback.
                    final ArrayList<String> finalImageUrls = new ArrayList<>(filteredImageUrls.keySet());
                    int finalImageUrlCount = finalImageUrls.size();
                    if (finalImageUrlCount > 0) {
                        final IContentProgressListener listener = new IContentProgressListener() {
                            int current = 0;

                            @Override
                            public void progressUpdate(String url, int progress, PSEditionManager.PSDownloadState state) {

                            }

                            @Override
                            public void deliverContent(IContent content) {
                                try {
                                    // Successes and failures share one counter, so complete()
                                    // fires exactly once, when the last of the unique URLs
                                    // answers.
                                    current += 1;
                                    if (current == finalImageUrlCount) {
                                        if (successListener != null) {
                                            successListener.complete();
                                        }
                                    }
                                } catch (Throwable ex) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                                }
                            }

                            @Override
                            public void failed(ContentException fail) {
                                try {
                                    current += 1;
                                    if (current == finalImageUrlCount) {
                                        if (successListener != null) {
                                            successListener.complete();
                                        }
                                    }
                                } catch (Throwable ex) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                                }
                            }
                        };
                        for (final String url : finalImageUrls) {
                            getImage(url, listener);
                        }
                    } else if (successListener != null) {
                        successListener.complete();
                    }
                } else if (successListener != null) {
                    successListener.complete();
                }
            } else if (successListener != null) {
                successListener.failed();
            }
        } catch (Throwable throwable) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, throwable));
            if (successListener != null) {
                successListener.failed();
            }
        }
    }

    /**
     * Looks up an edition's last-modified time from the network only, without saving a record or
     * writing a file. The result is -1 on failure, on a missing edition, or on a non-positive
     * value.
     */
    @Override
    public void getEditionLastModified(final String pubGuid, final String editionGuid, final com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Long> resultListener) {
        final ContentOptions options = new ContentOptions();
        options.uniqueId = pubGuid;
        options.cacheStrategy = "network_only";
        options.shouldSaveRecord = false;
        options.shouldWriteFile = false;
        ArrayList<String> editionGuids = new ArrayList<>();
        editionGuids.add(editionGuid);
        getPublicationInternal(options, editionGuids, new IContentListener<ReaderPublication>() {
            @Override
            public void deliverContent(ReaderPublication publicationContent) {
                long result = -1;
                try {
                    if (publicationContent != null
                            && publicationContent.getEditions() != null
                            && publicationContent.getEditions().size() > 0) {
                        // Only the first edition is read, since the request names a single edition
                        // guid.
                        final ReaderEdition editionResult = (ReaderEdition) publicationContent.getEditions().getFirst();
                        if (editionResult != null
                                && editionResult.getLastModified() > 0) {
                            resultListener.result(editionResult.getLastModified());
                            return;
                        }
                    }
                    resultListener.result(result);
                } catch (Throwable ex) {
                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                    resultListener.result(result);
                }
            }

            @Override
            public void failed(ContentException fail) {
                ReaderManager.reportError(fail);
                // The failure is reported, and the caller still always gets an answer of -1.
                resultListener.result(-1L);
            }
        });
    }

    @Override
    public void getPublication(final ContentOptions options, final IContentListener<ReaderPublication> contentListener) {
        try {
            // Exceptions thrown synchronously reach the listener through onError.
            getPublicationInternal(options, null, contentListener);
        } catch (Throwable throwable) {
            onError(null, throwable, contentListener);
        }
    }

}
