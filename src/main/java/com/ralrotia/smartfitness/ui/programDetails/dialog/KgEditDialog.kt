/*
 * A bottom sheet for editing the sets of one resistance exercise, one set per ViewPager2 page.
 * Back and next arrows step through the pages, and each page change calls update to recolor the
 * arrows and retitle the sheet. Save asks the set adapter to save, passes resistance to didSave
 * and dismisses. Cancel dismisses without saving.
 */
package com.ralrotia.smartfitness.ui.programDetails.dialog

import androidx.viewpager2.widget.ViewPager2
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.core.WorkoutMethod
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.ui.common.base.BaseBottomSheetDialogFragment
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.EditResistanceSetListAdapter
import kotlinx.android.synthetic.main.dialog_edit_kg.view.*

class KgEditDialog(
    val programType: ProgramType = ProgramType.RESISTANCE,
    val resistance: Resistance = Resistance.create(Exercise(0, "")),
    val didSave: (Resistance) -> Unit = {}
) : BaseBottomSheetDialogFragment(R.layout.dialog_edit_kg) {

    override fun init() {
        super.init()

        with(rootView) {
            llCancel.setOnSingleClickListener {
                dismiss()
            }

            llSave.setOnSingleClickListener {
                onSave()
            }

            backBtn.setOnSingleClickListener { onBack() }

            nextBtn.setOnSingleClickListener { onNext() }

            setsViewPager.adapter =
                EditResistanceSetListAdapter(programType, resistance, true)
            // Re-running update on each page change keeps the arrow colors and the set number in
            // step with the visible page.
            setsViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    update()
                }
            })
        }
    }

    override fun update() {
        super.update()
        with(rootView) {
            val itemCount = setsViewPager.adapter!!.itemCount
            val itemIndex = setsViewPager.currentItem

            // With zero or one page both arrows are hidden, and nothing here shows them again.
            if (itemCount <= 1) {
                backBtn.makeVisibleOrGone(false)
                nextBtn.makeVisibleOrGone(false)
            }

            // An arrow turns gray at its end of the range. For example, with 3 pages at index 2
            // the back arrow is primary and the next arrow is gray.
            backBtn.setColorFilter(if (itemIndex == 0) Helper.color(R.color.gray) else Helper.color(R.color.colorPrimary))
            nextBtn.setColorFilter(if (itemIndex == setsViewPager.adapter!!.itemCount - 1) Helper.color(R.color.gray) else Helper.color(
                R.color.colorPrimary
            ))

            // Both branches set the rotation explicitly, so the arrows always match the current
            // locale check on every update.
            if (LocaleManager.isIw()) {
                nextBtn.rotation = 180f
                backBtn.rotation = 180f
            } else {
                nextBtn.rotation = 0f
                backBtn.rotation = 0f
            }

            // For the listed methods the title is a label plus the one-based set number, so page
            // index 0 shows "… 1". Any other method shows the generic exercise-details title.
            when (resistance.workoutMethod()) {
                WorkoutMethod.SAME_MUSCLE_SUPERSET, WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET -> {
                    titleView.text =
                        "${Helper.string(requireContext(), R.string.super_set_set_number)} ${itemIndex + 1}"
                }
                WorkoutMethod.DROP_SET -> {
                    titleView.text =
                        "${Helper.string(requireContext(), R.string.drop_set_set_number)} ${itemIndex + 1}"
                }
                WorkoutMethod.PYRAMID -> {
                    titleView.text =
                        "${Helper.string(requireContext(), R.string.pyramid_set_number)} ${itemIndex + 1}"
                }
                WorkoutMethod.PERCENT -> {
                    titleView.text =
                        "${Helper.string(requireContext(), R.string.percent_set_number)} ${itemIndex + 1}"
                }
                else -> {
                    titleView.text = getString(R.string.exercise_details)
                }
            }
        }
    }

    // save() runs on the adapter before didSave is called with the same resistance object, and
    // only then does the sheet close.
    private fun onSave() {
        (rootView.setsViewPager.adapter as EditResistanceSetListAdapter).save()
        didSave(resistance)
        dismiss()
    }

    private fun onBack() {
        // This stops at the first page, and onNext likewise stops at the last, so the index never
        // leaves 0 through itemCount - 1.
        if (rootView.setsViewPager.currentItem <= 0) return
        rootView.setsViewPager.currentItem = rootView.setsViewPager.currentItem - 1
    }

    private fun onNext() {
        if (rootView.setsViewPager.currentItem >= rootView.setsViewPager.adapter!!.itemCount - 1) return
        rootView.setsViewPager.currentItem = rootView.setsViewPager.currentItem + 1
    }
}
