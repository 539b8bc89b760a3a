/*
 * Draws a pulsing circle or rectangle behind the layout's children, with an optional ripple that
 * grows and fades each time the pulse turns from growing to shrinking. The breathing animator runs
 * forever and, on each frame, recomputes the shape's geometry through update() and invalidates the
 * view. Its listener starts the ripple animator, which writes ripple size and alpha through
 * updateRipple(). onDraw then paints the ripple first and the main shape over it, reading the
 * fields both animators write. Every constructor calls start() to build the animators; detaching
 * cancels both, and attaching restarts breathing.
 */
package app.gallelio.coach.custom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import app.gallelio.coach.R
import kotlin.math.min

class AnimatedLayout: LinearLayout {

    enum class Shape {
        CIRCLE, RECTANGLE
    }

    /**
     * Both animators are assigned in start(), which every constructor runs, so they exist before
     * onAttachedToWindow reads them.
     */
    private lateinit var breathing: ValueAnimator
    private lateinit var ripple: ValueAnimator
    /**
     * Holds the previous breathing value so the listener can tell whether the scale is rising or
     * falling.
     */
    private var progress = 0f

    private var shape = Shape.CIRCLE

    private var path = Path()
    private var shadowPath = Path()
    private var paint = Paint()
    private var position = PointF()
    private var baseBounds = RectF()
    private var rippleBounds = RectF()
    private var bounds = RectF()
    private val filter = BlurMaskFilter(30f, BlurMaskFilter.Blur.NORMAL)

    private var rippleEnabled = true
    /**
     * The 800 only lasts until the first circle update replaces it with 37% of the width.
     */
    private var baseRadius = 800f
    private var baseAlpha = 255
    private var baseRippleAlpha = 255

    private var color = 0
    private var radius = baseRadius
    private var rippleRadius = baseRadius
    /**
     * Starts at 1 of 255, so the ripple is nearly invisible until the first ripple runs; each
     * ripple ends at alpha 0.
     */
    private var rippleAlpha = 1
    private var shadowColor = 0

    private fun setColor(color: Int){
        this.color = color
        paint.color = color
    }

    constructor(context: Context) : super(context) {
        paint.isAntiAlias = true
        paint.color = color
        position.x = x
        position.y = y
        start()
    }

    /**
     * start() runs before the attributes are read, but shape and colors are read again on every
     * update and draw, so the values below apply from the next frame.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint.isAntiAlias = true
        paint.color = color
        position.x = x
        position.y = y
        start()

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimatedLayout, 0, 0)
        setColor(typedArray.getColor(R.styleable.AnimatedLayout_bg_color, Color.WHITE))
        shadowColor = typedArray.getColor(R.styleable.AnimatedLayout_shadow_color, Color.WHITE)
        rippleEnabled = typedArray.getBoolean(R.styleable.AnimatedLayout_ripple_enabled, true)
        // A value of 1 selects RECTANGLE; 0, a missing attribute or any other value gives CIRCLE.
        shape = when(typedArray.getInt(R.styleable.AnimatedLayout_shape, 0)){
            1 -> Shape.RECTANGLE
            else -> Shape.CIRCLE
        }
        typedArray.recycle()
    }

    /**
     * Reads no styled attributes, so color and shadowColor stay 0 and shape stays CIRCLE.
     */
    constructor(context: Context, attributes: AttributeSet, style: Int) : super(context, attributes, style) {
        paint.isAntiAlias = true
        paint.color = color
        position.x = x
        position.y = y
        start()
    }

    private fun start(){
        // A layout without a background would otherwise skip onDraw.
        setWillNotDraw(false)
        // One cycle grows to 1.05 and shrinks back to 1 over 1500 ms, so each repeat has a single
        // peak in the middle.
        breathing = ValueAnimator.ofFloat(1f, 1.05f, 1f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 1500
            startDelay = 128
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {

                var direction = true

                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val value = animation.animatedValue as Float
                    var newDirection = direction
                    // Example: values 1.03, 1.05, 1.04 while growing; 1.04 is below 1.05, so the
                    // direction flips to shrinking and the check below fires a ripple.
                    if(value < progress && direction) newDirection = false
                    else if(value > progress && !direction) newDirection = true
                    // a ripple is fired each time the breathing turns from growing to shrinking,
                    // when ripples are enabled
                    if(newDirection != direction && !newDirection && rippleEnabled){
                        ripple.start()
                    }
                    direction = newDirection
                    progress = value
                    update(value, 1f)
                    invalidate()
                }
            });
            // Inside apply this resolves to ValueAnimator.start, so breathing runs from
            // construction onward. The listener touches ripple only after a direction change,
            // several frames later, by which time ripple below has been assigned.
            start()
        }
        // Opacity is (1.25 - value) * 2, so the ripple fades from 0.3 at 110% of the base size to
        // 0 at 125%. This listener does not invalidate, so ripple changes appear on breathing's
        // next redraw.
        ripple = ValueAnimator.ofFloat(1.1f, 1.25f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 750
            addUpdateListener { animator: ValueAnimator ->
                val value = animator.animatedValue as Float
                updateRipple(value, (1.25f-value)*2)
            }
        }
    }

    private fun update(scale: Float, opacity: Float) {
        when(shape){
            Shape.CIRCLE -> updateCircle(scale, opacity)
            Shape.RECTANGLE -> updateRect(scale, opacity)
        }
    }

    private fun updateRipple(scale: Float, opacity: Float){
        when(shape){
            Shape.CIRCLE -> updateCircleRipple(scale, opacity)
            Shape.RECTANGLE -> updateRectRipple(scale, opacity)
        }
    }

    /**
     * Example: width 400 gives baseRadius 148 and, at scale 1.05, radius 155.4. The shadow is 10
     * px larger and shifted 10 px down.
     */
    private fun updateCircle(scale: Float, opacity: Float) {
        baseRadius = width*0.37f
        position.x = width/2f
        position.y = height/2f
        radius = baseRadius*scale
        paint.alpha = (baseAlpha*opacity).toInt()
        path = Path().apply {
            addCircle(position.x, position.y, radius, Path.Direction.CW)
        }
        shadowPath = Path().apply {
            addCircle(position.x, position.y+10f, radius+10f, Path.Direction.CW)
        }
    }

    /**
     * Uses the baseRadius from the last circle update; with 148, a scale of 1.25 gives a ripple
     * radius of 185.
     */
    private fun updateCircleRipple(scale: Float, opacity: Float) {
        rippleRadius = baseRadius*scale
        rippleAlpha = (baseRippleAlpha*opacity).toInt()
    }

    private fun updateRect(scale: Float, opacity: Float) {
        position.x = width/2f
        position.y = height/2f
        // The padding works out to 12.3% of the shorter side. Example: 300x200 gives padding
        // ≈24.67, so baseBounds span 24.67..275.33 by 24.67..175.33.
        val padding = min(width, height)*1.1233333f - min(width, height)
        baseBounds.left = padding
        baseBounds.top = padding
        baseBounds.right = width-padding
        baseBounds.bottom = height-padding
        // Half the shorter side of baseBounds times the growth past 1 is added on every side, so
        // both directions grow by the same amount. In the example, 75.33 * 0.05 ≈ 3.77 at peak.
        val rad = (if(width > height) baseBounds.bottom - baseBounds.top else baseBounds.right - baseBounds.left)/2*(scale-1)
        bounds.left = baseBounds.left-rad
        bounds.top = baseBounds.top-rad
        bounds.right = baseBounds.right+rad
        bounds.bottom = baseBounds.bottom+rad
        paint.alpha = (baseAlpha*opacity).toInt()
        path = Path().apply {
            addCircle(position.x, position.y, radius, Path.Direction.CW)
        }
        shadowPath = Path().apply {
            addCircle(position.x, position.y+10f, radius+10f, Path.Direction.CW)
        }
    }

    private fun updateRectRipple(scale: Float, opacity: Float) {
        // Relies on the baseBounds from the last updateRect; in the example, a scale of 1.25 gives
        // rad ≈18.83.
        val rad = (if(width > height) baseBounds.bottom - baseBounds.top else baseBounds.right - baseBounds.left)/2*(scale-1)
        rippleBounds.left = baseBounds.left-rad
        rippleBounds.top = baseBounds.top-rad
        rippleBounds.right = baseBounds.right+rad
        rippleBounds.bottom = baseBounds.bottom+rad
        rippleAlpha = (baseRippleAlpha*opacity).toInt()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The constructor already started breathing, so this restarts it only after a detach has
        // cancelled it.
        if (!breathing.isStarted) breathing.start()
    }

    override fun onDetachedFromWindow() {
        breathing.cancel()
        ripple.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val alpha = paint.alpha
        val color = paint.color
        // A zero color is swapped for white only while the ripple is drawn; the saved color is
        // restored before the main shape.
        if(paint.color == 0){
            paint.color = Color.WHITE
        }
        // Alpha is set after the color because assigning a color also replaces the paint's alpha.
        paint.alpha = rippleAlpha
        when (shape) {
            Shape.CIRCLE -> {
                canvas?.drawCircle(position.x, position.y, rippleRadius, paint)
                paint.color = color
                paint.alpha = alpha
                paint.color = shadowColor
                // The blur softens only the shadow; clearing it below keeps the main circle's edge
                // sharp.
                paint.maskFilter = filter
                canvas?.drawPath(shadowPath, paint)
                paint.color = color
                paint.maskFilter = null
                canvas?.drawPath(path, paint)
            }
            Shape.RECTANGLE -> {
                // The rectangle draws no shadow: only the ripple bounds, then the breathing bounds
                // with the saved color and alpha.
                canvas?.drawRect(rippleBounds, paint)
                paint.color = color
                paint.alpha = alpha
                canvas?.drawRect(bounds, paint)
            }
        }
    }

}
