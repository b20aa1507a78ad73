/*
 * Wraps an existing PagerAdapter so that a gallery pager shows ad pages between its image pages.
 * The constructor builds wrappedItems from originList plus Ad9AdapterItem markers, placed
 * according to the A9 ads config, and pager positions refer to wrappedItems. For an image
 * position, the item is looked up in originList with indexOf and that index is passed to origin,
 * which builds and destroys image pages as before. Ad positions are inflated and bound here, and
 * unbound and removed in destroyItem.
 */
package com.dorbeza.fragments;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvarix.next.la.R;
import com.dorbeza.config.AdsA9Config;
import com.evrerel.flagship.features.articles.AdView;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.AttachedImageItem;
import com.evrerel.flagship.json.NativeContent;

import java.util.ArrayList;
import java.util.List;

public final class AdGalleryPagerAdapterWrapper extends PagerAdapter {

    private final PagerAdapter origin;
    private final LayoutInflater layoutInflater;
    /**
     * Raw list mixing AttachedImageItem entries with Ad9AdapterItem markers, in pager order.
     */
    final List wrappedItems;
    final List<AttachedImageItem> originList;
    private final boolean adsEnabled;
    final int countBeforeAd;
    private final boolean isAdJustOnce;
    private final ArticleModel articleModel;
    /**
     * Counts images only and is the total shown by the gallery's "n/total" indicator.
     */
    int itemCount;
    /**
     * Last image shown by the indicator, starting at the first image.
     */
    Object lastItem;

    /**
     * Empty marker for an ad slot; each instance is distinct and is recognised only with
     * instanceof.
     */
    final class Ad9AdapterItem {

    }

    public AdGalleryPagerAdapterWrapper(Context context, PagerAdapter origin, ArticleModel articleModel,
                                        List<AttachedImageItem> originList, AdsA9Config adsA9Config) {
        this.origin = origin;
        this.originList = originList;

        this.layoutInflater = LayoutInflater.from(context);

        this.adsEnabled = adsA9Config.enabled;
        this.countBeforeAd = adsA9Config.galleryCountBeforeAd;
        this.isAdJustOnce = adsA9Config.galleryAdOnlyOnce;
        this.articleModel = articleModel;

        // With ads off or countBeforeAd of 0 or less, wrappedItems is originList itself, so
        // positions map one to one.
        List tmp = originList;
        if (adsEnabled && countBeforeAd > 0) {
            if (isAdJustOnce) {
                // Places a single ad at index countBeforeAd. No ad is placed when countBeforeAd
                // exceeds the image count. Example with countBeforeAd 2: I0 I1 Ad I2
                // I3.
                tmp = new ArrayList<>(originList);
                if (countBeforeAd <= originList.size()) {
                    tmp.add(countBeforeAd, new Ad9AdapterItem());
                }
            }
            else {
                // Example with countBeforeAd 2 and five images: I0 I1 Ad I2 I3 Ad I4; with four
                // images an ad also follows I3 at the end.
                tmp = new ArrayList<>();

                // insert an ad placeholder after every countBeforeAd images
                for(int i = 0; i < originList.size(); ++i) {
                    tmp.add(originList.get(i));
                    if((i + 1) % countBeforeAd == 0) {
                        tmp.add(new Ad9AdapterItem());
                    }
                }
            }
        }
        wrappedItems = tmp;

        itemCount = originList.size();
        // originList must hold at least one image, or get(0) throws.
        lastItem = originList.get(0);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // An ad page is recognised by its view type, not by its position.
        View view = (View) object;
        if (view instanceof AdView) {
            ((AdView) view).unbind();
            container.removeView(view);
        }
        else {
            // origin only knows image indices, so the wrapped position is mapped back, e.g. I2 at
            // wrapped position 3 becomes 2.
            Object wrappedItem = wrappedItems.get(position);
            position = originList.indexOf(wrappedItem);
            origin.destroyItem(container, position, object);
        }
    }

    @Override
    public final int getCount() {
        // Includes the ad markers, e.g. four images with one ad gives 5.
        return wrappedItems.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return origin.isViewFromObject(view, object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        if (isAnAd(position)) {
            // Inflated without attaching to the container, then added explicitly so the ad view is
            // inside the pager before it binds.
            AdGalleryView adGalleryView = (AdGalleryView) layoutInflater.inflate(R.layout.gallery_ad_big_box, container, false);
            container.addView(adGalleryView);

            Object source = articleModel.getSource();
            // Stays empty unless the article's source is NativeContent.
            String url = "";
            if (source instanceof NativeContent) {
                url = ((NativeContent) source).contentUrl;
            }

            adGalleryView.bind(new AdGalleryViewInfo(articleModel.getAdKey(), url));
            return adGalleryView;
        }

        position = originList.indexOf(wrappedItems.get(position));
        return origin.instantiateItem(container, position);
    }

    /**
     * position must be within 0 to getCount() minus 1, or get throws.
     */
    public final boolean isAnAd(int position) {
        return wrappedItems.get(position) instanceof Ad9AdapterItem;
    }
}
