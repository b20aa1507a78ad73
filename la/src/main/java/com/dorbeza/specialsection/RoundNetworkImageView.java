/*
 * Volley NetworkImageView that can draw its image as a circle when the first attribute of its
 * styleable is true. onDraw then copies the bitmap, scales it to a square as wide as the view, and
 * passes it to getCroppedBitmap, which masks it to a circle. With the flag off it draws as a plain
 * image view.
 */
package com.dorbeza.specialsection;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dorbeza.R;
import com.lorvalor.android.volley.toolbox.NetworkImageView;

/**
 * Network image view that can draw its image cropped to a circle.
 */
public class RoundNetworkImageView extends NetworkImageView {

    /**
     * Set only from XML attributes by the two- and three-argument constructors; false when built
     * in code.
     */
    boolean isRound = false;
    @SuppressWarnings("unused")
    public RoundNetworkImageView(Context context) {
        super(context);
    }
    @SuppressWarnings("unused")
    public RoundNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray= context.getTheme().
                obtainStyledAttributes(attrs, R.styleable.RoundNetworkImageView, 0, 0);
        try {
            // Index 0 is the first attribute declared in the styleable; false when absent.
            isRound = typedArray.getBoolean(0, false);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading fails.
            typedArray.recycle();
        }

    }

    @SuppressWarnings("unused")
    public RoundNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray= context.getTheme().
                obtainStyledAttributes(attrs, R.styleable.RoundNetworkImageView, 0, 0);
        try {
            isRound = typedArray.getBoolean(0, false);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isRound) {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            // Nothing is drawn before layout, since a zero width cannot yield a scaled bitmap.
            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            if (b == null) {
                return;
            }

            // Works on a mutable ARGB_8888 copy so the drawable's own bitmap is left as is.
            Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);

            int w = getWidth();
            int rw = bitmap.getWidth(), rh = bitmap.getHeight();

            // Both sides are scaled to the view width, so the image becomes square and may be
            // stretched; the view height is not used.
            if (rw != w || rh != w) {
                bitmap = Bitmap.createScaledBitmap(bitmap, w, w, false);
            }

            bitmap = getCroppedBitmap(bitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);

        } else
            super.onDraw(canvas);

    }

    private static Bitmap getCroppedBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // Clears the new bitmap to fully transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.parseColor("#BAB399"));
        // The circle is drawn first as a mask; SRC_IN then keeps the bitmap's pixels only inside
        // it, leaving the corners transparent.
        canvas.drawCircle(bitmap.getWidth() / 2 + 0.7f, bitmap.getHeight() / 2 + 0.7f,
                bitmap.getWidth() / 2 + 0.1f, paint);
        paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

}
