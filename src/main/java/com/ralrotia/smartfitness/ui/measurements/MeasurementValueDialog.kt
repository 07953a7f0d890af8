package com.ralrotia.smartfitness.ui.measurements

import android.widget.LinearLayout
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseBottomSheetDialogFragment
import com.ralrotia.smartfitness.ui.common.view.PickerValueFactory
import com.shawnlin.numberpicker.NumberPicker

/**
 * Picks one value of range (e.g. centimetres or millimetres, named by rateType). Save reports the
 * picked value; Cancel closes without calling onNumberSelected.
 */
class MeasurementValueDialog(
    private val title: String = "",
    private val initialValue: Int = 0,
    private val rateType: String = "",
    private val range: List<Int> = PickerValueFactory.createMeasurementsRange(),
    private val onNumberSelected: (Int) -> Unit = {}
) : BaseBottomSheetDialogFragment(R.layout.dialog_measurement_value) {

    override fun init() {
        super.init()

        rootView.findViewById<TextView>(R.id.titleView).text = title
        rootView.findViewById<TextView>(R.id.unitView).text = rateType

        rootView.findViewById<NumberPicker>(R.id.numberPicker).apply {
            // Picker values are indexes into range; the numbers shown come from displayedValues.
            minValue = 0
            maxValue = range.lastIndex
            displayedValues = range.map { it.toString() }.toTypedArray()
            // A value not in the range (0 = not entered yet) starts at the first one.
            value = range.indexOf(initialValue).coerceAtLeast(0)
        }

        rootView.findViewById<LinearLayout>(R.id.llCancel).setOnSingleClickListener { dismiss() }

        rootView.findViewById<LinearLayout>(R.id.llSave).setOnSingleClickListener {
            onNumberSelected(range[rootView.findViewById<NumberPicker>(R.id.numberPicker).value])
            dismiss()
        }
    }
}
