/*
 * Concrete gallery fragment. create packs the gallery URL and selected image URL into arguments,
 * and updateIndicator draws one dot character per page with the current page's dot coloured white.
 */
package com.evrerel.flagship.features.photos;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.evrerel.android.commons.util.LogUtil;

/**
 * Fragment for showing image Gallery
 */
public class GalleryFragment extends GalleryBaseFragment {
    public GalleryFragment() {
    }

    public static GalleryFragment create(String articleUrl, String selectedImageUrl) {
        GalleryFragment f = new GalleryFragment();
        Bundle args = new Bundle();
        args.putString(GalleryFragment.galleryUrlParam, articleUrl);
        args.putString(GalleryFragment.selectedImageUrlParam, selectedImageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    protected final void updateIndicator(int pos) {
        // Html.fromHtml turns the numeric entity into a single character, so each page adds
        // exactly one character.
        String dotHtml = Html.fromHtml("&#9679").toString();
        String dotString = "";
        int j = 0;
        while (j < photoPager.getAdapter().getCount()) {
            dotString = dotString.concat(dotHtml);
            j++;
        }

        // Each dot is one character, so the span covers just the current one: with 5 pages and pos
        // 2, characters 2 to 3 mark the third dot.
        int nextPos = pos + 1;
        SpannableString ss = new SpannableString(dotString);
        // setSpan throws when pos lies outside the string. The exception is logged and the dots
        // keep their previous text.
        try {
            ss.setSpan(new ForegroundColorSpan(Color.WHITE), pos, nextPos, 0);
            dots.setText(ss);
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }
}
