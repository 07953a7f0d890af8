/*
 * Presents four action buttons: gallery, Instagram, Facebook and take photo. Each button runs its
 * own callback and then dismisses the dialog, and the close row only dismisses.
 */
package com.ralrotia.smartfitness.ui.profile.dialog

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment
import kotlinx.android.synthetic.main.dialog_progress_story.view.*

class ProgressStoryDialog(
    private val onGallery: () -> Unit = {},
    private val onInstagram: () -> Unit = {},
    private val onFacebook: () -> Unit = {},
    private val onTakePhoto: () -> Unit = {}) :
    BaseAlertFragment(R.layout.dialog_progress_story) {

    override fun init() {
        super.init()

        rootView.llClose.setOnSingleClickListener {
            dismiss()
        }

        rootView.galleryBtn.setOnSingleClickListener {
            onGallery()
            dismiss()
        }

        rootView.instagramBtn.setOnSingleClickListener {
            onInstagram()
            dismiss()
        }

        rootView.facebookBtn.setOnSingleClickListener {
            onFacebook()
            dismiss()
        }

        rootView.takePhotoBtn.setOnSingleClickListener {
            onTakePhoto()
            dismiss()
        }
    }
}
