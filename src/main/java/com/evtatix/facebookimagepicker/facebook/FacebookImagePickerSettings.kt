/*
 * Holds process-wide picker settings as a singleton: the selection limit, the placeholder resource
 * and its tint, and whether Glide or Picasso can be found at runtime.
 */
package com.evtatix.facebookimagepicker.facebook

/**
 * Settings of the Facebook photo picker, read by [FacebookAlbumPickerActivity] and the util files.
 */
object FacebookImagePickerSettings {

    /**
     * Starts at 1, so by default the picker returns the first tapped photo.
     */
    private var maximumSelectableImages = 1

    /** Zero means the picker's images have no placeholder. */
    var placeholderDrawableResourceId = 0
    /** Tint of the placeholder, as Color.parseColor reads it. */
    var placeholderDrawableColor = "#9E9E9E"

    /**
     * Looked up by name on first access, then cached for the life of the process.
     */
    val glideAvailable by lazy { isClassPresent("com.bumptech.glide.Glide") }
    val picassoAvailable by lazy { isClassPresent("com.squareup.picasso.Picasso") }

    /** How many photos one pick may return; with 1, the first tap returns it. */
    fun setMaximumSelectableImages(count: Int) {
        // Values below 1 become 1. For example, 0 and -5 both give single-pick mode.
        maximumSelectableImages = count.coerceAtLeast(1)
    }

    fun getMaximumSelectableImages() = maximumSelectableImages

    /**
     * Only ClassNotFoundException counts as absent; nothing else is caught.
     */
    private fun isClassPresent(name: String) = try {
        Class.forName(name)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
