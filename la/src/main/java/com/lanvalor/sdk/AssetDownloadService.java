package com.lanvalor.sdk;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.URLUtil;

import com.lanvalor.sdk.core.BitmapCache;
import com.lanvalor.sdk.util.HashUtil;
import com.lanvalor.sdk.util.YMLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * IntentService implementation to download and cache assets
 */
public class AssetDownloadService extends IntentService {

    /**
     * Default Constructor
     */
    public AssetDownloadService() {
        // IntentService runs onHandleIntent on a single worker thread with this name, so queued
        // downloads are handled one at a time, in arrival order.
        super("AssetDownloadService");
    }


    /**
     * Perform post-processing of the asset download and broadcast the relevant event, either
     * success or failure.
     *
     * @param assetUrl - URL of asset to process
     */
    private void processAsset(String assetUrl) {
        // Every processed URL yields exactly one broadcast, either success or failure.
        if (loadAsset(assetUrl)) {
            broadcastSuccess(assetUrl);
        } else {
            broadcastFailure(assetUrl);
        }
    }


    /**
     * Retrieves asset from network and stores in memory cache
     *
     * @param assetUrl - URL of asset to fetch and cache
     *
     * @return - true or false depending on success
     */
    private boolean loadAsset(String assetUrl) {
        boolean loaded = false;
        // A URL already in the cache counts as loaded with no network call, and success is
        // broadcast again.
        if (BitmapCache.instance().contains(assetUrl)) {
            Bitmap cached = BitmapCache.instance().get(assetUrl);
            // Sets the alpha flag on the cached bitmap too, so it matches a freshly downloaded
            // one.
            cached.setHasAlpha(true);
            loaded = true;
        } else if (URLUtil.isValidUrl(assetUrl)) {
            InputStream stream = null;
            try {
                long start = System.currentTimeMillis();
                stream = openAssetStream(assetUrl);
                // If the data cannot be decoded, decodeStream returns null and the next
                // setHasAlpha call throws. The catch below turns that into a failure with nothing
                // cached.
                Bitmap asset = BitmapFactory.decodeStream(stream);
                long img_delta = System.currentTimeMillis() - start;
                YMLogger.d("ymsdk", "**** Bitmap network time: " + img_delta + " ms.");
                asset.setHasAlpha(true);
                BitmapCache.instance().put(assetUrl, asset);
                loaded = true;
            } catch (Exception e) {
                YMLogger.e("ymsdk", "Error downloading asset from: " + assetUrl, e);
            } finally {
                // A failure while closing is ignored because the result has already been decided.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        // Unable to close stream
                    }
                }
            }
        }
        return loaded;
    }


    /**
     * Opens a stream to the asset URL
     *
     * @param assetUrl - URL of asset
     *
     * @return - InputStream with content of asset
     *
     * @throws IOException
     */
    private InputStream openAssetStream(String assetUrl) throws IOException {
        URL url = new URL(assetUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("User-Agent", HashUtil.userAgent());
        // Timeouts are in milliseconds: 10 s to read and 15 s to connect. Going over either
        // throws, which loadAsset reports as a failure.
        connection.setReadTimeout(10000);
        connection.setConnectTimeout(15000);
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.connect();
        return connection.getInputStream();
    }


    /**
     * Broadcasts failure on the local broadcaster
     *
     * @param assetUrl - URL of asset we have failed to deliver
     */
    private void broadcastFailure(String assetUrl) {
        Intent broadcast = new Intent("com.lanvalor.sdk.action.ASSET_DOWNLOAD_FAILURE");
        broadcast.putExtra("com.lanvalor.sdk.extra.ASSET_URL", assetUrl);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcast);
    }


    /**
     * Broadcasts success on the local broadcaster
     *
     * @param assetUrl - URL of asset we have successfully downloaded
     */
    private void broadcastSuccess(String assetUrl) {
        Intent broadcast = new Intent("com.lanvalor.sdk.action.ASSET_DOWNLOAD_SUCCESS");
        broadcast.putExtra("com.lanvalor.sdk.extra.ASSET_URL", assetUrl);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcast);
    }


    /**
     * Gets an Intent with a URL to fetch
     *
     * @param intent - Fully formed Intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Listeners still receive a failure event when there is no intent, with an empty string as
        // the URL extra.
        if (intent == null) {
            broadcastFailure("");
            YMLogger.e("ymsdk", "Unable to download an unknown asset");
            return;
        }
        String assetUrl = intent.getStringExtra("com.lanvalor.sdk.extra.ASSET_URL");
        // The type defaults to -1 when it is absent. Only type 1 is handled. Other types, or a
        // missing URL, are dropped with no broadcast at all.
        int assetType = intent.getIntExtra("com.lanvalor.sdk.extra.ASSET_TYPE", -1);
        if (assetUrl != null) {
            switch(assetType){
                case 1: // bitmap asset
                    processAsset(assetUrl);
                    break;
                default:
                    break;
            }
        }
    }

}
