/*
 * Picks a font size by binary search between a fixed minimum and a cap, so that the view's text
 * fits its box, and then applies that size. A refit runs from onSizeChanged, which a one-shot
 * global layout listener also calls once the first size is known, and from setText when the view
 * already has a size. Multi-line mode measures a StaticLayout's height at each trial size.
 * Single-line mode, chosen through setSingleLine or setMaxLines(1), measures a hidden helper
 * TextView, first by width and then by height.
 */
package com.ixrovex.universalnews.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.cyvarix.next.R;

/**
 * An extension of TextView for displaying big size fonts,
 * scaling the text size to fit the available space.
 */
public class ScalableTextView extends TextView {
    private static final String TAG = ScalableTextView.class.getSimpleName();
    /**
     * Bounds of the search, in pixels; refitText converts the result to sp only when applying it.
     */
    private final int MIN_TEXT_SIZE = 10;
    private final int MAX_TEXT_SIZE = 400;
    /**
     * The search stops once the hi–lo gap is at most this; from 10 to 400 that takes 12 halvings
     * (390/4096 ≈ 0.095).
     */
    private final float mThreshold = 0.1f;

    private static final float INVALID_VIEW_HEIGHT = -1;
    /**
     * Holds -1 when the maxViewHeight attribute is absent; any other value replaces the measured
     * height in a refit.
     */
    private float mMaxViewHeight = INVALID_VIEW_HEIGHT;
    private final float mScaledDensityFactor;
    private float mMaxTextSize;
    private boolean mSingleLine;
    /**
     * Never attached to a hierarchy; used only to measure text in single-line mode.
     */
    private TextView mTestView;

    public ScalableTextView(Context context) {
        this(context, null);
    }

    public ScalableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScalableTextView);
        a.getResourceId(R.styleable.ScalableTextView_maxTextSize, 0);
        // Caps the search together with MAX_TEXT_SIZE; the smaller of the two wins.
        mMaxTextSize = a.getFloat(R.styleable.ScalableTextView_maxTextSize, MAX_TEXT_SIZE);
        a.recycle();

        // Load attributes
        final TypedArray a2 = context.obtainStyledAttributes(attrs, R.styleable.ScalableTextView, 0, 0);

        try {
            mMaxViewHeight = a2.getDimension(R.styleable.ScalableTextView_maxViewHeight, INVALID_VIEW_HEIGHT);
        } finally {
            a2.recycle();
        }
        // Used to turn pixel sizes into sp, and to scale the fixed 20-unit height margin.
        mScaledDensityFactor = context.getResources().getDisplayMetrics().scaledDensity;
        mTestView = new TextView(context);

        // Finish setup
        mTestView.setTypeface(getTypeface());
        // Typeface and paint flags are copied once, here, so the helper measures glyphs the way
        // this view draws them.
        mTestView.setPaintFlags(getPaintFlags());
        // Runs a single refit after the first layout, when getWidth and getHeight are first known,
        // and then unregisters itself.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                // Old sizes of 0 make the both-changed test in onSizeChanged pass whenever the
                // current width and height are nonzero.
                ScalableTextView.this.onSizeChanged(getWidth(), getHeight(), 0, 0);
                // API 16 and later use removeOnGlobalLayoutListener; older levels use the earlier
                // removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

    }

    /**
     * Computes the height of a text laid out with the given paint, width and text size.
     */
    private int getTextHeight(CharSequence text, TextPaint textPaint,
                              int deviceWidth, float textSize) {
        // A copy, so that changing the text size does not alter the paint this view draws with.
        TextPaint paint = new TextPaint(textPaint);
        paint.setTextSize(textSize);
        // Wraps the text at the given width with a line spacing of 1× plus 0 and padding included;
        // the height returned is the total of all wrapped lines.
        StaticLayout staticLayout = new StaticLayout(text, paint, deviceWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        return staticLayout.getHeight();
    }

    /**
     * Resize the font so the specified text fits in the text box
     * assuming the text box is the specified width.
     */
    private void refitText(String text, int textWidth, int textHeight, String source) {
        // The wide padding makes the measured text longer than the real text, so the chosen size
        // leaves some slack.
        text += "WWW"; // pad with some wide characters
        float targetTextSize = MIN_TEXT_SIZE;
        float hi = MAX_TEXT_SIZE;
        // For example, an attribute of 120 gives a search range of 10 to 120, and one of 600 is
        // clamped to 400.
        hi = Math.min(MAX_TEXT_SIZE, mMaxTextSize);
        float lo = targetTextSize;
        float threshold = mThreshold; // How close we have to be

        setMaxWidth(textWidth);
        int internalWidth = textWidth - getPaddingLeft() - getPaddingRight();
        // Also subtracts a 20-unit margin scaled by density; e.g. with a height of 300, no padding
        // and a scaledDensity of 2, the result is 260.
        int internalHeight = (int) (textHeight - getPaddingTop() - getPaddingBottom() - 20.0f * mScaledDensityFactor);

        // Fixes the helper to the inner width so its measured size reflects that width.
        mTestView.setLayoutParams(new ViewGroup.LayoutParams(internalWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTestView.setMaxWidth(internalWidth);
        mTestView.setMinimumWidth(internalWidth);

        String tests = "";

        if (!mSingleLine) {
            while ((hi - lo) > threshold) {
                float test = (hi + lo) / 2;
                int proposedHeight = getTextHeight(text, getPaint(), internalWidth, test);
                String s = Integer.toString((int) test) + "[" + proposedHeight + "]";
                tests += (!TextUtils.isEmpty(tests) ? "->" : "") + s;
                // A size that overflows the height lowers hi, one that leaves room raises lo, and
                // an exact match ends the search early with lo set to that size.
                if (proposedHeight > internalHeight) {
                    hi = test;
                } else if (proposedHeight < internalHeight) {
                    lo = test;
                } else {
                    lo = test;
                    break;
                }
            }
        } else {
            while ((hi - lo) > threshold) {
                float test = (hi + lo) / 2;
                // test is in pixels; dividing by scaledDensity gives the sp value that setTextSize
                // maps back to the same pixel size.
                mTestView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (test / mScaledDensityFactor));
                mTestView.setText(text);
                mTestView.measure(0, 0);
                // Reaching the full inner width counts as too wide, so lo only ever holds sizes
                // that fit strictly within the width.
                if (mTestView.getMeasuredWidth() >= internalWidth) {
                    hi = test;
                } else {
                    lo = test;
                }
            }
            mTestView.measure(0, 0);
            // If the single line sized for width is still taller than the box, a second search
            // runs from that size down to the minimum, this time on height.
            if (mTestView.getMeasuredHeight() > internalHeight) {
                hi = lo;
                lo = MIN_TEXT_SIZE;
                while ((hi - lo) > threshold) {
                    float test = (hi + lo) / 2;
                    mTestView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (test / mScaledDensityFactor));
                    mTestView.setText(text);
                    mTestView.measure(0, 0);
                    if (mTestView.getMeasuredHeight() >= internalHeight) {
                        hi = test;
                    } else {
                        lo = test;
                    }
                }
            }
        }

        CharSequence currentText = getText();
        if (!TextUtils.isEmpty(currentText)) {
        }

        // lo is the largest size found to fit; e.g. 60 px at a scaledDensity of 3 is set as 20 sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, lo / mScaledDensityFactor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A refit happens only when both the width and the height differ from their old values.
        if (w != oldw && h != oldh) {
            if (mMaxViewHeight != INVALID_VIEW_HEIGHT) {
                h = (int) mMaxViewHeight;
            }
            refitText(getText().toString(), w, h, "onSizeChanged");
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
    }

    @Override
    public void setMaxLines(int maxlines) {
        // Only a single-line limit is handled; any other value throws, and 1 switches to
        // single-line mode.
        if (maxlines != 1) {
            throw new UnsupportedOperationException("MaxLines != 1 are not implemented in ScalableTextView yet, use TextView instead");
        } else {
            setSingleLine(true);
        }
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        // Stored so that refitText can choose between the width-based and the height-based search.
        mSingleLine = singleLine;
        super.setSingleLine(singleLine);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        int height = getHeight();
        int width = getWidth();
        // Before layout the size is 0 and no refit is done; the global layout listener covers that
        // case. Null or empty text is not refitted.
        if (width > 0 && height > 0) {
            if (!TextUtils.isEmpty(text)) {
                if (mMaxViewHeight != INVALID_VIEW_HEIGHT) {
                    height = (int) mMaxViewHeight;
                }
                refitText(text.toString(), width, height, "setText");
            }
        }
        // The size is refitted before the text is handed to the superclass, so the new text first
        // appears at its fitted size.
        super.setText(text, type);
    }
}
