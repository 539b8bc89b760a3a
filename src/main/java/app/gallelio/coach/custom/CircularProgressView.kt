/*
 * Draws a ring progress indicator: a full background ring and a progress arc starting at the top,
 * both stroked at the same width. progress and max feed calculateAngle, and onDraw passes the
 * resulting sweep to drawArc. onSizeChanged and setProgressWidth rebuild the square rect the arcs
 * are drawn in.
 */
package app.gallelio.coach.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.gallelio.coach.R

class CircularProgressView : View {
    private val progressPaint: Paint
    private val backgroundPaint: Paint
    private val rect: RectF
    private var diameter = 0f
    private val startAngle: Float
    private val maxAngle: Float
    private var angle = 0f

    var max = 100
        set(value) {
            field = value
            // Reassigning progress re-runs its setter, so the angle is recomputed for the new max.
            progress = progress
        }
    var progress = 0f
        set(value) {
            field = value
            angle = calculateAngle(value)
            invalidate()
        }

    init {
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
        rect = RectF()
        // drawArc measures angles clockwise from three o'clock, so -90 starts the arc at the top.
        startAngle = -90f
        maxAngle = 360f
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView, 0, 0)
        // At this point diameter is still 0; onSizeChanged rebuilds the rect once the size is
        // known.
        setProgressWidth(typedArray.getDimension(R.styleable.CircularProgressView_cpv_strokeWidth, 1f))
        progress = typedArray.getFloat(R.styleable.CircularProgressView_cpv_progress, 0f)
        setProgressBackgroundColor(typedArray.getColor(R.styleable.CircularProgressView_cpv_progressBackgroundColor, Color.GRAY))
        setProgressColor(typedArray.getColor(R.styleable.CircularProgressView_cpv_progressColor, Color.BLACK))
        setRounded(typedArray.getBoolean(R.styleable.CircularProgressView_cpv_rounded, false))
        typedArray.recycle()
    }

    /**
     * Reads no styled attributes, so the stroke width and colors keep their Paint defaults.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // draw background
        drawCircle(maxAngle, canvas, backgroundPaint)
        // draw progress
        drawCircle(angle, canvas, progressPaint)
    }

    override fun onSizeChanged(width: Int, height: Int, oldW: Int, oldH: Int) {
        // Uses the shorter side so the ring fits; the rect is anchored at the top-left, not
        // centered along the longer side.
        diameter = width.coerceAtMost(height).toFloat()
        updateRect()
    }

    private fun updateRect() {
        val widthOffset = backgroundPaint.strokeWidth
        // Insets by the full stroke width; for example, diameter 100 and width 8 give a rect from
        // 8 to 92.
        rect[widthOffset, widthOffset, diameter - widthOffset] = diameter - widthOffset
    }

    private fun drawCircle(angle: Float, canvas: Canvas, paint: Paint) {
        canvas.drawArc(rect, startAngle, angle, false, paint)
    }

    private fun calculateAngle(progress: Float): Float {
        // Example: max 100 and progress 25 give 360 / 100 * 25 = 90 degrees.
        return maxAngle / max * progress
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    fun setProgressBackgroundColor(color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    fun setProgressWidth(width: Float) {
        progressPaint.strokeWidth = width
        backgroundPaint.strokeWidth = width
        updateRect()
        invalidate()
    }

    fun setRounded(rounded: Boolean) {
        // Only the progress arc's ends are rounded; the background is a closed ring.
        progressPaint.strokeCap = if (rounded) Paint.Cap.ROUND else Paint.Cap.BUTT
        invalidate()
    }

}
