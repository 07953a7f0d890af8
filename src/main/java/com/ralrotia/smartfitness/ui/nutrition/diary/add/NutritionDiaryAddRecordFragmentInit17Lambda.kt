package com.ralrotia.smartfitness.ui.nutrition.diary.add

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setImage
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

// Shows the chosen photo, or the "take photo" container when there is none
internal class NutritionDiaryAddRecordFragmentInit17Lambda(val fragment: NutritionDiaryAddRecordFragment) :
    suspend (String?) -> Unit {
    /**
     * Runs only while the fragment has a view; view!! throws if called after the view is
     * destroyed.
     */
    override suspend fun invoke(path: String?) {
        if (path != null) {
            fragment.view!!.findViewById<ConstraintLayout>(R.id.takePhotoContainer).visibility = View.GONE

            fragment.view!!.findViewById<TextView>(R.id.updatePhotoBtn).visibility = View.VISIBLE

            fragment.view!!.findViewById<ImageView>(R.id.image).visibility = View.VISIBLE

            // The image is cropped to fill its bounds before the corners are rounded, so the
            // rounding applies to the visible frame; the radius is the custom_16dp dimension
            // converted from pixels to an integer.
            fragment.view!!.findViewById<ImageView>(R.id.image).setImage(
                path,
                options = RequestOptions().apply {
                    transforms(
                        CenterCrop(),
                        RoundedCorners(fragment.resources.getDimension(R.dimen.custom_16dp).toInt())
                    )
                }
            )
        } else {
            // With no path the three views flip back, so the take-photo container and the image
            // are never shown together.
            fragment.view!!.findViewById<ConstraintLayout>(R.id.takePhotoContainer).visibility = View.VISIBLE

            fragment.view!!.findViewById<ImageView>(R.id.image).visibility = View.GONE

            fragment.view!!.findViewById<TextView>(R.id.updatePhotoBtn).visibility = View.GONE
        }
    }
}
