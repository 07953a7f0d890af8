/*
 * Shows a bottom sheet that pages through the sets of one resistance exercise, one set per page,
 * and can save them back. init wires the buttons and puts an EditResistanceSetListAdapter on the
 * pager. Every page change calls update, which refreshes the arrows and the title. The adapter
 * edits copies of the sets. Save pushes those copies into exercise through the adapter's save and
 * then hands exercise to didSave. Cancel only dismisses, so the edits are dropped.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.edit

import androidx.viewpager2.widget.ViewPager2
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.core.WorkoutMethod
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.ui.common.base.BaseBottomSheetDialogFragment
import kotlinx.android.synthetic.main.dialog_edit_resistance.view.*

class EditResistanceSetDialog(private val programType: ProgramType = ProgramType.RESISTANCE,
                              val exercise: Resistance = Resistance.create(Exercise(0, "")),
                              val didSave: (Resistance) -> Unit = {}) :
    BaseBottomSheetDialogFragment(R.layout.dialog_edit_resistance) {
    override fun init() {
        super.init()

        rootView.llCancel.setOnSingleClickListener { dismiss() }
        rootView.llSave.setOnSingleClickListener { onSave() }

        rootView.backBtn.setOnSingleClickListener { onBack() }
        rootView.nextBtn.setOnSingleClickListener { onNext() }

        // Setting the adapter attaches it to the pager, and that is when it copies exercise.sets
        // into its pages.
        rootView.setsViewPager.adapter =
            EditResistanceSetListAdapter(programType, exercise)

        rootView.setsViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Arrow taps and swipes both end here, so the title and the arrow tints follow the
            // current page.
            override fun onPageSelected(position: Int) {
                update()
            }
        })
    }

    override fun update() {
        super.update()

        val itemCount = rootView.setsViewPager.adapter!!.itemCount
        val position = rootView.setsViewPager.currentItem

        // With one set or none there is nowhere to move, so both arrows are hidden.
        if (itemCount <= 1) {
            rootView.backBtn.makeGone()
            rootView.nextBtn.makeGone()
        }

        // Gray marks an arrow that is at its end: with 3 sets at index 2, back is primary and next
        // is gray.
        rootView.backBtn.setColorFilter(
            if (position == 0) Helper.color(R.color.gray)
            else Helper.color(R.color.colorPrimary)
        )

        rootView.nextBtn.setColorFilter(
            if (position == rootView.setsViewPager.adapter!!.itemCount - 1) Helper.color(R.color.gray)
            else Helper.color(R.color.colorPrimary)
        )

        // For this locale both arrows are turned half a turn; the else branch resets them to 0.
        if (LocaleManager.isIw()) {
            rootView.nextBtn.rotation = 180f
            rootView.backBtn.rotation = 180f
        } else {
            rootView.nextBtn.rotation = 0f
            rootView.backBtn.rotation = 0f
        }

        // The set number is 1-based, so position 0 reads as set 1; methods not listed here get a
        // generic details title.
        when (exercise.workoutMethod()) {
            WorkoutMethod.SAME_MUSCLE_SUPERSET, WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET -> {
                rootView.titleView.text =
                    "${Helper.string(rootView.context, R.string.super_set_set_number)} ${position + 1}"
            }
            WorkoutMethod.DROP_SET -> {
                rootView.titleView.text =
                    "${Helper.string(rootView.context, R.string.drop_set_set_number)} ${position + 1}"
            }
            WorkoutMethod.PYRAMID -> {
                rootView.titleView.text =
                    "${Helper.string(rootView.context, R.string.pyramid_set_number)} ${position + 1}"
            }
            WorkoutMethod.PERCENT -> {
                rootView.titleView.text =
                    "${Helper.string(rootView.context, R.string.percent_set_number)} ${position + 1}"
            }
            else -> {
                rootView.titleView.text = getString(R.string.exercise_details)
            }
        }
    }

    private fun onSave() {
        // save runs first so that didSave receives exercise with the edited sets already in place.
        val adapter = rootView.setsViewPager.adapter as EditResistanceSetListAdapter
        adapter.save()

        didSave(exercise)
        dismiss()
    }

    private fun onBack() {
        // These guards keep currentItem within 0..itemCount-1.
        if (rootView.setsViewPager.currentItem <= 0)
            return

        rootView.setsViewPager.currentItem = rootView.setsViewPager.currentItem - 1
    }

    private fun onNext() {
        if (rootView.setsViewPager.currentItem >= rootView.setsViewPager.adapter!!.itemCount - 1)
            return

        rootView.setsViewPager.currentItem = rootView.setsViewPager.currentItem + 1
    }

}
