/*
 * Shows a dialog that edits a serving size as a whole number. It prefills the field with
 * initialSize, and on Done it passes the parsed value to onSizeChanged before closing.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts.details

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment
import kotlinx.android.synthetic.main.dialog_change_serving_size.view.*

class ServingSizeDialog(
    private val initialSize: Int = 100,
    private val onSizeChanged: (Int) -> Unit = {}
) : BaseAlertFragment(R.layout.dialog_change_serving_size) {

    override fun init() {
        super.init()
        rootView.apply {
            // Closing here never calls onSizeChanged, so any edit is thrown away.
            llClose.setOnClickListener {
                dismiss()
            }
            doneBtn.setOnClickListener {
                // An empty or non-numeric entry leaves the size unchanged
                val size = sizeEdt.text.toString().toIntOrNull()
                if (size != null) {
                    // Any parsed Int reaches the callback, including zero or negative values,
                    // because the code applies no range check.
                    onSizeChanged(size)
                }
                dismiss()
            }
            sizeEdt.setText(initialSize.toString())
        }
    }
}
