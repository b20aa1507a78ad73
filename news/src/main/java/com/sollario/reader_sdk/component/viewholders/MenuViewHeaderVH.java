/*
 * Menu header row. After the base class applies height, background and the tag, this class styles
 * a single title text view from the PSConfigItemState, setting its label, colour, size, typeface
 * and horizontal position. Recycling clears the title text so that a reused holder does not show a
 * stale label. A missing title view or an object of another type skips all of this styling.
 */
package com.sollario.reader_sdk.component.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigMenuSettings;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.styling.PSStylingManager;

public class MenuViewHeaderVH extends MenuViewBaseVH {

    private final static String TAG = "MenuViewHeaderVH";

    private TextView mTitleTV;

    public MenuViewHeaderVH(View itemView, View.OnClickListener onMenuItemsClicked, final PSConfigMenuSettings settings) {
        super(itemView, onMenuItemsClicked, settings);

        try {
            mTitleTV = itemView.findViewById(R.id.menu_title_tv);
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
            if (object instanceof PSConfigItemState && mTitleTV != null) {
                PSConfigItemState itemToBind = (PSConfigItemState) object;

                // An empty label leaves the current text in place, which is the empty string after
                // recycleViewHolder.
                if (!TextUtils.isEmpty(itemToBind.label)) {
                    mTitleTV.setText(itemToBind.label);
                }

                // The colour is applied unconditionally, so a textColor of 0 makes the title fully
                // transparent.
                mTitleTV.setTextColor(itemToBind.textColor);

                // -1 means no size was given; any other value, 0 included, goes to setTextSize,
                // which reads it as scaled pixels.
                if (itemToBind.fontSize != -1) {
                    mTitleTV.setTextSize(itemToBind.fontSize);
                }

                String fontName = itemToBind.font;
                int fontStyle = itemToBind.fontStyle;
                if (!TextUtils.isEmpty(fontName)) {
                    // Only a name that equals the secondary font name, ignoring case, selects
                    // mSecondaryFont; any other name, or none, uses the primary font, and
                    // fontStyle is applied in every case.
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
                    // This requires the title to sit in a ConstraintLayout; other params make the
                    // cast throw, which is reported after the earlier styling has already been
                    // applied.
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mTitleTV.getLayoutParams();

                    String align = itemToBind.mTextAlignment;
                    // Matching is case-sensitive: "start" gives a bias of 0.0 and "end" gives 1.0,
                    // while "center" and any other value, such as "Start", centre the title at
                    // 0.5.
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
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void recycleViewHolder() {
        super.recycleViewHolder();
        try {
            if (mTitleTV != null) {
                mTitleTV.setText("");
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }
}
