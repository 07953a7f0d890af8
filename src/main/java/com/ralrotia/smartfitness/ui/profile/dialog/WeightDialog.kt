/*
 * Bottom-sheet picker that lets the user choose a weight as whole kilograms plus one tenth digit,
 * starting from initialValue and passing the picked number to onSelect on save. The initial value
 * is formatted, split into whole and fractional text, and each part seeds one of two number
 * pickers. Saving joins the two picker values back into a decimal string.
 */
package com.ralrotia.smartfitness.ui.profile.dialog

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.format
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.DeviceHelper
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.ui.common.base.BaseBottomSheetDialogFragment
import kotlinx.android.synthetic.main.dialog_choose_weight.view.*

class WeightDialog(
    private val initialValue: Double = 0.0,
    val onSelect: (Double) -> Unit = {}
) : BaseBottomSheetDialogFragment(R.layout.dialog_choose_weight) {

    override fun init() {
        super.init()
        with(rootView) {
            layoutEditTransparent.setOnSingleClickListener { }

            // Splitting on both '.' and ',' covers either decimal mark; for example 72.5 formatted
            // as "72.50" gives ["72", "50"].
            val list = initialValue.format(2).split(".", ",")

            bigKgPicker.run {
                minValue = 0
                maxValue = 200

                list[0].toIntOrNull()?.let {
                    value = it
                }
            }

            // Fraction is shown as hundredths, the picked index is the tenth digit
            val values = (0..90 step 10).map { it.toString() }.toTypedArray()

            smallKgPicker.run {
                minValue = 0
                maxValue = values.lastIndex

                displayedValues = values

                list[1].toIntOrNull()?.let {
                    // The fraction text is looked up among the displayed labels, so "50" lands on
                    // index 5.
                    value = values.indexOf(it.toString())
                }
            }

            llCancel.setOnSingleClickListener { dismiss() }
            llSave.setOnSingleClickListener {
                // The picker index, not its label, becomes the digit after the point, so whole 72
                // and index 5 give 72.5.
                onSelect("${bigKgPicker.value}.${smallKgPicker.value}".toDouble())
                dismiss()
            }

            // On tablets both pickers and the unit label use the larger custom_20sp size.
            if (DeviceHelper.isTablet) {
                val textSize = Helper.dimension(R.dimen.custom_20sp)
                bigKgPicker.textSize = textSize
                bigKgPicker.selectedTextSize = textSize
                smallKgPicker.textSize = textSize
                smallKgPicker.selectedTextSize = textSize
                kgTextView.textSize = textSize
            }
        }
    }
}
