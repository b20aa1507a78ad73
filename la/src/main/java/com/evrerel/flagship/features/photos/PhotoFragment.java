/*
 * Shows one photo from its fragment arguments. The caption is rendered from HTML and hidden when
 * empty. The image is requested through the host activity's loader once the view exists, and the
 * request is cancelled when the view is destroyed.
 */
package com.evrerel.flagship.features.photos;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evrerel.view.TouchImageView;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;

/**
 * One zoomable photo with its caption, from the arguments EXTRA_IMAGE_URL and EXTRA_IMAGE_CAPTION.
 * The host must provide the image loader.
 */
public class PhotoFragment extends Fragment {
    public static final String EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL";
    public static final String EXTRA_IMAGE_CAPTION = "EXTRA_IMAGE_CAPTION";

    protected View imageContainer;
    protected TouchImageView image;
    protected TextView caption;
    /**
     * The pending image request, kept so onDestroyView can cancel it; null when none was made.
     */
    private AnimatedImageLoader.AnimatedImageContainer request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_fragment, container, false);
        imageContainer = view.findViewById(R.id.photo_image_container);
        image = (TouchImageView) view.findViewById(R.id.photo_image);
        caption = (TextView) view.findViewById(R.id.photo_caption);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments act like an empty URL and caption: no caption and no request.
        String url = args == null ? null : args.getString(EXTRA_IMAGE_URL);
        String text = args == null ? null : args.getString(EXTRA_IMAGE_CAPTION);
        caption.setText(TextUtils.isEmpty(text) ? null : Html.fromHtml(text));
        caption.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // Nothing is requested when the URL is empty or the activity is not an
        // ImageLoaderProvider; the image then stays blank.
        if (!TextUtils.isEmpty(url) && getActivity() instanceof ImageLoaderProvider) {
            request = ((ImageLoaderProvider) getActivity()).getImageLoader().get(url,
                    new AnimatedImageLoader.AnimatedImageListener() {
                        @Override
                        public void onResponse(AnimatedImageLoader.AnimatedImageContainer response, boolean isImmediate) {
                            // Only bitmap data is shown; any other kind of response data leaves
                            // the image as it was.
                            if (response.data instanceof Bitmap) {
                                image.setImageBitmap((Bitmap) response.data);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed load clears the image rather than keeping an older one.
                            image.setImageDrawable(null);
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling before the views go stops a late answer from being delivered to this
        // fragment's listener.
        if (request != null) {
            request.cancelRequest();
            request = null;
        }
        super.onDestroyView();
    }
}
