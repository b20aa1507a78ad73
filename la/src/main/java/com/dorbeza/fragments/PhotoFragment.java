/*
 * Photo page whose factory stores the image URL and caption in the arguments. When its view is
 * created, tapping the caption switches between three lines and no limit, and tapping the image is
 * forwarded to GalleryFragmentCallbacks when the attached context implements them.
 */
package com.dorbeza.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evrerel.flagship.features.photos.GalleryBaseFragment;

public final class PhotoFragment extends com.evrerel.flagship.features.photos.PhotoFragment {

    public static com.evrerel.flagship.features.photos.PhotoFragment create(String imageUrl, String caption) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_IMAGE_URL", imageUrl);
        bundle.putString("EXTRA_IMAGE_CAPTION", caption);
        fragment.setArguments(bundle);
        return fragment;
    }

    private GalleryBaseFragment.GalleryFragmentCallbacks mCallbacks;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Otherwise mCallbacks stays null and image taps are ignored.
        if (context instanceof GalleryBaseFragment.GalleryFragmentCallbacks) {
            this.mCallbacks = (GalleryBaseFragment.GalleryFragmentCallbacks) context;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // toggle between the collapsed and the fully expanded caption
        this.caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Integer.MAX_VALUE marks the expanded state; any smaller limit, including the
                // starting one, expands on tap.
                if (PhotoFragment.this.caption.getMaxLines() < Integer.MAX_VALUE) {
                    PhotoFragment.this.caption.setMaxLines(Integer.MAX_VALUE);
                } else {
                    PhotoFragment.this.caption.setMaxLines(3);
                }
            }
        });

        this.imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Null when the host context does not implement the callbacks.
                if (PhotoFragment.this.mCallbacks != null) {
                    PhotoFragment.this.mCallbacks.onClick(v);
                }
            }
        });
    }
}
