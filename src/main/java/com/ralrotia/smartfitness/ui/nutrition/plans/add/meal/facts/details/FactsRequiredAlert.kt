/*
 * Alert saying nutrition facts are required. onOk runs when OK is pressed or when the dialog is
 * cancelled, as by Back, but not when the close view dismisses it.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts.details

import android.content.DialogInterface

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment
import kotlinx.android.synthetic.main.alert_nutrition_facts_required.view.*

class FactsRequiredAlert(
        private val onOk: (() -> Unit)? = null,
) : BaseAlertFragment(R.layout.alert_nutrition_facts_required) {
    override fun init() {
        super.init()
        rootView.run {
            llClose.setOnClickListener {
                dismiss()
            }
            okBtn.setOnClickListener {
                onOk?.invoke()
                dismiss()
            }
        }
    }

    // A direct dismiss() does not reach onCancel, so pressing OK fires onOk only once.
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onOk?.invoke()
    }
}
