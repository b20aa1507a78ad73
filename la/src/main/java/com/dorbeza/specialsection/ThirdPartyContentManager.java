/*
 * Loads the special-section content from a JSON asset and keeps the parsed SpecialSection in one
 * shared instance. getInstance creates that instance on first use, and its constructor parses the
 * default asset. configureSpecialSection can later be called with another asset name to replace
 * the content, and loadJSONFromFiles reads a downloaded file into a string.
 */
package com.dorbeza.specialsection;

import android.content.Context;

import com.cyvarix.next.la.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evrerel.android.commons.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ThirdPartyContentManager {

    private static ThirdPartyContentManager mInstance;

    SpecialSection mSpecialSection;

    private ThirdPartyContentManager(Context context) {
        configureSpecialSection(context, null);
    }

    /**
     * Only the context of the first call is used. Later calls return the existing instance and
     * ignore their context.
     */
    public static ThirdPartyContentManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ThirdPartyContentManager(context);
        }
        return mInstance;
    }

    private static String loadJSONFromAsset(Context context, String specialSectionAssetFileName) {
        if (context == null) {
            return "";
        }
        String json = "";
        try {
            // A null name falls back to the asset path held in the special_section_local_path_2017
            // string resource.
            if (specialSectionAssetFileName == null) {
                specialSectionAssetFileName = context.getString(R.string.special_section_local_path_2017);
            }
            InputStream is = context.getAssets().open(specialSectionAssetFileName);

            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8. Any IOException leaves json empty.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
        }
        return json;

    }

    public static String loadJSONFromFiles(Context context, File downloadedSpecialSectionFile) {
        if (context == null) {
            return "";
        }
        String json = "";
        try {
            FileInputStream fis = new FileInputStream(downloadedSpecialSectionFile);
            json = Utils.inputStreamToString(fis);
            fis.close();
        } catch (IOException ex) {
            // A missing file or read error yields an empty string, as a null context does.
            json = "";
        }
        return json;
    }

    public void configureSpecialSection(Context applicationContext, String specialSectionAssetFileName) {
        try {
            String special_section_json = loadJSONFromAsset(applicationContext, specialSectionAssetFileName);
            Gson mGson = new Gson();
            SpecialSection specialSection = mGson.fromJson(special_section_json, SpecialSection.class);
            // The stored content is replaced only when parsing yields at least one item. A null
            // result, an empty list or malformed JSON keeps whatever was loaded before, which may
            // still be null.
            if (specialSection != null && specialSection.items != null && specialSection.items.size() > 0) {
                mSpecialSection = specialSection;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

}
