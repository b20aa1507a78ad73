/*
 * A View that sizes itself as a border line. Four thicknesses, one per bottom-border style, and
 * one cross size are read from styled attributes at construction. onMeasure then uses the public
 * horizontal flag and borderStyle, which callers set, to choose its measured width and height.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.evrerel.flagship.features.sections.model.BorderStyle;
import com.lorvalor.android.sections.R;

public class CellBorderView extends View {
    /**
     * Read on every measure, so a change takes effect at the next measure pass.
     */
    public boolean horizontal;
    public BorderStyle borderStyle;
    private final int borderSizeNone;
    private final int borderSizeHairline;
    private final int borderSizeHairlineTopTable;
    private final int borderSizeHairlineThick;
    private final int borderSizeOpposite;

    public CellBorderView(Context context) {
        this(context, null);
    }

    public CellBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // Both style arguments are 0, so no default style applies; unset sizes fall back to the
        // defaults given below.
        TypedArray typedArray = context.getTheme().
                obtainStyledAttributes(attrs, R.styleable.CellBorderView, 0, 0);
        try {
            borderSizeNone = typedArray.getDimensionPixelSize(R.styleable.CellBorderView_bottom_border_size_none, 0);
            borderSizeHairline = typedArray.getDimensionPixelSize(R.styleable.CellBorderView_bottom_border_size_hairline, 0);
            borderSizeHairlineTopTable = typedArray.getDimensionPixelSize(R.styleable.CellBorderView_bottom_border_size_hairline_top_table, 0);
            borderSizeHairlineThick = typedArray.getDimensionPixelSize(R.styleable.CellBorderView_bottom_border_size_thick, 0);
            // Unlike the four style sizes, which default to 0 px, the cross size defaults to 1 px.
            borderSizeOpposite = typedArray.getDimensionPixelSize(R.styleable.CellBorderView_vertical_size, 1);
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size computed here is always replaced by setMeasuredDimension at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = 0;
        int oppositeSize = 0;

        if (horizontal) {
            // Horizontal: width comes from the width spec and height from the style, e.g. a 1080
            // px spec with THICK gives 1080 by borderSizeHairlineThick.
            oppositeSize = MeasureSpec.getSize(widthMeasureSpec);
            // A null style leaves the height at 0.
            if (borderStyle != null) {
                switch (borderStyle) {
                    case BORDER_BOTTOM_STYLE_NONE:
                        size = borderSizeNone;
                        break;
                    case BORDER_BOTTOM_STYLE_HAIRLINE:
                        size = borderSizeHairline;
                        break;
                    case BORDER_BOTTOM_STYLE_HAIRLINE_TOP_TABLE:
                        size = borderSizeHairlineTopTable;
                        break;
                    case BORDER_BOTTOM_STYLE_THICK:
                        size = borderSizeHairlineThick;
                        break;
                    default:
                        size = 0;
                        break;
                }
            }
        } else {
            // Vertical: height comes from the height spec and width is borderSizeOpposite,
            // whatever the width spec says.
            size = MeasureSpec.getSize(heightMeasureSpec);
            oppositeSize = borderSizeOpposite;
        }
        // Spec sizes are taken as given regardless of mode, so an UNSPECIFIED spec can yield a
        // size of 0.
        setMeasuredDimension(oppositeSize, size);
    }
}
