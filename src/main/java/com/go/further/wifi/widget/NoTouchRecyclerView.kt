/*
 * A RecyclerView that ignores its own touch handling until touchAble is set, so by default it
 * cannot be scrolled or flung by finger.
 */
package com.go.further.wifi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class NoTouchRecyclerView : RecyclerView {

    var touchAble = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // Returning false reports the event as unhandled instead of passing it to RecyclerView's
        // scrolling logic.
        return if (touchAble) {
            super.onTouchEvent(e)
        } else false
    }
}
