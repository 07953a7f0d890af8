package com.evtatix.facebookimagepicker.facebook.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Helper function for inflating views in Holders
 */

fun ViewGroup.inflate(layoutId: Int, attachToRoot : Boolean = false): View {
    // attachToRoot defaults to false, so the inflated view is returned unattached.
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}
