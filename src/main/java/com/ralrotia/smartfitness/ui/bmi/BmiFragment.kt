/*
 * Binds BmiViewModel's LiveData to the BMI screen and turns each BmiStatus into visible state.
 * Height, weight, age, BMI, caption and ideal weight are copied straight into views. Each status
 * update highlights one classification row and may tilt the scales image. lastBmiStatus is the
 * only state kept between updates, and it decides whether a tilt runs. Tapping any of the three
 * value containers opens profile editing. A confirm-your-data dialog is shown on every init until
 * either of its buttons sets a shared-preferences flag.
 */
package com.ralrotia.smartfitness.ui.bmi

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.dpToPx
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.bmi.BmiStatus
import com.ralrotia.smartfitness.model.bmi.NormalWeight
import com.ralrotia.smartfitness.model.bmi.Obese1
import com.ralrotia.smartfitness.model.bmi.Obese2
import com.ralrotia.smartfitness.model.bmi.Obese3
import com.ralrotia.smartfitness.model.bmi.OverWeight
import com.ralrotia.smartfitness.model.bmi.UnderWeight
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.view.BmiView
import com.ralrotia.smartfitness.ui.weight.goalreached.TwoButtonsDialog

class BmiFragment : BaseActivityFragment(R.layout.fragment_bmi) {

    /**
     * Set in init through ViewModelProvider(this), so it is scoped to this fragment; nothing may
     * touch it before init has run.
     */
    private lateinit var viewModel: BmiViewModel

    /**
     * Each observer below is bound to viewLifecycleOwner, so it stops when the view is destroyed
     * and is attached again on the next init.
     */
    override fun init() {
        super.init()
        // Cleared on each init so that the first status after the view is recreated always counts
        // as a change, which tilts the freshly inflated scales.
        lastBmiStatus = null
        viewModel = ViewModelProvider(this).get(BmiViewModel::class.java)

        requireView().findViewById<ImageButton>(R.id.backBtn).setOnClickListener { onBackPressed() }

        // The height, weight and age containers share one action, opening the profile editor where
        // those values are set.
        requireView().findViewById<LinearLayout>(R.id.scalesHeightContainer).setOnClickListener { openEditProfile() }
        requireView().findViewById<LinearLayout>(R.id.scalesWeightContainer).setOnClickListener { openEditProfile() }
        requireView().findViewById<LinearLayout>(R.id.scalesAgeContainer).setOnClickListener { openEditProfile() }

        // The value is formatted with a unit from resources. For example, 180 becomes "180 " plus
        // the cm string.
        viewModel.height.observe(viewLifecycleOwner) { height ->
            requireView().findViewById<TextView>(R.id.scalesHeightValue).text = "$height ${requireContext().getString(R.string.cm)}"
        }

        viewModel.weight.observe(viewLifecycleOwner) { weight ->
            requireView().findViewById<TextView>(R.id.scalesWeightValue).text = "$weight ${requireContext().getString(R.string.kg)}"
        }

        viewModel.age.observe(viewLifecycleOwner) { age ->
            requireView().findViewById<TextView>(R.id.ageValue).text = age
        }

        viewModel.bmi.observe(viewLifecycleOwner) { bmi ->
            requireView().findViewById<TextView>(R.id.yourBmiTextValue).text = bmi
        }

        // Both observers of bmi get each emission, so the summary text and the pointer label on
        // the scale always show the same string.
        viewModel.bmi.observe(viewLifecycleOwner) { bmi ->
            requireView().findViewById<TextView>(R.id.scalePointerText).text = bmi
        }

        // bmiFloat is kept apart from the bmi text so BmiView receives a number to place its
        // pointer.
        viewModel.bmiFloat.observe(viewLifecycleOwner) { bmi ->
            requireView().findViewById<BmiView>(R.id.bmiView).setValue(bmi)
        }

        // bmiCaption carries a string resource id, so it goes through setText(int), not a text
        // assignment.
        viewModel.bmiCaption.observe(viewLifecycleOwner) { stringRes ->
            requireView().findViewById<TextView>(R.id.bmiDescriptionText).setText(stringRes)
        }

        viewModel.idealWeight.observe(viewLifecycleOwner) { weight ->
            requireView().findViewById<TextView>(R.id.idealWeightValue).text = weight
        }

        // This is the only entry point for status changes. Row highlighting and the scales
        // animation both run from it.
        viewModel.bmiStatus.observe(viewLifecycleOwner) { status -> handleBmiStatus(status) }

        // Runs on every init while the flag is unset, so the dialog returns each time the screen
        // opens until one of its buttons is pressed.
        if (isNeedShowCheckInfoDialog()) {
            // The tag passed to show must stay "BmiSetData", because dismissDialogAndSetShowed
            // finds the dialog by that tag.
            TwoButtonsDialog(R.string.is_data_scales_correct,
                R.string.its_correct,
                R.string.no_set_it,
                { dismissDialogAndSetShowed() },
                {
                    // The dialog is dismissed and the flag stored before navigating, so the flag
                    // is saved even though this screen is then left.
                    dismissDialogAndSetShowed()
                    openEditProfile()
                }).show(requireActivity().supportFragmentManager, "BmiSetData")
        }
    }

    /**
     * Holds the last status that was animated. handleScalesAnimation compares with ==, so the
     * result depends on how BmiStatus defines equality.
     */
    private var lastBmiStatus: BmiStatus? = null

    /**
     * Rows are repainted on every emission, but the animation runs only when the status differs
     * from the last one.
     */
    private fun handleBmiStatus(bmiStatus: BmiStatus) {
        selectRowTable(bmiStatus)
        handleScalesAnimation(bmiStatus)
    }

    /**
     * Each branch strokes one row and clears the other five, so at most one row stays highlighted.
     * A status matching none of the six types leaves the rows unchanged.
     */
    private fun selectRowTable(bmiStatus: BmiStatus) {
        when (bmiStatus) {
            is NormalWeight -> {
                requireView().findViewById<FrameLayout>(R.id.normalWeightRow)
                    .setBackgroundResource(R.drawable.classification_row_stroke_bg)
                requireView().findViewById<FrameLayout>(R.id.obese1Row).background = null
                requireView().findViewById<FrameLayout>(R.id.obese2Row).background = null
                requireView().findViewById<FrameLayout>(R.id.obese3Row).background = null
                requireView().findViewById<FrameLayout>(R.id.overweightRow).background = null
                requireView().findViewById<FrameLayout>(R.id.underweightRow).background = null
            }
            is Obese1 -> {
                requireView().findViewById<FrameLayout>(R.id.obese1Row)
                    .setBackgroundResource(R.drawable.classification_row_stroke_bg)
                requireView().findViewById<FrameLayout>(R.id.normalWeightRow).background = null
                requireView().findViewById<FrameLayout>(R.id.obese2Row).background = null
                requireView().findViewById<FrameLayout>(R.id.obese3Row).background = null
                requireView().findViewById<FrameLayout>(R.id.overweightRow).background = null
                requireView().findViewById<FrameLayout>(R.id.underweightRow).background = null
            }
            is Obese2 -> {
                requireView().findViewById<FrameLayout>(R.id.obese2Row)
                    .setBackgroundResource(R.drawable.classification_row_stroke_bg)
                requireView().findViewById<FrameLayout>(R.id.normalWeightRow).background = null
                requireView().findViewById<FrameLayout>(R.id.obese1Row).background = null
                requireView().findViewById<FrameLayout>(R.id.obese3Row).background = null
                requireView().findViewById<FrameLayout>(R.id.overweightRow).background = null
                requireView().findViewById<FrameLayout>(R.id.underweightRow).background = null
            }
            is Obese3 -> {
                requireView().findViewById<FrameLayout>(R.id.obese3Row)
                    .setBackgroundResource(R.drawable.classification_row_stroke_bg)
                requireView().findViewById<FrameLayout>(R.id.normalWeightRow).background = null
                requireView().findViewById<FrameLayout>(R.id.obese1Row).background = null
                requireView().findViewById<FrameLayout>(R.id.obese2Row).background = null
                requireView().findViewById<FrameLayout>(R.id.overweightRow).background = null
                requireView().findViewById<FrameLayout>(R.id.underweightRow).background = null
            }
            is OverWeight -> {
                requireView().findViewById<FrameLayout>(R.id.overweightRow)
                    .setBackgroundResource(R.drawable.classification_row_stroke_bg)
                requireView().findViewById<FrameLayout>(R.id.normalWeightRow).background = null
                requireView().findViewById<FrameLayout>(R.id.obese1Row).background = null
                requireView().findViewById<FrameLayout>(R.id.obese2Row).background = null
                requireView().findViewById<FrameLayout>(R.id.obese3Row).background = null
                requireView().findViewById<FrameLayout>(R.id.underweightRow).background = null
            }
            is UnderWeight -> {
                requireView().findViewById<FrameLayout>(R.id.underweightRow)
                    .setBackgroundResource(R.drawable.classification_row_stroke_bg)
                requireView().findViewById<FrameLayout>(R.id.normalWeightRow).background = null
                requireView().findViewById<FrameLayout>(R.id.obese1Row).background = null
                requireView().findViewById<FrameLayout>(R.id.obese2Row).background = null
                requireView().findViewById<FrameLayout>(R.id.obese3Row).background = null
                requireView().findViewById<FrameLayout>(R.id.overweightRow).background = null
            }
        }
    }

    private fun handleScalesAnimation(bmiStatus: BmiStatus) {
        // Without this check, every re-emission of the same status would start a new two-second
        // animation.
        if (bmiStatus == lastBmiStatus) {
            // no changes => nothing to animate
            return
        }

        // Updated before the when, so NormalWeight is recorded as well. A later NormalWeight then
        // returns early, even though it runs no animation.
        lastBmiStatus = bmiStatus

        // UnderWeight tilts one way and every status other than NormalWeight tilts the other.
        // NormalWeight leaves the bowls at whatever offset an earlier animation left them.
        when (bmiStatus) {
            is UnderWeight -> animateRightUp()
            is NormalWeight -> {
                // no animation needed
            }
            else -> animateLeftUp()
        }
    }

    /**
     * ObjectAnimator.ofFloat with a single value animates from the current translationY to that
     * target. Calling this twice in a row moves nothing the second time. After animateLeftUp, each
     * bowl travels 40dp, for example from +20dp to -20dp.
     */
    private fun animateRightUp() {
        val animatorSet = AnimatorSet()
        // A negative translationY moves the view up. The right bowl and the weight container move
        // together, so the label follows its bowl.
        val scalesRightBowlAnim = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.scalesRightBowl), "translationY", -20.dpToPx().toFloat())
        val scalesRightWeightContainerAnim =
            ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.scalesWeightContainer), "translationY", -20.dpToPx().toFloat())

        val scalesLeftBowlAnim = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.scalesLeftBowl), "translationY", 20.dpToPx().toFloat())
        val scalesLeftHeightContainerAnim =
            ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.scalesHeightContainer), "translationY", 20.dpToPx().toFloat())
        // All four views move in the same 2000 ms window, so the bowls and their labels stay
        // aligned while moving.
        animatorSet.playTogether(scalesRightBowlAnim, scalesRightWeightContainerAnim,
            scalesLeftBowlAnim, scalesLeftHeightContainerAnim)
        animatorSet.duration = 2000
        animatorSet.start()
    }

    /**
     * Mirror of animateRightUp: the right side drops 20dp and the left side, with the height
     * container, rises 20dp.
     */
    private fun animateLeftUp() {
        val animatorSet = AnimatorSet()
        val scalesRightBowlAnim = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.scalesRightBowl), "translationY", 20.dpToPx().toFloat())
        val scalesRightWeightContainerAnim =
            ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.scalesWeightContainer), "translationY", 20.dpToPx().toFloat())

        val scalesLeftBowlAnim = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.scalesLeftBowl), "translationY", -20.dpToPx().toFloat())
        val scalesLeftHeightContainerAnim =
            ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.scalesHeightContainer), "translationY", -20.dpToPx().toFloat())
        animatorSet.playTogether(scalesRightBowlAnim, scalesRightWeightContainerAnim,
            scalesLeftBowlAnim, scalesLeftHeightContainerAnim)
        animatorSet.duration = 2000
        animatorSet.start()
    }

    /**
     * Uses the generated navigation directions, so the target is whatever the nav graph defines
     * for toEditProfile.
     */
    private fun openEditProfile() {
        val directions = BmiFragmentDirections.toEditProfile()
        findNavController().navigate(directions)
    }

    /**
     * The dialog is needed while the stored "IsBmiDialogShowed" flag is false. False is passed as
     * the default when the flag is absent.
     */
    private fun isNeedShowCheckInfoDialog() = !Helper.getSharedPreferences("IsBmiDialogShowed", false)
    private fun dismissDialogAndSetShowed() {
        // The safe cast makes a missing fragment, or one of another type, yield null, and dismiss
        // is then skipped.
        val dialog = (requireActivity().supportFragmentManager
            .findFragmentByTag("BmiSetData") as? DialogFragment)
        dialog?.dismiss()
        // The flag is written even if no dialog was found, so both dialog buttons permanently
        // suppress the dialog on later inits.
        Helper.putSharedPreferences("IsBmiDialogShowed", true)
    }
}
