/*
 * Shows an article's photo gallery in a ViewPager. onCreateView inflates the pager, loading
 * curtain, error curtain and dots. It then either fetches the gallery at the galleryUrl argument
 * from the host activity's GalleryServiceProvider or, when a retained adapter exists, rebuilds the
 * adapter from the retained images and model. galleryLoaded starts the pager on the image whose
 * surface URL matches the selectedImageUrl argument and calls the subclass's updateIndicator.
 * PhotoPagerAdapter inflates each page, loads its bitmap or animated Movie through the activity's
 * ImageLoaderProvider and fills in headline, caption and credits. Tapping a page runs
 * toggleUiVisibility, which finds pages by their GalleryViewTag and shows or hides their text
 * along with the dots.
 */
package com.evrerel.flagship.features.photos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrerel.android.commons.util.ReachabilityUtil;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.AttachedImageItem;
import com.evrerel.view.TouchImageView;
import com.lorvalor.android.articles.R;
import com.android.volley.VolleyError;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class GalleryBaseFragment extends Fragment {
    /**
     * Both argument keys use GalleryFragment's simple name, so galleryUrlParam is
     * "GalleryFragment.galleryUrl" for every subclass.
     */
    public static final String galleryUrlParam = GalleryFragment.class.getSimpleName() + ".galleryUrl";
    public static final String selectedImageUrlParam = GalleryFragment.class.getSimpleName() + ".selectedImageUrlParam";
    protected static final String TAG = GalleryFragment.class.getSimpleName();
    protected GalleryFragmentCallbacks mCallbacks;
    protected View mainView;
    protected View loadingCurtain;
    protected View errorCurtain;
    protected TextView dots;
    protected ViewPager photoPager;
    protected PhotoPagerAdapter adapter;
    protected String mSelectedImageUrl;
    protected List<AttachedImageItem> images;
    protected ArticleModel model;
    /**
     * Index of the page to show. It is set from the selected URL, saved in onSaveInstanceState,
     * and survives recreation because the instance is retained.
     */
    protected int photoPosition;
    protected Subscription subscription;
    /**
     * True while page text and dots are shown. toggleUiVisibility flips it, and onResponse reads
     * it to decide whether a freshly loaded page shows its text.
     */
    protected boolean uiVisibility;
    /**
     * Gets views in the ViewGroup that match the filtering.
     */
    private static ArrayList<View> getViewsByFileter(ViewGroup viewGroup, TagFilter tagFilter) {
        ArrayList<View> views = new ArrayList<>();
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                views.addAll(getViewsByFileter((ViewGroup) child, tagFilter));
            }

            if (tagFilter.matches(child)) {
                views.add(child);
            }
        }
        return views;
    }

    protected abstract void updateIndicator(int pos);

    /**
     * Requires adapter and images to be set. photoPosition stays unchanged when mSelectedImageUrl
     * is null or matches no image.
     */
    protected void galleryLoaded(final ArticleModel model) {
        photoPager.setAdapter(adapter);

        for (int i = 0; i < images.size(); i++) {
            if (mSelectedImageUrl == null) {
                break;
            }
            if (mSelectedImageUrl.equals(images.get(i).getSurfaceUrl())) {
                photoPosition = i;
                break;
            }
        }

        // Hides both curtains and reveals the pager only after the adapter is attached.
        loadingCurtain.setVisibility(View.GONE);
        errorCurtain.setVisibility(View.GONE);
        photoPager.setVisibility(View.VISIBLE);
        if (mCallbacks != null) {
            mCallbacks.onGalleryLoaded(model);
        }

        // The indicator is refreshed directly for the starting page rather than relying on the
        // page-change listener.
        photoPager.setCurrentItem(photoPosition);
        updateIndicator(photoPosition);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Callbacks are optional: a context that does not implement the interface leaves
        // mCallbacks null, and every use checks for that.
        if (context instanceof GalleryFragmentCallbacks)
            mCallbacks = (GalleryFragmentCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps adapter, images, model and photoPosition across configuration changes.
        // The next onCreateView therefore takes the branch that reuses them instead of fetching
        // again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.native_gallery_fragment, container, false);
        photoPager = (ViewPager) mainView.findViewById(R.id.photo_pager);
        // One page is kept on each side of the current one, the same neighbours whose zoom
        // resetZoomOfImages clears.
        photoPager.setOffscreenPageLimit(1);
        loadingCurtain = mainView.findViewById(R.id.gallery_loading_curtain);
        errorCurtain = mainView.findViewById(R.id.gallery_error_curtain);
        dots = (TextView) mainView.findViewById(R.id.dots);

        photoPager.setVisibility(View.GONE);
        loadingCurtain.setVisibility(View.VISIBLE);
        errorCurtain.setVisibility(View.GONE);
        // New views start with text visible, so the flag is reset to match.
        uiVisibility = true;

        // On each swipe the indicator moves, the host is told, and the neighbouring pages' zoom is
        // reset.
        photoPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                updateIndicator(position);
                if (mCallbacks != null)
                    mCallbacks.onPhotoChanged(position, model);
                if (adapter != null)
                    adapter.resetZoomOfImages(position);
            }
        });
        // Expects the arguments set by GalleryFragment.create; galleryUrl may still be null, which
        // leads to the error curtain.
        Bundle args = getArguments();
        String galleryUrl = args.getString(galleryUrlParam);
        String selectedImageUrl = args.getString(selectedImageUrlParam);

        // A null adapter means no gallery has been loaded by this instance yet.
        if (adapter == null) {
            if (galleryUrl != null) {
                mSelectedImageUrl = selectedImageUrl;
                // The host activity must implement GalleryServiceProvider. Results are observed on
                // the main thread because onNext and onError change views.
                Observable<ArticleModel> gallery = ((GalleryServiceProvider) this.getActivity()).getGalleryService().getGallery(galleryUrl)
                        .observeOn(AndroidSchedulers.mainThread());
                subscription = gallery.subscribe(new Subscriber<ArticleModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorCurtain();
                    }

                    @Override
                    public final void onNext(ArticleModel articleModel) {
                        model = articleModel;
                        // A null model or a null image list becomes an empty list, which is
                        // treated like a failed load.
                        images = articleModel == null || articleModel.getImages() == null ? Collections.<AttachedImageItem>emptyList() : articleModel.getImages();
                        if (images.isEmpty()) {
                            showErrorCurtain();
                        } else {
                            adapter = new PhotoPagerAdapter(images, getActivity());
                            galleryLoaded(articleModel);
                        }
                    }
                });
            } else {
                showErrorCurtain();
            }
        } else {
            // The retained adapter belongs to the old view tree, so a new one is made from the
            // retained images for the new pager.
            adapter = new PhotoPagerAdapter(images, getActivity());
            galleryLoaded(model);
        }
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            // Stops a pending load from delivering into views that no longer exist; the retained
            // fields stay set.
            subscription.unsubscribe();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the visible page so the retained instance reopens on it after recreation.
        photoPosition = photoPager.getCurrentItem();
        super.onSaveInstanceState(outState);
    }

    protected final void showErrorCurtain() {
        // Returns quietly when the curtains have not been inflated.
        if (loadingCurtain == null || errorCurtain == null)
            return;

        loadingCurtain.setVisibility(View.GONE);
        errorCurtain.setVisibility(View.VISIBLE);
    }

    protected final void toggleUiVisibility() {
        // Computed from the current state: when the text is visible (true) it becomes INVISIBLE,
        // and the flag is flipped afterwards.
        int visibility = uiVisibility ? View.INVISIBLE : View.VISIBLE;
        for (View view : getViewsByFileter(photoPager, new TagFilter() {
            @Override
            public final boolean matches(View v) {
                Object tag = v == null ? null : v.getTag();
                // Matches only the exact GalleryViewTag class, so a subclass of it would not
                // match.
                return tag != null && tag.getClass().equals(GalleryViewTag.class);
            }
        })) {
            GalleryViewTag tag = (GalleryViewTag) view.getTag();
            // If errorCurtain failed to download the image, don't toggle the text textContainer on
            // top of errorCurtain
            if (tag.errorCurtain.getVisibility() != View.VISIBLE)
                tag.textContainer.setVisibility(visibility);
        }
        dots.setVisibility(visibility);
        uiVisibility = !uiVisibility;
    }

    public interface GalleryFragmentCallbacks {
        /**
         * Event handler when photo is changed/swiped
         *
         * @param index current photo index/position
         * @param model The model being displayed
         */
        void onPhotoChanged(int index, ArticleModel model);

        /**
         * Event handler when the gallery has been loaded completely
         *
         * @param model The model being displayed
         */
        void onGalleryLoaded(ArticleModel model);

        /**
         * Receives the tapped text container of a page.
         */
        void onClick(View v);
    }

    /**
     * Holds a page's subviews and is stored as that page's view tag. This lets the adapter reuse
     * lookups and lets toggleUiVisibility find page views in the pager.
     */
    protected static class GalleryViewTag {
        public TouchImageView image;
        public TextView caption;
        public TextView fullCredits;
        public TextView headLine;
        public View progress;
        public View textContainer;
        public View captionLayout;
        public View errorCurtain;
        public TextView errorMessage;
    }

    /**
     * Define a filter to match sub views
     */
    protected interface TagFilter {
        /**
         * If the view match the filter
         */
        boolean matches(View v);
    }

    /**
     * Adapter for gallery's view pager
     * PhotoPagerAdapter
     */
    protected final class PhotoPagerAdapter extends PagerAdapter {
        protected List<AttachedImageItem> galleryItems;
        protected LayoutInflater layoutInflater;
        protected int gallerySize;
        /**
         * Used in instantiateItem in place of inflating when non-null, and cleared straight after.
         */
        protected View mCachedView;

        /**
         * Maps a page position to its image view. An entry is added only when a page's tag is
         * first built, and resetZoomOfImages reads it.
         */
        protected SparseArray<TouchImageView> touchImageViewSparseArray = new SparseArray<TouchImageView>();

        public PhotoPagerAdapter(List<AttachedImageItem> item, Context context) {
            galleryItems = item;
            layoutInflater = LayoutInflater.from(context);
            gallerySize = item.size();
        }

        @Override
        public final int getCount() {
            // Counts the live list rather than gallerySize.
            return galleryItems.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Each page's view is itself the key object returned by instantiateItem.
            return view.equals(object);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            final AttachedImageItem item = galleryItems.get(position);
            View view = mCachedView == null ? layoutInflater.inflate(R.layout.native_gallery_item, null) : mCachedView;
            mCachedView = null;
            Object tag = view.getTag();
            // A view that already carries a GalleryViewTag reuses its lookups; otherwise the tag
            // is built and attached.
            GalleryViewTag galleryViewTag = tag instanceof GalleryViewTag ? (GalleryViewTag) tag : null;
            if (galleryViewTag == null) {
                galleryViewTag = new GalleryViewTag();
                galleryViewTag.image = (TouchImageView) view.findViewById(R.id.gallery_item_image);
                touchImageViewSparseArray.append(position, galleryViewTag.image);
                galleryViewTag.textContainer = view.findViewById(R.id.gallery_item_text);
                galleryViewTag.captionLayout = view.findViewById(R.id.gallery_caption_layout);
                galleryViewTag.headLine = (TextView) view.findViewById(R.id.gallery_item_headline);
                galleryViewTag.caption = (TextView) view.findViewById(R.id.gallery_item_caption);
                galleryViewTag.fullCredits = (TextView) view.findViewById(R.id.gallery_credits);
                galleryViewTag.errorCurtain = view.findViewById(R.id.native_gallery_item_error_curtain);
                galleryViewTag.errorMessage = (TextView) galleryViewTag.errorCurtain.findViewById(R.id.loading_failed_curtain_message);
                galleryViewTag.progress = view.findViewById(R.id.image_progress);
                // The image stays hidden behind the progress view until a response arrives.
                galleryViewTag.image.setVisibility(View.GONE);
                galleryViewTag.progress.setVisibility(View.VISIBLE);
                view.setTag(galleryViewTag);
            }

            final GalleryViewTag mTag;
            final String surfaceUrl = item.getSurfaceUrl();
            mTag = galleryViewTag;
            ((ImageLoaderProvider) getActivity()).getImageLoader().get(surfaceUrl, new AnimatedImageLoader.AnimatedImageListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    // A callback after the fragment has detached has no activity, so nothing is
                    // changed.
                    Activity activity = getActivity();
                    if (activity != null) {
                        // Chooses the message by connectivity: a network is present means the
                        // gallery is unavailable, and none means there is no connection.
                        String message = ReachabilityUtil.isConnectedOrConnecting(activity) ? activity.getResources().getString(R.string.gallery_feature_is_unavailable_msg) : activity.getResources().getString(R.string.gallery_feature_is_unavailable_no_connection_msg);

                        if (mTag != null) {
                            mTag.image.setVisibility(View.GONE);
                            mTag.progress.setVisibility(View.GONE);
                            mTag.textContainer.setVisibility(View.GONE);
                            mTag.errorCurtain.setVisibility(View.VISIBLE);
                            mTag.errorMessage.setText(message);
                        }
                    }
                }

                @Override
                public final void onResponse(AnimatedImageLoader.AnimatedImageContainer response, boolean isImmediate) {
                    // Empty responses, such as an interim one with no data yet, leave the progress
                    // view showing.
                    if (response == null || mTag.image == null)
                        return;
                    Object data = response.data;
                    if (data == null)
                        return;
                    // If this callback is delivered for a
                    // different url than what I am expecting, do nothing
                    if (!surfaceUrl.equals(response.mRequestUrl))
                        return;
                    // Bitmap and Movie are the two formats handled; any other data type leaves the
                    // page unchanged.
                    if (data instanceof Bitmap) {
                        Bitmap b = (Bitmap) response.data;
                        mTag.image.setImageBitmap(b);
                        mTag.errorCurtain.setVisibility(View.GONE);
                        mTag.image.setVisibility(View.VISIBLE);
                        mTag.progress.setVisibility(View.GONE);
                        // Show textContainer if not toggled invisible
                        if (uiVisibility)
                            mTag.textContainer.setVisibility(View.VISIBLE);
                    } else if (data instanceof Movie) {
                        // Use a software layer so the animated movie gets drawn
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            mTag.image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                        mTag.image.setImageDrawable(new MovieDrawable((Movie) data));
                        mTag.errorCurtain.setVisibility(View.GONE);
                        mTag.image.setVisibility(View.VISIBLE);
                        mTag.progress.setVisibility(View.GONE);
                        // Show textContainer if not toggled invisible
                        if (uiVisibility)
                            mTag.textContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
            // A null title hides the headline; an empty title still shows it.
            if (item.getTitle() == null) {
                galleryViewTag.headLine.setVisibility(View.GONE);
            } else {
                galleryViewTag.headLine.setVisibility(View.VISIBLE);
                galleryViewTag.headLine.setText(item.getTitle());
            }
            // A non-empty full caption wins, and credits are only filled in when there is no full
            // caption; otherwise the HTML blurb is used.
            if (!TextUtils.isEmpty(item.getFullCaption())) {
                galleryViewTag.caption.setVisibility(View.VISIBLE);
                galleryViewTag.caption.setText(item.getFullCaption());
            } else {
                if (item.getBlurb() == null) {
                    galleryViewTag.caption.setVisibility(View.GONE);
                } else {
                    galleryViewTag.caption.setVisibility(View.VISIBLE);
                    Spanned captionData = Html.fromHtml(item.getBlurb());
                    galleryViewTag.caption.setText(captionData);
                    galleryViewTag.caption.requestLayout();
                    galleryViewTag.caption.invalidate();
                }
                String photo_credit = item.getPhotographerCredit();
                String credit = item.getCredit();

                // Credits join photographer and credit with "/" only when the photographer is
                // non-blank. "P" and "C" give "P/C", null and "C" give "C", "P" and null give "P",
                // and "  " and "C" give "  C".
                if (photo_credit == null && credit == null) {
                    galleryViewTag.fullCredits.setVisibility(View.GONE);
                } else {
                    galleryViewTag.fullCredits.setVisibility(View.VISIBLE);
                    if (photo_credit == null)
                        photo_credit = "";
                    // Only append '/' character if both photographer and photo
                    // fields are present
                    if (!photo_credit.trim().equals("")) {
                        if (credit != null)
                            credit = "/" + credit;
                        else
                            credit = "";
                    } else
                        credit = (credit == null) ? "" : credit;
                    galleryViewTag.fullCredits.setText(photo_credit + credit);
                }
            }
            final TextView caption = galleryViewTag.caption;
            // Taps switch the caption between unlimited lines and 3 lines; any limit below
            // Integer.MAX_VALUE counts as collapsed.
            caption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (caption.getMaxLines() < Integer.MAX_VALUE) {
                        caption.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        caption.setMaxLines(3);
                    }
                }
            });

            // A tap on the page toggles text and dots for all pages at once.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    toggleUiVisibility();
                }
            });

            // The text container handles its own taps, so they go to the host instead of toggling
            // visibility.
            galleryViewTag.textContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallbacks != null)
                        mCallbacks.onClick(v);
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Resets only the two neighbours: for position 3 it resets 2 and 4. Positions with no
         * entry, such as -1, are skipped.
         */
        public final void resetZoomOfImages(int position) {
            int previous = position - 1;
            int next = position + 1;
            if (touchImageViewSparseArray != null) {
                if (touchImageViewSparseArray.get(previous) != null) {
                    touchImageViewSparseArray.get(previous).resetZoom();
                }
                if (touchImageViewSparseArray.get(next) != null) {
                    touchImageViewSparseArray.get(next).resetZoom();
                }
            }
        }
    }

    /**
     * Wraps a Movie as a Drawable fixed at time 0, so it shows the first frame at the movie's own
     * size. It draws only on a software canvas, and alpha and colour filter go to its Paint.
     */
    protected static final class MovieDrawable extends Drawable {
        private final Movie _movie;
        private final Paint _paint = new Paint();

        MovieDrawable(Movie m) {
            _movie = m;
            _movie.setTime(0);
        }

        @Override
        public final void draw(Canvas canvas) {
            // On a hardware canvas this draws nothing, which is why the adapter sets a software
            // layer on its image view.
            if (!canvas.isHardwareAccelerated())
                _movie.draw(canvas, 0, 0, _paint);
        }

        @Override
        public final int getIntrinsicHeight() {
            return _movie.height();
        }

        @Override
        public final int getIntrinsicWidth() {
            return _movie.width();
        }

        @Override
        public final int getOpacity() {
            return _movie.isOpaque() ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
        }

        @Override
        public final void setAlpha(int alpha) {
            _paint.setAlpha(alpha);
        }

        @Override
        public final void setColorFilter(ColorFilter cf) {
            _paint.setColorFilter(cf);
        }
    }
}
