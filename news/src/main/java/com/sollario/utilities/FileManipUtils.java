package com.sollario.utilities;

import android.content.Context;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileManipUtils {

    /**
     * The text of an asset, or null when it cannot be read.
     */
    public static String loadAssetTextAsString(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text of a file, or null when it cannot be read.
     */
    public static String loadFileAsString(Context context, String path) {
        try {
            return FileUtils.readFileToString(new File(path), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
