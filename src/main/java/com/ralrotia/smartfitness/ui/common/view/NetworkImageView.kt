/*
 * Loads a remote image into the inflated image view, showing a spinner while loading and a
 * no-image container when there is nothing to show. setImageUrl drives the visibility of all three
 * views.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setImage
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_network_image.view.*

class NetworkImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0) :
    FrameLayout(context, attrs, defStyleAttrs) {
    // This is true only once a drawable is set, and a null or empty URL clears it back to false.
    val isImageLoaded: Boolean
        get() = imageView.drawable != null

    init {
        inflate(context, R.layout.view_network_image, this)
    }

    fun setImageUrl(url: String?) {
        if (!url.isNullOrEmpty()) {
            progressBar.visibility = VISIBLE
            noImageContainer.visibility = GONE
            // Images get a center crop and then rounded corners sized from a dimension resource.
            // On success the spinner hides, and the trailing callback swaps the spinner for the
            // no-image container.
            imageView.setImage(url, retryCount = 3, requestOptions = RequestOptions().transforms(
                CenterCrop(), RoundedCorners(
                    resources.getDimension(R.dimen.custom_8dp).toInt()
                )
            ),
                onSuccess = {
                    progressBar.visibility = GONE
                    noImageContainer.visibility = View.GONE
                }
            ) {
                progressBar.visibility = View.GONE
                noImageContainer.visibility = VISIBLE
            }
        } else {
            imageView.setImageDrawable(null)
            progressBar.visibility = View.GONE
            noImageContainer.visibility = VISIBLE
        }
    }
}
