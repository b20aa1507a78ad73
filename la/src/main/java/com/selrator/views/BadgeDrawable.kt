/*
 * Draws a count badge as a filled circle in the top-right corner of its bounds, with the number
 * centered in bold white text. setCount stores the number and its text, then invalidates so that
 * draw runs again. Paints and sizes are set once at construction from resources.
 */
package com.selrator.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue

import com.selrator.maincontroller.R

class BadgeDrawable(private val context: Context) : Drawable() {
    private var count = 0
    private var mBadgePaint = Paint()
    private val mTextPaint = Paint()
    private val mTxtRect = Rect()

    private var mCountText = ""
    private var mTextSize = 0f
    private var mPadding = 0f

    init {
        mTextSize = context.resources.getDimension(R.dimen.mc_badge_text_size)
        mBadgePaint.color = ContextCompat.getColor(context, R.color.mc_badge_color)
        mBadgePaint.isAntiAlias = true
        mBadgePaint.style = Paint.Style.FILL

        mTextPaint.color = Color.WHITE
        mTextPaint.typeface = Typeface.DEFAULT_BOLD
        mTextPaint.textSize = mTextSize
        mTextPaint.isAntiAlias = true
        mTextPaint.textAlign = Paint.Align.CENTER

        // Converts 0 dp to pixels, which is 0 on any density, so the badge radius gets no added
        // padding.
        mPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, context.resources.displayMetrics)
    }

    override fun draw(canvas: Canvas) {
        // A zero or negative count draws nothing, which hides the badge.
        if (count <= 0) {
            return
        }

        val width = bounds.right - bounds.left
        val height = bounds.bottom - bounds.top

        val textWidth = mTextPaint.measureText(mCountText)
        val textHeight = mTextPaint.descent() - mTextPaint.ascent()

        // The radius is half the diagonal of the text box, so the circle encloses the text; for
        // example, text 30 wide and 40 tall gives a radius of 25.
        val radius = (Math.sqrt((textWidth * textWidth + textHeight * textHeight).toDouble()) / 2
                + mPadding).toFloat()

        // Placing the centre one radius in from the right and top edges keeps the circle touching
        // both.
        val centerX = width - radius
        val centerY = radius

        canvas.drawCircle(centerX, centerY, radius, mBadgePaint)

        mTextPaint.getTextBounds(mCountText, 0, mCountText.length, mTxtRect)
        // Moving the baseline down by half the measured glyph height centres the digits vertically
        // on the circle.
        canvas.drawText(mCountText, centerX, centerY + (mTxtRect.bottom - mTxtRect.top) / 2f, mTextPaint)
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

    fun setCount(count: Int) {
        this.count = count
        mCountText = count.toString()
        invalidateSelf()
    }
}
