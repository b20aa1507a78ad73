/*
 * Standard menu row. Besides the base steps, it styles a title from the PSConfigItemState, loads
 * an optional icon from the item's URL through the image manager, and colours a bottom divider
 * from the menu settings. Title styling follows MenuViewHeaderVH, except that the label is always
 * set and a zero colour or a non-positive size is treated as unset. Recycling clears the tag, the
 * title text and the icon image. Each view is optional, and a missing one skips only its own step.
 */
package com.sollario.reader_sdk.component.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigMenuSettings;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.styling.PSStylingManager;

public class MenuViewSimpleVH extends MenuViewBaseVH {

    private final static String TAG = "MenuViewSimpleVH";

    private TextView mTitleTV;
    private ImageView mIconIV;
    private View mDividerBottomV;

    public MenuViewSimpleVH(View itemView, View.OnClickListener onMenuItemsClicked, final PSConfigMenuSettings settings) {
        super(itemView, onMenuItemsClicked, settings);

        try {
            mTitleTV = itemView.findViewById(R.id.menu_title_tv);
            mIconIV = itemView.findViewById(R.id.menu_icon_iv);
            mDividerBottomV = itemView.findViewById(R.id.menu_divider_bottom);
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void bindDataToViewHolder(Object object, int position) {
        super.bindDataToViewHolder(object, position);
        try {
            if (object instanceof PSConfigItemState) {
                PSConfigItemState itemToBind = (PSConfigItemState) object;

                if (mTitleTV != null) {
                    // The label is set even when it is null or empty, so a blank label replaces
                    // the previous row's text.
                    mTitleTV.setText(itemToBind.label);

                    // 0 is treated as unset, so a fully transparent colour cannot be chosen here
                    // and the title keeps whatever colour it had before.
                    if (itemToBind.textColor != 0) {
                        mTitleTV.setTextColor(itemToBind.textColor);
                    }

                    // Only positive sizes are applied, in scaled pixels; 0 or -1 keep the current
                    // size.
                    if (itemToBind.fontSize > 0) {
                        mTitleTV.setTextSize(itemToBind.fontSize);
                    }

                    String fontName = itemToBind.font;
                    int fontStyle = itemToBind.fontStyle;
                    if (!TextUtils.isEmpty(fontName)) {
                        if (PSStylingManager.FONT_NAME.SECONDARY.getFontName().equalsIgnoreCase(fontName)) {
                            mTitleTV.setTypeface(mSecondaryFont, fontStyle);
                        } else {
                            mTitleTV.setTypeface(mPrimaryFont, fontStyle);
                        }
                    } else {
                        mTitleTV.setTypeface(mPrimaryFont, fontStyle);
                    }

                    //Quick Layout Tempering
                    if (!TextUtils.isEmpty(itemToBind.mTextAlignment)) {
                        // Same case-sensitive mapping as the header: "start" gives 0.0, "end"
                        // gives 1.0 and anything else gives 0.5. Params that are not
                        // ConstraintLayout params fail the cast and end the rest of the bind,
                        // skipping the icon and the divider.
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mTitleTV.getLayoutParams();

                        String align = itemToBind.mTextAlignment;
                        switch (align) {
                            case "start": {
                                params.horizontalBias = 0.0f;
                                break;
                            }
                            case "center": {
                                params.horizontalBias = 0.5f;
                                break;
                            }
                            case "end": {
                                params.horizontalBias = 1.0f;
                                break;
                            }

                            default: {
                                params.horizontalBias = 0.5f;
                            }
                        }

                        mTitleTV.setLayoutParams(params);
                    }
                }

                String url = itemToBind.url;
                if (mIconIV != null && !TextUtils.isEmpty(url)) {
                    // Visibility changes only when a URL is present; with no URL the icon keeps
                    // its current visibility.
                    mIconIV.setVisibility(View.VISIBLE);

                    // Both callback methods are empty, so this holder takes no action when a load
                    // is delivered or fails.
                    IContentManager.IContentListener<ByteContent> cb = new IContentManager.IContentListener<ByteContent>() {
                        @Override
                        public void deliverContent(ByteContent content) {

                        }

                        @Override
                        public void failed(ContentException ce) {

                        }
                    };

                    // The URL is tagged on the view before the load starts, under the same
                    // tag_imageUrl id that BookmarkVH clears on recycle.
                    mIconIV.setTag(R.id.tag_imageUrl, url);
                    ReaderManagerInstance.getInstance().getImageManager().loadImage(mIconIV, url, cb);
                }

                if (mDividerBottomV != null && mSettings != null) {
                    // dividerColor comes from the menu-wide settings rather than the item, so rows
                    // built with the same settings share it.
                    mDividerBottomV.setBackgroundColor(mSettings.dividerColor);
                }
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void recycleViewHolder() {
        try {
            // The base recycle is inside the try, so a failure there skips clearing the title and
            // the icon.
            super.recycleViewHolder();

            if (mTitleTV != null) {
                mTitleTV.setText("");
            }

            if (mIconIV != null) {
                // Resource id 0 leaves the image view with no drawable.
                mIconIV.setImageResource(0);
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }
}
