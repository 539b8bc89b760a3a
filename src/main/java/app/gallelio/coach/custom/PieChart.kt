/*
 * Draws a pie chart of integer parts, with one color per slice and a percent label outside each
 * non-empty slice. Callers pass data through update, which stores it and invalidates the view.
 * onDraw then chooses between the stored data and a fixed placeholder of eight near-equal pale
 * slices, which is drawn without labels. The blend flag is the switch between them: update leaves
 * it set only while every part is zero, and both onDraw and drawPieChart read it.
 */
package app.gallelio.coach.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import app.gallelio.coach.R

class PieChart : View {
    private var colors: IntArray? = null
    private var defaultColors = intArrayOf(
            ContextCompat.getColor(context, R.color.statistics_1),
            ContextCompat.getColor(context, R.color.statistics_2),
            ContextCompat.getColor(context, R.color.statistics_4),
            ContextCompat.getColor(context, R.color.statistics_3),
            ContextCompat.getColor(context, R.color.statistics_5),
            ContextCompat.getColor(context, R.color.statistics_6),
            ContextCompat.getColor(context, R.color.statistics_7),
            ContextCompat.getColor(context, R.color.statistics_8)
    )
    private val blendColors = intArrayOf(
            Color.parseColor("#eef1fa"),
            Color.parseColor("#eaedf8"),
            Color.parseColor("#e5e9f4"),
            Color.parseColor("#e1e6f1"),
            Color.parseColor("#d9deeb"),
            Color.parseColor("#d4dae7"),
            Color.parseColor("#d0d6e4"),
            Color.parseColor("#c8cedf")
    )
    private val defaultParts = intArrayOf(12, 13, 12, 13, 12, 13, 12, 13)
    /**
     * Starts true, so the placeholder shows until update supplies a non-zero part.
     */
    private var blend = true
    var partCount = 8
    private var parts = IntArray(partCount) { if(it == 3) 100 else 0 }

    constructor(context: Context) : super(context)
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)
    constructor(context: Context, attributes: AttributeSet, style: Int) : super(context, attributes, style)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (blend)
            drawPieChart(canvas, blendColors, defaultParts)
        else
            drawPieChart(canvas, colors ?: defaultColors, parts)
    }

    fun update(newParts: IntArray, newColors: IntArray? = null) {
        this.parts = newParts
        this.colors = newColors
        blend = true
        // Any single non-zero part turns blend off; an all-zero or empty array, such as [0, 0, 0],
        // keeps the placeholder.
        for (part in newParts) {
            if (part != 0) {
                blend = false
            }
        }
        invalidate()
    }

    private fun drawPieChart(canvas: Canvas, colors: IntArray, parts: IntArray) {
        // The slices fill the view inset by 100 px on each side; outerBounds only supplies the
        // centre, which is the same point.
        val oval = RectF(100f, 100f, (canvas.width - 100).toFloat(), (canvas.height - 100).toFloat())
        val outerBounds = RectF(10f, 10f, (canvas.width - 10).toFloat(), (canvas.height - 10).toFloat())

        var total = 0
        for (part in parts)
            total += part
        var current = 0f
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f
        paint.style = Paint.Style.FILL_AND_STROKE

        for (i in parts.indices) {
            paint.color = colors[i]
            // Each sweep is the part's share of 360 degrees: parts [25, 75] give 90 and 270, drawn
            // clockwise from the 3 o'clock position, each slice starting where the previous one
            // ended.
            val angle = 360f / total * parts[i]
            canvas.drawArc(oval, current, angle, true, paint)
            current += angle
        }

        if (blend)
            return
        current = 0f
        for (i in parts.indices) {
            paint.color = colors[i]
            val angle = 360f / total * parts[i]
            if (angle != 0f) {
                val pieCentre = PointF(outerBounds.centerX(), outerBounds.centerY())
                // turn is the slice midpoint as a fraction of a circle. Between 0.55 and 0.9 (the
                // upper arc), labels sit 30 px beyond half the oval's height, or 25 px between 0.7
                // and 0.8; elsewhere they sit 40 px out. For example, a slice from 0 to 90 degrees
                // has turn 0.125, so its label is 40 px out.
                val turn = ((current + angle / 2) % 360) / 360.0

                val range = (oval.height() / 2).toInt() + when {
                    turn > 0.55 && turn < 0.9 -> if (turn > 0.7 && turn < 0.8) 25 else 30
                    else -> 40
                }

                current += angle
                val x = range * Math.cos(Math.toRadians((current - angle / 2) * 1.0)) + pieCentre.x
                val y = range * Math.sin(Math.toRadians((current - angle / 2) * 1.0)) + pieCentre.y

                paint.color = Color.BLACK
                paint.textSize = 30f
                paint.textAlign = Paint.Align.CENTER
                // The label prints the raw part value with a percent sign, so it matches the
                // slice's share only when the parts sum to 100.
                canvas.drawText(String.format("%d%%", parts[i]), x.toFloat(), y.toFloat(), paint)
            }
        }
    }
}
