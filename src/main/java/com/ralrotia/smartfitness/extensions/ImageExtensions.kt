/*
 * Loads images into ImageViews with Glide, each variant building RequestOptions and ending in
 * into(this). Most variants add a signature from url.glideSignature(), which becomes part of
 * Glide's cache key. The callback variants share loadListener, which returns false so Glide still
 * sets the image or error drawable itself.
 */
package com.ralrotia.smartfitness.extensions

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey

/**
 * Loads [url] into the view. With [reload] the caches are skipped, so an image replaced on the
 * server under the same url is fetched again.
 */
fun ImageView.setImage(url: String?, reload: Boolean = false) {
    // Skips both the memory and disk caches and sets no signature.
    val options = if (reload) {
        RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
    } else {
        // The signature joins the cache key, so the same url with a different signature value
        // misses the cache.
        RequestOptions().signature(ObjectKey(url.glideSignature()))
    }
    Glide.with(this).load(url).apply(options).into(this)
}

fun ImageView.setImage(@DrawableRes resId: Int) {
    Glide.with(this).load(resId).into(this)
}

/**
 * Loads [url], showing [placeholder] while loading and when the url is missing or fails (0 = no
 * placeholder).
 */
fun ImageView.setImage(url: String?, @DrawableRes placeholder: Int) {
    var options = RequestOptions().signature(ObjectKey(url.glideSignature()))
    // placeholder shows while loading, error after a failed load, and fallback when the url is
    // null.
    if (placeholder != 0) options = options.placeholder(placeholder).error(placeholder).fallback(placeholder)
    Glide.with(this).load(url).apply(options).into(this)
}

/**
 * Loads [url] with [requestOptions]; a failed load is tried again up to [retryCount] times before
 * [onFailure] runs. [onSuccess] runs once the image is shown.
 */
fun ImageView.setImage(
    url: String?,
    retryCount: Int = 0,
    requestOptions: RequestOptions? = null,
    onSuccess: (() -> Unit)? = null,
    onFailure: (() -> Unit)? = null
) {
    val options = (requestOptions ?: RequestOptions()).signature(ObjectKey(url.glideSignature()))
    Glide.with(this).load(url).apply(options)
        .listener(loadListener(onSuccess) {
            if (retryCount > 0) {
                // Each retry is posted to the view's message queue rather than started inside
                // Glide's failure callback, with one fewer retry left. For example, retryCount 2
                // gives three attempts in all before onFailure.
                post { setImage(url, retryCount - 1, requestOptions, onSuccess, onFailure) }
            } else {
                onFailure?.invoke()
            }
        })
        .into(this)
}

/**
 * Loads an image file or url with the given options.
 */
fun ImageView.setImage(path: String?, options: RequestOptions) {
    // No signature is added, so caching depends only on the path and on what the given options
    // carry.
    Glide.with(this).load(path).apply(options).into(this)
}

/**
 * Loads [url]; [onLoaded] runs when loading ends, whether the image came or not.
 */
fun ImageView.setImageWithCallback(url: String?, onLoaded: () -> Unit) {
    Glide.with(this).load(url).apply(RequestOptions().signature(ObjectKey(url.glideSignature())))
        .listener(loadListener(onLoaded, onLoaded))
        .into(this)
}

fun ImageView.setImageOrPlaceholder(url: String?, @DrawableRes placeholder: Int) {
    setImage(url, placeholder)
}

/**
 * As setImageOrPlaceholder; [onLoaded] runs when loading ends, whether the image came or not.
 */
fun ImageView.setImageOrPlaceholderWithCallback(url: String?, @DrawableRes placeholder: Int, onLoaded: () -> Unit) {
    // A null or blank url skips Glide, shows the placeholder and calls onLoaded right away, before
    // this function returns.
    if (url.isNullOrBlank()) {
        setImageResource(placeholder)
        onLoaded()
        return
    }
    // No fallback is set, because a null url never reaches this request.
    Glide.with(this).load(url)
        .apply(RequestOptions().signature(ObjectKey(url.glideSignature())).placeholder(placeholder).error(placeholder))
        .listener(loadListener(onLoaded, onLoaded))
        .into(this)
}

fun ImageView.setTintColor(@ColorRes colorRes: Int) {
    // Resolves the color resource against the view's context and tints the image with it in every
    // state.
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
}

private fun loadListener(onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) = object : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        onFailure?.invoke()
        // Returning false lets Glide go on to show the error drawable after the callback.
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        onSuccess?.invoke()
        // Returning false lets Glide set the image on the target itself.
        return false
    }
}
