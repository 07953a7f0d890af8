/*
 * Two-option gender picker that works like the fitness level dialog. update checks the icon for
 * the gender passed in. Tapping either row hands that gender to onSelect and dismisses, while the
 * close row dismisses with no callback.
 */
package com.ralrotia.smartfitness.ui.profile.dialog

import android.widget.RadioButton

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.user.User
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment
import kotlinx.android.synthetic.main.dialog_choose_gender.view.*

class GenderDialog(
    private val initialGender: User.Gender,
    private val onSelect: (User.Gender) -> Unit):
    BaseAlertFragment(R.layout.dialog_choose_gender) {

    private var radioButtons: List<RadioButton>? = null

    override fun init() {
        super.init()

        rootView.llClose.setOnSingleClickListener {
            dismiss()
        }

        rootView.maleContainer.setOnSingleClickListener {
            onSelect(User.Gender.Male)
            dismiss()
        }

        rootView.femaleContainer.setOnSingleClickListener {
            onSelect(User.Gender.Female)
            dismiss()
        }
    }

    override fun update() {
        super.update()
        // Both branches set both icons, so one is checked and the other cleared; for example,
        // Female gives male normal and female checked.
        when(initialGender) {
            User.Gender.Male -> {
                rootView.maleCheckIcon.setImageResource(R.drawable.check_box_checked_yellow)
                rootView.femaleCheckIcon.setImageResource(R.drawable.check_box_normal_yellow)
            }
            User.Gender.Female -> {
                rootView.maleCheckIcon.setImageResource(R.drawable.check_box_normal_yellow)
                rootView.femaleCheckIcon.setImageResource(R.drawable.check_box_checked_yellow)
            }
        }
    }
}
