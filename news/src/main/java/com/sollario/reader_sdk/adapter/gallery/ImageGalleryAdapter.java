/*
 * Pages an image gallery with one PSImageFragment per Image, reusing BasePagerAdapter's id-keyed
 * fragment tracking with the image URL as a fallback key.
 */
package com.sollario.reader_sdk.adapter.gallery;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.adapter.BasePagerAdapter;
import com.sollario.reader_sdk.component.object.content.gallery.Image;
import com.sollario.reader_sdk.component.object.content.gallery.ImageGallery;
import com.sollario.reader_sdk.fragment.BaseContentFragment;
import com.sollario.reader_sdk.fragment.content.PSImageFragment;

import java.util.List;

/**
 * The pages of an image gallery, one {@link PSImageFragment} per image.
 */
public class ImageGalleryAdapter extends BasePagerAdapter<Image, List<Image>> {

    protected ImageGallery mImageGallery;

    public ImageGalleryAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setImageGallery(ImageGallery imageGallery) {
        mImageGallery = imageGallery;
    }

    @Override
    protected String getContentId(Image content) {
        // The URL is used only when the id is null. An empty id is returned as is, and refreshIds
        // then skips that position. Without the fallback, images with no id would get no entry in
        // the id table.
        String id = super.getContentId(content);
        return id != null ? id : (content != null ? content.getUrl() : null);
    }

    @Override
    protected Fragment createFragment(int position, Image content) {
        PSImageFragment fragment = new PSImageFragment();
        // Only the content is passed as an argument. The id reaches the fragment through
        // makeFragment's setContentId.
        Bundle args = new Bundle();
        args.putParcelable(BaseContentFragment.ARG_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }
}
