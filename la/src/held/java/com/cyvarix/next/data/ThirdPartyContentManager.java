/*
 * Loads a special section from a bundled JSON asset, parses it with Gson and keeps it in a lazily
 * created singleton. The constructor loads the default asset through configureSpecialSection,
 * which reads the text with loadJSONFromAsset and stores the parsed section only when it has
 * items. getSpecialSection returns whatever was last stored, or null if nothing was. Calling
 * configureSpecialSection again with another asset path replaces the stored section.
 */
package com.cyvarix.next.data;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.tribune.JsonObjectRequest;
import com.android.volley.toolbox.tribune.Volley;
import com.cyvarix.next.data.dataobjects.SpecialSection;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class ThirdPartyContentManager {
    private static ThirdPartyContentManager mInstance = null;

    SpecialSection mSpecialSection;


    private ThirdPartyContentManager(Context context) {
        super();

        configureSpecialSection(context, null);
    }

    private void fetchRemoteJson(Context context) {
        final String fetchUrl = "";
        final JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, fetchUrl, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        Volley.newRequestQueue(context).add(jsObjRequest);
    }

    /**
     * The first call builds the instance with the given context; every later call returns that
     * same instance and ignores its context argument.
     */
    public static ThirdPartyContentManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ThirdPartyContentManager(context);
        }
        return mInstance;
    }

    public static String loadJSONFromAsset(Context context) {
        return loadJSONFromAsset(context, null);
    }

    /**
     * Returns the asset's text decoded as UTF-8. It returns an empty string when context is null
     * or when opening or reading throws IOException. A null file selects the asset path from a
     * string resource.
     */
    public static String loadJSONFromAsset(Context context, String file) {
        String json = "";

        if (context == null) {
            return json;
        }

        try {
            if (file == null) {
                file = context.getString(R.string.special_section_local_path_2015);
            }

            InputStream is = context.getAssets().open(file);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            return json;
        }
        return json;

    }

    /**
     * Leaves mSpecialSection unchanged when the parse gives null or an empty item list. Malformed
     * JSON is logged and swallowed, so a bad asset keeps the previous section.
     */
    public void configureSpecialSection(Context context, String file) {
        try {
            String jsonString = loadJSONFromAsset(context, file);
            Log.i("zl", "configureSpecialSection" + file);

            Gson gson = new Gson();
            SpecialSection specialSection = gson.fromJson(jsonString, SpecialSection.class);
            // Gson yields null for an empty document, e.g. when the asset could not be read
            if (specialSection != null && specialSection.getItems() != null && specialSection.getItems().size() > 0) {
                Log.i("zl", "mSpecialSection");
                mSpecialSection = specialSection;
            }


        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.i("zl", "e " + e.getMessage());
        }
    }

    public SpecialSection getSpecialSection() {
        return mSpecialSection;
    }
}
