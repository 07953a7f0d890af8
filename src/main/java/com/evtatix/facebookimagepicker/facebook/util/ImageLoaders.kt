package com.evtatix.facebookimagepicker.facebook.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evtatix.facebookimagepicker.facebook.FacebookImagePickerSettings
import com.squareup.picasso.Picasso

/**
 * Helper method to load images use [FacebookImagePickerSettings] to pick proper loader
 * @param context Context
 * @param url String
 * @param imageView ImageView
 * @param placeholder Drawable
 */

fun loadImage(context: Context, url: String, imageView: ImageView, placeholder: Drawable) {
    // Glide is preferred whenever both libraries are present; Picasso is used only when Glide is
    // not, and with neither the call throws instead of leaving the view empty.
    if (FacebookImagePickerSettings.glideAvailable) {
        val requestOptions = RequestOptions().placeholder(placeholder)
        // The placeholder is set as default request options on this request manager, so it applies
        // to this load through the context-scoped Glide instance.
        Glide.with(context).setDefaultRequestOptions(requestOptions).load(url).into(imageView)
    } else if (FacebookImagePickerSettings.picassoAvailable) {
        Picasso.get().load(url).placeholder(placeholder).into(imageView)
    } else
        throw RuntimeException("No Image Loading Library Detected")
}

/**
 * Helper method to load images use [FacebookImagePickerSettings] to pick proper loader
 * @param context Context
 * @param url String
 * @param imageView ImageView
 */
fun loadImage(context: Context, url: String, imageView: ImageView) {
    // Same loader choice as the placeholder variants, so all three overloads pick the same library
    // for a given settings state.
    if (FacebookImagePickerSettings.glideAvailable) {
        Glide.with(context).load(url).into(imageView)
    } else if (FacebookImagePickerSettings.picassoAvailable) {
        Picasso.get().load(url).into(imageView)
    } else
        throw RuntimeException("No Image Loading Library Detected")
}

/**
 * Helper method to load images use [FacebookImagePickerSettings] to pick proper loader
 * @param context Context
 * @param url String
 * @param imageView ImageView
 * @param placeholder Int
 */
fun loadImage(context: Context,
              url: String,
              imageView: ImageView,
              @DrawableRes placeholder: Int) {

    // The resource id is passed straight to the chosen loader; it is not resolved to a drawable
    // here.
    if (FacebookImagePickerSettings.glideAvailable) {
        val requestOptions = RequestOptions().placeholder(placeholder)
        Glide.with(context).setDefaultRequestOptions(requestOptions).load(url).into(imageView)
    } else if (FacebookImagePickerSettings.picassoAvailable) {
        Picasso.get().load(url).placeholder(placeholder).into(imageView)
    } else
        throw RuntimeException("No Image Loading Library Detected")
}
