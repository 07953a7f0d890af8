/*
 * Alert dialog that lets the user choose a by-days or a general plan type. The choice is passed to
 * onSelect and the dialog then closes. Cancel closes it without calling onSelect.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.nutrition.plans.PlanType
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment
import kotlinx.android.synthetic.main.dialog_choose_plan_type.view.*

class SelectPlanTypeDialog(val onSelect: (PlanType) -> Unit = {}) : BaseAlertFragment(R.layout.dialog_choose_plan_type) {

    override fun init() {
        super.init()
        rootView.cancelBtn.setOnSingleClickListener {
            dismiss()
        }

        // The callback runs before dismiss. With the default onSelect, choosing a type only closes
        // the dialog.
        rootView.byDayBtn.setOnSingleClickListener {
            onSelect.invoke(PlanType.BY_DAYS)
            dismiss()
        }

        rootView.generalBtn.setOnSingleClickListener {
            onSelect.invoke(PlanType.GENERAL)
            dismiss()
        }

    }

}
