/*
 * Shows one diary image fullscreen in a dialog-style fragment and closes on a single tap. The
 * image URL comes from the navigation arguments. Rotation is unlocked while the view exists and
 * set back to portrait when the view is destroyed.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setImage
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment
import com.ortiz.touchview.TouchImageView

class NutritionDiaryFullscreenImageFragment :
    BaseAlertFragment(R.layout.fragment_nutrition_diary_fullscreen_image) {

    val args: NutritionDiaryFullscreenImageFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style applies before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.FullscreenDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen; this runs in onStart because the
        // dialog's window exists by then.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun update() {
        super.update()
        view!!.findViewById<TouchImageView>(R.id.image).setImage(args.imageUrl)

        val gestureDetector = GestureDetector(context,
            object : GestureDetector.SimpleOnGestureListener() {
                // Fires only after the double-tap timeout, so a double tap used for zooming does
                // not close the image.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    findNavController().navigateUp()
                    return true
                }
            }
        )
        view!!.findViewById<TouchImageView>(R.id.image).setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            // Returning false leaves the event to TouchImageView, so pinch and pan keep working.
            return@setOnTouchListener false
        }
    }

    override fun onDestroyView() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onDestroyView()
    }
}
