/*
 * Gives Glide a bitmap target with every callback already defined, so a subclass can override
 * onResourceReady alone. Failures go to CustomTarget's own handling, and clearing does nothing
 * because no bitmap is held here.
 */
package com.ralrotia.smartfitness.extensions

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Bitmap target whose callbacks all do nothing; subclasses override the ones they need.
 */
open class CustomGlideTarget : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {}

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Passes the failure on to CustomTarget's own handling.
        super.onLoadFailed(errorDrawable)
    }

    /**
     * No bitmap reference is kept, so nothing needs dropping when Glide clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
