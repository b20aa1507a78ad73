package com.news.audio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

/**
 * An animated view that displays vertical bars with different growth factors and phases
 * to create a dynamic audio visualizer effect
 */
class AudioBarsAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    // Number of bars to display
    private val barCount = 5

    // Growth factors and phases for each bar
    private val growthFactors = floatArrayOf(0.15f, 0.3f, 0.5f, 0.3f, 0.15f)
    /**
     * Bars 0 and 4 move in step (0 and 2π give the same sine); bar 2 runs opposite to them, and
     * bars 1 and 3 run opposite to each other.
     */
    private val phases = floatArrayOf(0f, PI.toFloat() / 2, PI.toFloat(), 3 * PI.toFloat() / 2, 2 * PI.toFloat())

    // Paint for the bars
    private val paint = Paint()

    // Animation variables
    private var isAnimating = false
    private var time = 0f

    // Handler for animation loop
    private val handler = Handler(Looper.getMainLooper())

    init {
        // Configure the paint
        paint.color = Color.WHITE
        paint.isAntiAlias = true

        // Start the animation
        startAnimating()
    }

    fun startAnimating() {
        if (isAnimating) return
        isAnimating = true

        // Create the animation loop
        handler.post(object : Runnable {
            override fun run() {
                // Each tick adds 0.15 rad, so one full cycle takes about 42 ticks, roughly 0.7 s
                // at 16 ms.
                time += 0.15f
                invalidate()

                if (isAnimating) {
                    // Reposts only while the flag is set, so stopAnimating ends the loop.
                    handler.postDelayed(this, 16) // ~60 FPS
                }
            }
        })
    }

    fun stopAnimating() {
        isAnimating = false
        // Also drops a tick that is already queued.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()

        // Calculate the width and spacing of each bar
        val barWidth = min(width / (barCount * 2), 32f)
        // Example with width 300: barWidth is min(30, 32) = 30, and spacing is (300 - 150) / 6 =
        // 25.
        val spacing = (width - (barCount * barWidth)) / (barCount + 1)

        // Maximum height for the bars
        val maxHeight = height * 0.85f
        val minHeight = height * 0.1f

        // Center line
        val centerY = height / 2

        // Draw each bar
        for (i in 0 until barCount) {
            // Calculate animated height based on sine wave
            val growthFactor = growthFactors[i]
            val phase = phases[i]

            // Use sine wave to animate the height
            val animationValue = 0.5 + 0.5 * sin((time + phase).toDouble())
            // Example with height 100: minHeight 10, maxHeight 85, so the middle bar (factor 0.5)
            // swings from 10 to 47.5.
            val barHeight = minHeight + (maxHeight - minHeight) * growthFactor * animationValue

            // Calculate position
            val left = i * (barWidth + spacing) + spacing
            val top = centerY - (barHeight / 2)
            val right = left + barWidth
            val bottom = top + barHeight

            // Draw bar
            val rect = RectF(left, top.toFloat(), right, bottom.toFloat())
            // Corner radius of half the width rounds the bar ends fully.
            canvas.drawRoundRect(rect, barWidth / 2, barWidth / 2, paint)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimating()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the loop once the view leaves its window.
        stopAnimating()
    }
}
