/*
 * Fonts are the system default and default bold, set by initFonts and filled lazily by
 * postInitSetup. Each apply method first works out a colour from an explicit value or from a
 * colour resource of the app found by name, then sets it on the view. Text colour uses only the
 * named resource.
 */
package com.sollario.reader_sdk.component.styling;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;

/**
 * Applies the reader's fonts and colours. A colour is given directly, or by the name of a colour
 * resource of the app; a colour of 0 (unset) or 1 (config default) falls back to the named
 * resource.
 */
public class PSStylingManager extends BaseManager implements IStylingManager {

    public enum FONT_NAME {
        PRIMARY("primary"), SECONDARY("secondary");

        private final String mFontName;

        FONT_NAME(String fontName) {
            mFontName = fontName;
        }

        public String getFontName() {
            return mFontName;
        }
    }

    /**
     * Null until initFonts runs, so the getters return null before then.
     */
    private Typeface mPrimaryFont;
    private Typeface mSecondaryFont;

    public PSStylingManager(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public void initFonts() {
        mPrimaryFont = Typeface.DEFAULT;
        mSecondaryFont = Typeface.DEFAULT_BOLD;
    }

    @Override
    public void postInitSetup() {
        if (mPrimaryFont == null) {
            initFonts();
        }
    }

    @Override
    public Typeface getPrimaryFont() {
        return mPrimaryFont;
    }

    @Override
    public Typeface getSecondaryFont() {
        return mSecondaryFont;
    }

    private Integer namedColor(String colorName) {
        // getIdentifier returns 0 when the app's package has no colour resource of that name. That
        // case maps to null, so callers can tell a missing colour from a real colour value such as
        // 0.
        int id = mApplication.getResources().getIdentifier(colorName, "color", mApplication.getPackageName());
        return id != 0 ? ContextCompat.getColor(mApplication, id) : null;
    }

    /**
     * Example: color 0xFF336699 is returned untouched. With color 0 and a colour resource matching
     * colorName, the resource's value is returned; with no such resource, 0 itself is returned.
     */
    private int resolve(String colorName, int color) {
        if (color != 0 && color != 1) {
            return color;
        }
        Integer named = namedColor(colorName);
        return named != null ? named : color;
    }

    @Override
    public void applyBackgroundColor(View view, String colorName, int color) {
        if (view != null) {
            view.setBackgroundColor(resolve(colorName, color));
        }
    }

    @Override
    public void applyTextColor(TextView view, String colorName) {
        // There is no explicit fallback here: when the name matches no resource, the text colour
        // is left as it was.
        Integer named = namedColor(colorName);
        if (view != null && named != null) {
            view.setTextColor(named);
        }
    }

    @Override
    public void applyImageTint(ImageView view, String colorName, int tint) {
        if (view != null) {
            int color = resolve(colorName, tint);
            // A tint that is still 0 or 1 after resolving means neither the value nor a resource
            // supplied one, so the view's tint is left alone.
            if (color != 0 && color != 1) {
                setViewTint(view, color);
            }
        }
    }

    @Override
    public void setViewTint(ImageView view, int tint) {
        if (view != null) {
            // Color.TRANSPARENT is 0, so a zero tint clears the tint list instead of tinting the
            // image fully transparent.
            view.setImageTintList(tint == Color.TRANSPARENT ? null : ColorStateList.valueOf(tint));
        }
    }
}
