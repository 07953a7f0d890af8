/*
 * Builds a tinted placeholder drawable for image views from the resource id and color string held
 * in FacebookImagePickerSettings.
 */
package com.evtatix.facebookimagepicker.facebook.util

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.evtatix.facebookimagepicker.facebook.FacebookImagePickerSettings

/**
 * Helper function for creating placeholder for icon used in imageviews
 * @param context Context
 * @return Drawable?
 */

fun getImageViewPlaceholder(context: Context) : Drawable? {
    // A resource id of zero counts as unset, so null is returned before any lookup.
    if (FacebookImagePickerSettings.placeholderDrawableResourceId == 0) return null
    val drawable = ContextCompat.getDrawable(context, FacebookImagePickerSettings.placeholderDrawableResourceId)
    // Color.parseColor throws IllegalArgumentException on unparseable strings; it accepts forms
    // such as "#RRGGBB" or "#AARRGGBB".
    val color = Color.parseColor(FacebookImagePickerSettings.placeholderDrawableColor)
    return drawable?.also {
        // API 21+ tints through DrawableCompat, while older versions mutate() first so the color
        // filter does not touch state shared with other drawables.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(it, color)
        } else
            it.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

}
