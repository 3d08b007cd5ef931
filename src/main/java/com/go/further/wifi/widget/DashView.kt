/*
 * Shows a speed gauge by drawing a foreground drawable rotated about the view's center by an angle
 * proportional to the current speed. Callers use animateTo, which either sets the speed at once or
 * runs a 200 ms ValueAnimator whose frames each pass through setSpeed. setSpeed caps the speed,
 * turns it into the shared rotation field and requests a redraw, and onDraw applies that angle.
 */
package com.go.further.wifi.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.withSave
import com.go.further.wifi.R

class DashView : View {
    var maxSpeed = 51200f
        set(value) {
            field = value
            invalidate()
        }

    var maxRotation = 275f
        set(value) {
            field = value
            invalidate()
        }
    private var rotation = 0f
    private var animator: ValueAnimator? = null
    private var speed = 0f
    /**
     * Default foreground, replaced in the constructor when the layout supplies the mydrawable
     * attribute.
     */
    private var drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_arc_fg)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (background == null) {
            setBackgroundResource(R.drawable.shape_arc_circle_bg)
        }

        val a = context.obtainStyledAttributes(attrs, R.styleable.DashView, defStyleAttr, 0)
        val d = a.getDrawable(R.styleable.DashView_mydrawable)
        if (d != null) {
            drawable = d
        }
        // Bounds start at the top-left corner and use the drawable's own size, so it is drawn
        // unscaled and rotated about the view center in onDraw.
        drawable?.setBounds(0, 0, drawable!!.intrinsicWidth, drawable!!.intrinsicHeight)
        a.recycle()
    }

    private fun updateSpeed(animator: ValueAnimator) {
        setSpeed(animator.animatedValue as Float)
    }

    private fun setSpeed(newSpeed: Float) {
        speed = newSpeed
        if (speed > maxSpeed) speed = maxSpeed
        // With the defaults, speed 25600 gives 275 * 25600 / 51200 = 137.5 degrees, and any speed
        // above maxSpeed is capped at the full 275 degrees.
        rotation = maxRotation * speed / maxSpeed
        invalidate()
    }

    fun animateTo(targetSpeed: Float, anim: Boolean) {
        // Cancelling first stops an earlier animation from overwriting the new target, and the new
        // animation starts from the current, possibly mid-animation, speed.
        animator?.cancel()
        if (anim) {
            animator = ValueAnimator.ofFloat(speed, targetSpeed)
            animator?.addUpdateListener { updateSpeed(it) }
            animator?.duration = 200
            animator?.start()
        } else {
            setSpeed(targetSpeed)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        val degrees = rotation
        val px = width / 2f
        val py = height / 2f
        canvas.withSave {
            rotate(degrees, px, py)
            drawable?.draw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int
        val height: Int

        // Figure out the desired dimensions
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec)
        } else {
            // Without an exact size the view takes its background's intrinsic size; the
            // constructor sets a default background when none is given.
            width = background!!.intrinsicWidth
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec)
        } else {
            height = background!!.intrinsicHeight
        }

        setMeasuredDimension(width, height)
    }
}
