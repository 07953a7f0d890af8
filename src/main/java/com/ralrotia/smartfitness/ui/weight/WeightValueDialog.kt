/*
 * Bottom sheet with a number picker over a list of labels. Save returns the chosen position, and
 * Cancel closes without calling onSelect.
 */
package com.ralrotia.smartfitness.ui.weight

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.ui.common.base.BaseBottomSheetDialogFragment
import com.shawnlin.numberpicker.NumberPicker

class WeightValueDialog(
    private val initialValue: Int,
    private val pickerValues: List<Any>, private val onSelect: ((result: Int) -> Unit)
) : BaseBottomSheetDialogFragment(R.layout.dialog_choose_weight_value) {

    override fun init() {
        super.init()

        val rootView = rootView

        // Swallow clicks on the transparent area
        rootView.findViewById<ConstraintLayout>(R.id.layoutEditTransparent).setOnClickListener { }

        rootView.findViewById<NumberPicker>(R.id.numberPicker).also { picker ->
            picker.apply {
                // Picker values are zero-based indices into pickerValues, shown as their toString
                // labels. initialValue is taken as such an index.
                displayedValues = pickerValues.map { it.toString() }.toTypedArray()
                minValue = 0
                maxValue = pickerValues.size - 1
                value = initialValue
            }

        }
        rootView.findViewById<LinearLayout>(R.id.llCancel).setOnClickListener { dismiss() }
        rootView.findViewById<LinearLayout>(R.id.llSave).setOnClickListener {
            val selectedValue = rootView.findViewById<NumberPicker>(R.id.numberPicker).value
            // The result is one-based: picking the third entry, index 2, passes 3 to onSelect,
            // which runs before the sheet is dismissed.
            onSelect.invoke(selectedValue + 1)
            dismiss()
        }
    }
}
