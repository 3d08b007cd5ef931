/*
 * Cycles through a list of strings in a TextSwitcher, one at a time, then hides itself.
 * setResource stores the list, and setTextStayTime starts a Timer that posts advanceText to the
 * main thread at a fixed rate, because the timer thread must not touch views. advanceText moves
 * the shared index forward and shows the next string. Once past the last one it notifies
 * scrollListener, hides the view, stops the timer and resets the index. makeView builds each
 * TextView from the size and color read in initAttributes.
 */
package com.go.further.wifi.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import app.common.ScrollListener
import com.go.further.wifi.R
import java.util.Timer
import java.util.TimerTask

class MyScrollTextView : TextSwitcher, ViewSwitcher.ViewFactory {
    /**
     * 轮播显示的文字集合
     */
    private var texts: List<String>? = null

    /**
     * 轮播用的定时器
     */
    private var timer: Timer? = null
    private var context: Context? = null
    private var textSize: Float = 0f
    private var textColor: Int = 0

    var scrollListener: ScrollListener? = null

    private val handler = Handler(Looper.getMainLooper())

    /**
     * 轮播文字的索引
     */
    private var index = -1

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context?) : this(context, null)

    /**
     * 初始化属性
     *
     * @param context 上下文
     * @param attrs   TextSwitcher的属性
     */
    fun initAttributes(context: Context?, attrs: AttributeSet?) {
        this.context = context
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.MyScrollTextView)
        // Falls back to 16 pixels when the attribute is missing.
        textSize = typedArray?.getDimensionPixelSize(R.styleable.MyScrollTextView_myTextSize, 16)?.toFloat()!!
        textColor = typedArray!!.getColor(R.styleable.MyScrollTextView_myTextColor, Color.BLACK)
        typedArray.recycle()
        //在添加元素之前,一定要设置ViewFactory
        setFactory(this)
        //设置TextSwitcher的切换动画
        val inAnim = AnimationUtils.loadAnimation(context, R.anim.anim_text_in)
        setInAnimation(inAnim)
        val out = AnimationUtils.loadAnimation(context, R.anim.anim_text_out)
        setOutAnimation(out)
    }

    fun advanceText() {
        index++
        if (index == texts!!.size) {
            if (scrollListener != null) {
                scrollListener?.onScrollEnd()
            }
            visibility = View.GONE
            if (timer != null) {
                timer?.cancel()
            }
            if (timer != null) {
                timer?.purge()
            }
            timer = null
            index = -1
        } else if (index < texts!!.size) {
            setText(texts!![index])
        }
    }

    override fun makeView(): View {
        val t = TextView(context)
        val scale = resources.displayMetrics.scaledDensity
        // textSize is in pixels while setTextSize takes sp, so it is divided by scaledDensity: 48
        // px at a scaled density of 3 gives 16.5 sp.
        t.setTextSize(textSize / scale + 0.5f)
        t.setTextColor(textColor)
        t.gravity = Gravity.CENTER_HORIZONTAL
        return t
    }

    /**
     * 要用这个方法把Timer取消掉,不然会泄露的
     */
    override fun onDetachedFromWindow() {
        if (timer != null) {
            timer?.cancel()
        }
        timer = null
        super.onDetachedFromWindow()
    }

    fun setResource(texts: List<String>?) {
        // This must be set before the timer starts, because advanceText reads the list with !!.
        this.texts = texts
    }

    /**
     * 文字停留多久，再自动切换
     *
     * @param stayTime 文字停留时间，单位为毫秒
     */
    fun setTextStayTime(stayTime: Long) {
        //没有开启定时器时，才开启定时器
        if (timer == null) {
            timer = Timer()
            // The first run has no delay, so the first string appears right away. Calling this
            // again while the timer runs leaves the original period in place.
            timer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    handler.post {
                        advanceText()
                    }
                }
            }, 0, stayTime)
        }
    }
}
