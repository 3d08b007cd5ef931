/*
 * A callback with a single hook for when scrolling ends.
 */
package app.common

interface ScrollListener {
    fun onScrollEnd()
}
