/*
 * Bottom-sheet dialog for picking a duration as minutes and seconds, kept as one total in seconds.
 * init wires the cancel and save buttons, sets up both pickers, then calls update to show the
 * starting total. Each picker change recomputes the total, and save passes it to onSave and
 * closes.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.edit

import android.widget.LinearLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseBottomSheetDialogFragment
import com.ralrotia.smartfitness.ui.common.view.PickerValueFactory
import com.shawnlin.numberpicker.NumberPicker

class SelectTimeDialog(
    private var initialValue: Int = 0,
    val onSave: (Int) -> Unit = {}
) : BaseBottomSheetDialogFragment(R.layout.select_time_fragment) {

    override fun init() {
        rootView.findViewById<LinearLayout>(R.id.llCancel).setOnSingleClickListener {
            onCancel()
        }

        rootView.findViewById<LinearLayout>(R.id.llSave).setOnSingleClickListener {
            onSave()
        }

        val minutesValues = PickerValueFactory.getFirstTimeValues()
        val secondsValues = PickerValueFactory.getSecondTimeValues()

        val minutePicker = rootView.findViewById<NumberPicker>(R.id.minutePicker).apply {
            minValue = 0
            maxValue = minutesValues.lastIndex
            // Pickers run over list indices, and each listed value is shown zero-padded to two
            // digits, so 5 shows as "05".
            displayedValues = minutesValues.map { String.format("%02d", it) }.toTypedArray()
            setOnValueChangedListener { picker, oldVal, newVal -> onChange() }
        }

        val secondPicker = rootView.findViewById<NumberPicker>(R.id.secondPicker).apply {
            minValue = 0
            maxValue = secondsValues.lastIndex
            displayedValues = secondsValues.map { String.format("%02d", it) }.toTypedArray()
            setOnValueChangedListener { picker, oldVal, newVal -> onChange() }
        }

        update()
    }

    // Splits the total into picker positions, so 125 gives 2 and 5.
    override fun update() {
        val minutes: Int = initialValue / 60
        val seconds: Int = initialValue % 60

        rootView.findViewById<NumberPicker>(R.id.minutePicker).value = minutes
        rootView.findViewById<NumberPicker>(R.id.secondPicker).value = seconds
    }

    private fun onSave() {
        // Without any picker change, the starting total is returned unchanged.
        onSave.invoke(initialValue)
        dismiss()
    }

    private fun onCancel() {
        dismiss()
    }

    private fun onChange() {
        // Rebuilds the total from both positions, so 2 and 5 give 125.
        initialValue =
            rootView.findViewById<NumberPicker>(R.id.minutePicker).value * 60 + rootView.findViewById<NumberPicker>(
                R.id.secondPicker
            ).value
    }
}
