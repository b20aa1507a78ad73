package com.sollario.reader_sdk.fragment.content;

import com.sollario.reader_sdk.R;

/**
 * The gallery's image page, in the reader's own layout (the app's image_fragment layout belongs to
 * another screen).
 */
public class PSImageFragment extends ImageFragment {

    @Override
    public int getLayout() {
        return R.layout.ps_image_fragment;
    }
}
