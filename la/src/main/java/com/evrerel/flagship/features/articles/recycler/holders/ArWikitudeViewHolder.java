/*
 * Binds an augmented-reality article item to a list row, using device features, platform limits
 * and version limits to decide whether the start button or an error message shows. For
 * bundle-based items it downloads a zip through the system download manager and keeps the download
 * id in default shared preferences under the experience name. A handler polls that download and
 * updates a progress bar. When the download ends, the zip is extracted on an I/O thread under an
 * app-specific root folder, and the result returns on the main thread to wire or trigger the start
 * button. unbind stops both the polling and any pending extraction.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrerel.android.commons.util.DeviceUtils;
import com.evrerel.android.commons.util.Download;
import com.evrerel.android.commons.util.LogUtil;
import com.evrerel.android.commons.util.ReachabilityUtil;
import com.evrerel.flagship.features.articles.MediaOnClickListener;
import com.evrerel.flagship.features.articles.models.ArWikitudeModelItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.view.ProportionalLayout;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArWikitudeViewHolder extends ArticleContentHolder {
    private static final String TAG = ArWikitudeViewHolder.class.getSimpleName();

    private final ProportionalLayout mediaSlotView;
    private final NetworkAnimatedImageView imageView;
    private final TextView titleView;
    private final TextView captionView;
    /**
     * Package-private, like downloadPanel, so the static MyHandler can swap them while a download
     * is in progress.
     */
    final TextView startView;
    private final TextView errorView;
		private final ProgressBar downloadBar;
		final View downloadPanel;

    /**
     * Recreated on every bind; unbind clears it together with its queued polling messages.
     */
    private MyHandler handler;
    /**
     * File name taken from the last path segment of the bundle URL, e.g. exp.zip;
     * hideDownloadPanel reuses it to locate the finished zip.
     */
    private String bundleZipName;
    private ArWikitudeModelItem contentItem;
    /**
     * True only after the user tapped start to begin a download, so the later extraction clicks
     * start by itself; each bind resets it.
     */
    private boolean launchImmediately;
    private AdapterHelper helper;
    /**
     * Pending extraction; each processBundle call replaces it and unbind cancels it.
     */
    private Subscription subscription;

    public ArWikitudeViewHolder(View view) {
        super(view);
        mediaSlotView = (ProportionalLayout) view.findViewById(R.id.article_media_slot);
        imageView = (NetworkAnimatedImageView) view.findViewById(R.id.article_media_image);
        titleView = (TextView) view.findViewById(R.id.ar_title);
        captionView = (TextView) view.findViewById(R.id.ar_caption);
        startView = (TextView) view.findViewById(R.id.ar_start_button);
        errorView = (TextView) view.findViewById(R.id.ar_error);
				downloadBar = (ProgressBar) view.findViewById(R.id.ar_bundle_download_bar);
				downloadPanel = view.findViewById(R.id.ar_download_panel);
        imageView.setColorFilter(view.getContext().getResources().getColor(R.color.tweet_grey));
    }

    /**
     * Returns the wapoar folder under the app's external files directory, creating it and any
     * missing parents first.
     */
    private static File getArRootFolder(Context context) {
        File root = new File(context.getExternalFilesDir(null), "wapoar");
        if(!root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    /**
     * Resolves a name directly under the root folder; bind passes the bundle folder name here, and
     * the zip file name to getBundleZipFile.
     */
    private static File getBundleFolderFile(Context context, String subFolderName) {
        File root = getArRootFolder(context);
        return new File(root, subFolderName);
    }

    /**
     * Gives the path of a downloaded zip such as exp.zip, which sits beside its extracted folder
     * exp.
     */
    private static File getBundleZipFile(Context context, String subFolderName) {
        File root = getArRootFolder(context);
        return new File(root, subFolderName);
    }

    /**
     * Reads the id stored by updateExperienceDownloadId under the experience name; -1 when none is
     * stored, and a value above zero means a download was enqueued and has not yet settled.
     */
    private long getExperienceDownloadId() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(itemView.getContext());
        return prefs.getLong(contentItem.getExperience(), -1);
    }

    /**
     * A missing required version is accepted. Otherwise the client version must not exceed 1.1.0:
     * 1.0.9 passes because its middle part 0 is below 1, 1.2.0 fails because 2 is above 1, and
     * 1.1.0 passes.
     */
    private static boolean isVersionSupported(String clientVersion) {
        if(clientVersion == null)
            return true;

        final String SUPPORTED_VERSION = "1.1.0";
        final String clientTokens[] = clientVersion.split("\\.");
        final String supportedTokens[] = SUPPORTED_VERSION.split("\\.");
        // Versions with a different number of parts, e.g. 1.1, are rejected outright, as is any
        // part that is not an integer.
        if(clientTokens.length != supportedTokens.length)
            return false;

        // Compares part by part from the left; the first differing part decides, and equal parts
        // move on to the next.
        for(int i = 0; i < clientTokens.length; i++) {
            int client, supported;

            try {
                client = Integer.parseInt(clientTokens[i]);
                supported = Integer.parseInt(supportedTokens[i]);
            } catch (NumberFormatException e) {
                LogUtil.e(TAG, "Problem parsing version integer.", e);
                return false;
            }

            if(client > supported)
                return false;
            if(client < supported)
                return true;
        }
        return true;
    }


    /**
     * Polls download progress on the looper of the thread that runs bind; it holds the holder
     * weakly, so queued messages do not keep a recycled row alive.
     */
    static final class MyHandler extends Handler {
        private final WeakReference<ArWikitudeViewHolder> mHolder;

        MyHandler(ArWikitudeViewHolder holder) {
            this.mHolder = new WeakReference<>(holder);
        }

        @Override
        public final void handleMessage(Message msg) {
						ProgressBar progressBar = mHolder.get().downloadBar;
            long did = mHolder.get().getExperienceDownloadId();
            if(did > 0 && progressBar != null) {
                Download download = Download.get(mHolder.get().itemView.getContext(), did);
                if(download != null) {
                    // Paused, pending and running all count as in progress; any other status ends
                    // the polling.
                    boolean downloading = download._status == DownloadManager.STATUS_PAUSED
                            || download._status == DownloadManager.STATUS_PENDING
                            || download._status == DownloadManager.STATUS_RUNNING;

                    if (downloading) {
                        // Example: 512 of 2048 bytes gives 0.25, so the bar shows 25.
                        float percentProgress = download._downloadedBytes / (float) download._totalBytes;
                        int progress = (int) (100 * percentProgress);
                        progressBar.setProgress(progress);
                        ArWikitudeViewHolder holder = mHolder.get();
                        if (holder.startView != null) holder.startView.setVisibility(View.GONE);
                        if (holder.downloadPanel != null) holder.downloadPanel.setVisibility(View.VISIBLE);
                        // Reschedules itself every 200 ms until the status leaves the in-progress
                        // set or unbind removes the messages.
                        sendEmptyMessageDelayed(0, 200);

                    } else {
                        // Only STATUS_SUCCESSFUL leads to extraction; any other final status
                        // re-enables start and clears the stored id.
                        mHolder.get().hideDownloadPanel(download._status == DownloadManager.STATUS_SUCCESSFUL);
                    }
                } else {
                    // An id with no matching download record is handled as a failed download.
                    mHolder.get().hideDownloadPanel(false);
                }
            } else {
                // With no stored id, the zip is taken as already complete and is extracted.
                mHolder.get().hideDownloadPanel(true);
            }
        }
    }


    /**
     * Process the bundle asynchronously.
     * */
    private void processBundle(final File zipFile, final boolean launchImmediately) {
        // Cancels any earlier extraction so that only the latest result reaches the start button.
        if(subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        Observable<Boolean> observable = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    // Entries are extracted relative to the root folder, not the bundle folder, so
                    // the zip's own entry paths decide where each file lands.
                    File rootFolder = getArRootFolder(itemView.getContext());
                    FileInputStream fis = new FileInputStream(zipFile);
                    BufferedInputStream bis = new BufferedInputStream(fis);
                    ZipInputStream zis = new ZipInputStream(bis);
                    try {
                        ZipEntry ze;
                        byte[] buffer = new byte[4096];
                        int count;
                        while ((ze = zis.getNextEntry()) != null) {
                            // Removes every run of question marks from the entry name before its
                            // target path is built.
                            final String cleanName = ze.getName().replaceAll("\\?+", "");
                            File unzipped = new File(rootFolder, cleanName);
                            // Directory entries are skipped; the needed folders are created below
                            // from each file's parent.
                            if (ze.isDirectory()) {
                                continue;
                            }

                            // skip entries that would be written outside the root folder
                            if (!unzipped.getCanonicalPath().startsWith(rootFolder.getCanonicalPath() + File.separator)) {
                                LogUtil.e("extract", "entry outside target folder: " + cleanName);
                                continue;
                            }

                            File parentFile = unzipped.getParentFile();

                            // A failed mkdirs aborts the whole extraction with false and leaves
                            // the files already written in place.
                            if (!parentFile.exists()) {
                                if (!parentFile.mkdirs()) {
                                    LogUtil.e("extract", "unable to create path: " + parentFile.getPath());
                                    return false;
                                }
                            }

                            OutputStream fout = null;
                            try {
                                fout = new BufferedOutputStream(new FileOutputStream(unzipped));
                                // reading and writing
                                while ((count = zis.read(buffer)) > 0) {
                                    fout.write(buffer, 0, count);
                                }
                            } catch (FileNotFoundException e) {
                                LogUtil.e("extract", "unable to create file: " + unzipped.getAbsolutePath(), e);
                                return false;
                            } finally {
                                if (fout != null)
                                    fout.close();
                            }
                        }
                    } finally {
                        // Closes the wrapping streams from the outermost to the innermost.
                        zis.close();
                        bis.close();
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
        subscription = observable.subscribe(new Subscriber<Boolean>() {
            @Override public void onCompleted() {}
            // IOExceptions are turned into false inside the callable, so onNext carries both
            // success and the usual failure.
            @Override public void onError(Throwable e) {}

            @Override public void onNext(Boolean success) {
                if (success) {
                    // Clearing the id means the next bind sees no pending download and, once the
                    // folder exists, wires start directly.
                    updateExperienceDownloadId(-1);
                    startView.setOnClickListener(new MediaOnClickListener(contentItem, helper.articleItemsClickProvider));
                    if (launchImmediately) {
                        // Launches at once when the extraction follows a download that the user
                        // started by tapping.
                        startView.performClick();
                    }
                } else {
                    Toast.makeText(itemView.getContext(), "Error processing bundle. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * commit writes synchronously, so the handler's next read sees the new id; -1 marks that no
     * download is pending.
     */
    private void updateExperienceDownloadId(long id) {
        final String prefId = contentItem.getExperience();
        PreferenceManager.getDefaultSharedPreferences(itemView.getContext()).edit().putLong(prefId, id).commit();
    }

    @Override
    public final void bind(Object modelItem, int position, AdapterHelper helper) {
        super.bind(modelItem, position, helper);
        // A fresh handler for each bind; unbind has already dropped the previous one.
        handler = new MyHandler(this);

        launchImmediately = false;
        this.helper = helper;
        contentItem = (ArWikitudeModelItem) modelItem;

        // On devices that report Amazon as manufacturer, the bundle URL scheme is switched from
        // https to http before anything is downloaded.
        if ("Amazon".equals(Build.MANUFACTURER) && contentItem != null && contentItem.getBundleurl() != null) {
            contentItem.setBundleurl(contentItem.getBundleurl().replace("https:", "http:"));
        }

        /** Logic for the experience startView */
        if (startView != null && errorView != null) {
            // Removes any listener left over from the row's previous item before one of the
            // branches installs a new one.
            startView.setOnClickListener(null);

            // Checks run in this order and the first failing one sets the error text: OS below
            // KitKat, no camera, no accelerometer, then offline.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                startView.setVisibility(View.GONE);
                errorView.setText(R.string.ar_low_os_version);
                errorView.setVisibility(View.VISIBLE);

            } else if (!itemView.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                startView.setVisibility(View.GONE);
                errorView.setText(R.string.ar_no_camera);
                errorView.setVisibility(View.VISIBLE);

            } else if (!itemView.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
                startView.setVisibility(View.GONE);
                errorView.setText(R.string.ar_no_accelerometer);
                errorView.setVisibility(View.VISIBLE);

            } else if (!ReachabilityUtil.isConnectedOrConnecting(itemView.getContext()) && !getBundleFolderFile(itemView.getContext(), contentItem.getExperience()).exists()) {
                startView.setVisibility(View.GONE);
                errorView.setText(R.string.ar_no_internet);
                errorView.setVisibility(View.VISIBLE);

            } else {
                final String contentOsPlatforms = contentItem.getOsplatforms();

                boolean deviceSupported = false;
                // Missing platform or device-class lists allow every device. Example: device
                // classes "Phone,Tablet" on a phone are lowercased and contain phone, so the item
                // is supported.
                if (contentOsPlatforms == null || contentOsPlatforms.toLowerCase().contains("android")) {
                    final String contentDeviceClasses = contentItem.getDeviceclasses();
                    if (contentDeviceClasses == null) {
                        deviceSupported = true;
                    } else if (DeviceUtils.isTablet(itemView.getContext())) {
                        deviceSupported = contentDeviceClasses.toLowerCase().contains("tablet");
                    } else {
                        deviceSupported = contentDeviceClasses.toLowerCase().contains("phone");
                    }
                }

                if (deviceSupported) {

                if(!isVersionSupported(contentItem.getRequiredversion())) {
                    startView.setVisibility(View.GONE);
                    errorView.setText(R.string.ar_required_version);
                    errorView.setVisibility(View.VISIBLE);

                } else {

                    if(contentItem.getBundleurl() != null) {
                        bundleZipName = contentItem.getBundleurl().substring(contentItem.getBundleurl().lastIndexOf('/') + 1);
                        File bundleFolder = getBundleFolderFile(itemView.getContext(), bundleZipName.substring(0, bundleZipName.lastIndexOf('.')));
                        contentItem.setBundleFolderPath("file://" + bundleFolder.getPath() + "/index.html");
                        final File bundleZip = getBundleZipFile(itemView.getContext(), bundleZipName);

                        // No zip with a stored id resumes polling, and no zip without an id lets a
                        // tap enqueue the download. A zip with a stored id polls until the
                        // download settles, and a zip without an id is extracted if its folder is
                        // missing or else launches on tap.
                        if(!bundleZip.exists()) { //need to download the bundle?
                            if(getExperienceDownloadId() > 0) { //some common prefs to keep track of download ids
                                handler.sendEmptyMessageDelayed(0, 50);
                            } else {
                                startView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Disabled so a second tap cannot enqueue another
                                        // download; hideDownloadPanel re-enables it on failure.
                                        startView.setClickable(false);
                                        Download download = new Download(itemView.getContext(), Uri.parse(contentItem.getBundleurl()), bundleZip.getPath());
                                        download._title = contentItem.getExperience();
                                        download._description = contentItem.getHeadline();
                                        long did = Download.enqueue(download);
                                        updateExperienceDownloadId(did);
                                        launchImmediately = true;
                                        handler.sendEmptyMessageDelayed(0, 50); //need to poll download status
                                    }
                                });
                            }
                        } else { //already downloaded
                            if(getExperienceDownloadId() > 0) {
                                handler.sendEmptyMessageDelayed(0, 50);
                            } else {
                                if(!bundleFolder.exists()) { //we have a bundle zip but not a bundle folder
                                    // Extracts without launching, because the user has not tapped
                                    // start.
                                    processBundle(bundleZip, false);
                                } else {
                                    startView.setOnClickListener(new MediaOnClickListener(contentItem, helper.articleItemsClickProvider));
                                }
                            }
                        }
                        // Start stays visible in every bundle case; while a download is polled,
                        // the handler hides it behind the progress panel.
                        errorView.setVisibility(View.GONE);
                        startView.setVisibility(View.VISIBLE);

                    } else if(contentItem.getExperienceurl() != null) { //URL experience
                        // For URL experiences the launch target is the URL itself, and nothing is
                        // downloaded.
                        contentItem.setBundleFolderPath(contentItem.getExperienceurl());

                        errorView.setVisibility(View.GONE);
                        startView.setVisibility(View.VISIBLE);

                        startView.setOnClickListener(new MediaOnClickListener(contentItem, helper.articleItemsClickProvider));

                    } else {
                        startView.setVisibility(View.GONE);
                        errorView.setText(R.string.ar_issue_loading);
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
                } else {
                    startView.setVisibility(View.GONE);
                    // The item's own message, when present, replaces the generic unsupported text.
                    if(contentItem.getDeviceunsupportedmessage() == null) {
                        errorView.setText(R.string.ar_unsupported_platform);
                    } else {
                        errorView.setText(contentItem.getDeviceunsupportedmessage());
                    }
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }

        String imageUrl = contentItem.getImageurl();
        if (imageUrl != null && imageUrl.length() > 0) {
            // Sizes the media slot from the item's dimensions before the image loads.
            helper.setMediaSlotAspectRatio(contentItem.getImageWidth(), contentItem.getImageHeight(), mediaSlotView);
            imageView.setImageUrl(imageUrl, helper.imageLoader);
            mediaSlotView.setVisibility(View.VISIBLE);
        } else {
            mediaSlotView.setVisibility(View.GONE);
        }

        final CharSequence modelTitle = helper.getInlineTitle(contentItem.getHeadline());

        if (titleView != null) {
            titleView.setText(modelTitle);
            titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
        }

        final CharSequence modelCaption = helper.getCaption(contentItem.getFullcaption(), null, null);
        if (captionView != null) {
            // A null caption leaves the view's existing text unchanged, and visibility then
            // follows whatever text it holds.
            if (modelCaption != null) {
                captionView.setText(modelCaption);
            }
            captionView.setVisibility(TextUtils.isEmpty(captionView.getText()) ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Called by the handler once polling ends. It restores start, then either extracts the
     * finished zip (launching if the user tapped) or re-enables start and clears the stored id so
     * the next tap downloads again.
     */
    final void hideDownloadPanel(boolean downloadSucceeded) {
        if(downloadPanel != null) {
            downloadPanel.setVisibility(View.GONE);
        }
        if(startView != null) {
            startView.setVisibility(View.VISIBLE);
        }
        if(downloadSucceeded) {
            File bundleFile = getBundleZipFile(itemView.getContext(), bundleZipName);
            processBundle(bundleFile, launchImmediately);
        } else {
            if(startView != null) {
                startView.setClickable(true);
            }
            updateExperienceDownloadId(-1);
        }
    }

    @Override
    public final void unbind() {
        super.unbind();
        if(handler != null) {
            // Drops queued polling messages so no update reaches the holder after it is recycled.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if(startView != null) {
            startView.setOnClickListener(null);
        }

        // Cancels a pending extraction so its result cannot wire or click the start button of a
        // reused row.
        if(subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
