/*
 * Gallery screen that, once the base fragment reports a loaded article, replaces the pager's
 * adapter with AdGalleryPagerAdapterWrapper so ads sit between the images. It then opens the page
 * of the selected image and keeps an "n/total" indicator that counts images only. Clicks and photo
 * changes are forwarded to the callbacks, and photo changes go to the main navigation as well.
 */
package com.dorbeza.fragments;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.dorbeza.config.AppConfig;
import com.selrator.IMainApp;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.AttachedImageItem;
import com.evrerel.flagship.features.photos.GalleryBaseFragment;
import com.evrerel.sdk.WapoSDK;

import java.util.List;

public final class GalleryFragment extends GalleryBaseFragment implements GalleryBaseFragment.GalleryFragmentCallbacks {

    /**
     * Stores both URLs in the arguments under the base class's keys.
     */
    public static GalleryFragment create(String galleryUrl, String selectedImageUrl) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(galleryUrlParam, galleryUrl);
        bundle.putString(selectedImageUrlParam, selectedImageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    private AdGalleryPagerAdapterWrapper adsAdapter;


    @Override
    public final void galleryLoaded(ArticleModel articleModel) {
        super.galleryLoaded(articleModel);

        // wrap the current adapter so that ads are interleaved with the images
        List<AttachedImageItem> images = articleModel.getImages();
        // The adapter currently on the pager becomes the wrapper's origin, so image pages are
        // still built by it.
        PagerAdapter currentAdapter = photoPager.getAdapter();
        adsAdapter = new AdGalleryPagerAdapterWrapper(getActivity(), currentAdapter, articleModel, images, ((AppConfig) ((IMainApp) getActivity().getApplication()).getConfigManager().getAppConfig()).adsA9);
        photoPager.setAdapter(adsAdapter);

        int currentItemIndex = 0;
        // Skipped when mSelectedImageUrl is null, which leaves the first page selected.
        for (int i = 0; i < images.size() && mSelectedImageUrl != null; i++) {

            if (mSelectedImageUrl.equals(images.get(i).getSurfaceUrl())) {
                // Ads shift positions, so the index comes from wrappedItems: with countBeforeAd 2,
                // image 3 sits at position 4 (I0 I1 Ad I2 I3).
                currentItemIndex = adsAdapter.wrappedItems.indexOf(images.get(i));
                photoPager.setCurrentItem(currentItemIndex);
                break;
            }

            WapoSDK.AppController.getAppController();
        }

        if (this.mCallbacks != null) {
            this.mCallbacks.onGalleryLoaded(articleModel);
        }

        // Receives a wrapped position, matching what updateIndicator expects.
        updateIndicator(currentItemIndex);
    }

    @Override
    public final void onClick(View v) {
        if (this.mCallbacks != null) {
            this.mCallbacks.onClick(v);
        }
    }

    /**
     * Callback from the base gallery; nothing to do here, since galleryLoaded already notifies
     * mCallbacks.
     */
    @Override
    public final void onGalleryLoaded(ArticleModel articleModel) {

    }

    @Override
    public final void onPhotoChanged(int position, ArticleModel articleModel) {
        // Main navigation is told first, then the attached callbacks.
        WapoSDK.AppController.getAppController().mainNavigation.onPhotoChanged(position, articleModel);
        if (this.mCallbacks != null) {
            this.mCallbacks.onPhotoChanged(position, articleModel);
        }
    }

    @Override
    public final void updateIndicator(int position) {
        // Before galleryLoaded there is no wrapper, so the indicator is left unchanged.
        if (this.adsAdapter != null) {
            // An ad page shows no text; an image page shows its 1-based index over itemCount and
            // stores it in lastItem, e.g. position 3 in I0 I1 Ad I2 gives "3/3".
            dots.setText(this.adsAdapter.isAnAd(position) ? "" :
                    (adsAdapter.wrappedItems.get(position) instanceof AdGalleryPagerAdapterWrapper.Ad9AdapterItem ?
                            adsAdapter.originList.indexOf(adsAdapter.lastItem) : adsAdapter.originList.indexOf((adsAdapter.lastItem = adsAdapter.wrappedItems.get(position))))  + 1 + "/" + this.adsAdapter.itemCount);
        }
    }
}
