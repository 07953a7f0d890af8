/*
 * A debounced click listener that wraps a lambda or another listener and keeps the time of the
 * last accepted click.
 */
package com.ralrotia.smartfitness.extensions

import android.os.SystemClock
import android.view.View

/**
 * Click listener that drops a click arriving within [MIN_CLICK_INTERVAL] ms of the last accepted
 * one, so a double tap cannot run an action (a navigation, a request) twice. The first click is
 * always accepted.
 */
class OnSingleClickListener(private val onClick: (View) -> Unit) : View.OnClickListener {

    constructor(listener: View.OnClickListener) : this({ listener.onClick(it) })

    private var lastClickTime: Long? = null

    override fun onClick(v: View) {
        // elapsedRealtime is monotonic, so changes to the wall clock cannot shift the window.
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last != null && now - last < MIN_CLICK_INTERVAL) return
        // Only accepted clicks move the window: clicks at 0, 300 and 600 ms run at 0 and 600.
        lastClickTime = now
        onClick.invoke(v)
    }

    companion object {
        const val MIN_CLICK_INTERVAL = 500L
    }
}
