/*
 * Shows a three-option fitness level picker. update checks the icon for the level passed to the
 * constructor. A tap on any option row hands that level to onSelect and then closes the dialog.
 * The close row dismisses without calling onSelect. The check mark depends only on the constructor
 * value, never on a tap, because every option tap dismisses right away.
 */
package com.ralrotia.smartfitness.ui.profile.dialog

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.user.User
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment
import kotlinx.android.synthetic.main.dialog_choose_fitness_level.view.*

class FitnessLevelDialog(
    private val initialFitnessLevel: User.FitnessLevel,
    private val onSelect: (User.FitnessLevel) -> Unit) :
    BaseAlertFragment(R.layout.dialog_choose_fitness_level) {

    override fun init() {
        super.init()

        rootView.llClose.setOnSingleClickListener {
            dismiss()
        }

        // Each option calls onSelect before dismiss, so the caller receives the choice while the
        // dialog is still showing.
        rootView.beginnerContainer.setOnSingleClickListener {
            onSelect(User.FitnessLevel.Beginner)
            dismiss()
        }

        rootView.intermediateContainer.setOnSingleClickListener {
            onSelect(User.FitnessLevel.Intermediate)
            dismiss()
        }

        rootView.expertContainer.setOnSingleClickListener {
            onSelect(User.FitnessLevel.Expert)
            dismiss()
        }
    }

    override fun update() {
        super.update()
        // Each branch sets all three icons, so exactly one is checked whatever state the views
        // were in before; for example, Intermediate gives normal, checked, normal.
        when(initialFitnessLevel) {
            User.FitnessLevel.Beginner -> {
                rootView.beginnerCheckIcon.setImageResource(R.drawable.check_box_checked_yellow)
                rootView.intermediateCheckIcon.setImageResource(R.drawable.check_box_normal_yellow)
                rootView.expertCheckIcon.setImageResource(R.drawable.check_box_normal_yellow)
            }
            User.FitnessLevel.Intermediate -> {
                rootView.beginnerCheckIcon.setImageResource(R.drawable.check_box_normal_yellow)
                rootView.intermediateCheckIcon.setImageResource(R.drawable.check_box_checked_yellow)
                rootView.expertCheckIcon.setImageResource(R.drawable.check_box_normal_yellow)
            }
            User.FitnessLevel.Expert -> {
                rootView.beginnerCheckIcon.setImageResource(R.drawable.check_box_normal_yellow)
                rootView.intermediateCheckIcon.setImageResource(R.drawable.check_box_normal_yellow)
                rootView.expertCheckIcon.setImageResource(R.drawable.check_box_checked_yellow)
            }
        }
    }
}
