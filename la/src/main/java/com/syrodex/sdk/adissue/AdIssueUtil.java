/*
 * Draws a view's current content into an image file in a subdirectory of the app cache, and builds
 * the paths from which the reporter reads the banner, interstitial and fullscreen snapshots. All
 * state is static: setImageCacheDir must run first, because captureSnapshot, cleanSnapshotDir and
 * the path getters all dereference imageCacheDir. The path getters find a snapshot only when the
 * imageId it was saved under equals one of the three name constants. cleanSnapshotDir removes the
 * whole directory, and the next capture creates it again.
 */
package com.syrodex.sdk.adissue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.syrodex.util.RFMLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AdIssueUtil {

    public final static String BANNER_IMG = "banner.png";
    public final static String INTERSTITIAL_IMG = "interstitial.png";
    public final static String FULLSCREEN_IMG = "fullscreen.png";

    private static String logTag = AdIssueUtil.class.getSimpleName();
    private static String imageDirName = "adissueimages";
    private static File imageCacheDir;

    /**
     * Works depth-first, deleting a directory's contents before the directory itself, because
     * File.delete fails on a non-empty directory. Delete results are ignored, so a file that
     * cannot be removed leaves its parent directories in place.
     */
    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File fileInDir : file.listFiles()) {
                deleteRecursively(fileInDir);
            }
        }
        file.delete();
    }

    /**
     * Synchronized on the class so two captures cannot interleave directory creation and file
     * writes. Returns false when the view is null, the bitmap copy fails, or the file cannot be
     * opened or written; for example, captureSnapshot(bannerView, BANNER_IMG) writes the file at
     * the path getBannerSnapshotPath returns.
     */
    public static synchronized boolean captureSnapshot(final ViewGroup view, String imageId) {
        // boolean to return result of capture.
        boolean result = true;

        if (RFMLog.canLogVerbose()) {
            RFMLog.v(logTag, "adQuality", "Into captureSnapshot for image Id  = " + imageId);
        }

        if (view == null) {
            if (RFMLog.canLogVerbose()) {
                RFMLog.v(logTag, "adQuality", "No view available for a snapshot");
            }
            result = false;
        } else {

            // Enable the drawing cache of the view to be captured
            view.setDrawingCacheEnabled(true);

            Bitmap drawingBmp = null;
            // Get the bitmap and copy of that bitmap
            try {
                // The cache bitmap is copied because disabling the drawing cache below releases
                // it. Any exception here leaves drawingBmp null, which the next check treats as a
                // failure.
                drawingBmp = Bitmap.createBitmap(view.getDrawingCache(true));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (drawingBmp == null) {
                if (RFMLog.canLogVerbose()) {
                    RFMLog.v(logTag, "adQuality", "Bitmap is null, running low in memory");
                }
                // The cache is also turned off on this early exit, so the view is not left with
                // its drawing cache enabled.
                view.setDrawingCacheEnabled(false);
                return false;
            }
            // Dispose the view drawing cache
            view.setDrawingCacheEnabled(false);

            // If the image cache directory doesnt exist create one.
            if (!imageCacheDir.exists()) {
                if (RFMLog.canLogVerbose()) {
                    RFMLog.v(logTag, "adQuality", "Into captureSnapshot Image Dir does not exists");
                }
                // mkdir creates only the last directory level, under the app cache dir. A failure
                // is only logged; the file open below then throws FileNotFoundException and the
                // method returns false.
                if (imageCacheDir.mkdir()) {
                    if (RFMLog.canLogVerbose()) {
                        RFMLog.v(logTag, "adQuality", "Into captureSnapshot Image Dir created successfully");
                    }
                } else {
                    if (RFMLog.canLogVerbose()) {
                        RFMLog.v(logTag, "adQuality", "Into captureSnapshot Image Dir creation failed!");
                    }
                }
            } else {
                if (RFMLog.canLogVerbose()) {
                    RFMLog.v(logTag, "adQuality", "Into captureSnapshot Image Dir exists");
                }
            }

            // Path and Name of the file
            String fileNameStr = imageCacheDir + File.separator + imageId;

            // Reference to file
            File imagefile = new File(fileNameStr);

            if (RFMLog.canLogVerbose()) {
                RFMLog.v(logTag, "adQuality", "Saving file to fileNameStr = " + fileNameStr);
            }
            OutputStream fout = null;
            try {
                // Opening the stream overwrites any earlier snapshot saved under the same imageId.
                fout = new FileOutputStream(imagefile);

                if (drawingBmp != null) {
                    // Encoded as JPEG at quality 90 out of 100.
                    drawingBmp.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                }
            } catch (FileNotFoundException e) {
                // The stream was never opened on this path, so there is nothing to close.
                result = false;
                e.printStackTrace();
                return result;
            } catch (Exception e1) {
                result = false;
                e1.printStackTrace();
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return result;
            }
            // Failures while flushing or closing do not change the result
            try {
                // fout is non-null here, since both failure paths above have already returned.
                fout.flush();
                fout.close();
                if (RFMLog.canLogVerbose()) {
                    RFMLog.v(logTag, "adQuality", "SUCCESS: Saving file to fileNameStr = " + fileNameStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Removes the directory itself, not just its files; the next captureSnapshot creates it again.
     */
    public static void cleanSnapshotDir() {
        // Delete the cached directory in one swoop
        deleteRecursively(imageCacheDir);
    }

    public static String getBannerSnapshotPath() {
        return imageCacheDir.getAbsolutePath() + File.separator + BANNER_IMG;
    }

    public static String getFullscreenSnapshotPath() {
        return imageCacheDir.getAbsolutePath() + File.separator + FULLSCREEN_IMG;
    }

    public static String getInterstitialSnapshotPath() {
        return imageCacheDir.getAbsolutePath() + File.separator + INTERSTITIAL_IMG;
    }

    /**
     * Must be called before any other method. The directory sits under the app's cache dir, which
     * the system may clear.
     */
    public static void setImageCacheDir(Context context) {
        imageCacheDir = new File(context.getCacheDir().getAbsolutePath(), imageDirName);
    }
}
