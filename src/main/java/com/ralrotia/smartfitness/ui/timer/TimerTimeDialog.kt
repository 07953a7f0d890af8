/*
 * Shared base for bottom sheets that pick a minutes-and-seconds length. Subclasses supply only the
 * title text, and init fills both pickers from the start values and wires Save and Cancel. The
 * choice lives only in the pickers until Save reads them.
 */
package com.ralrotia.smartfitness.ui.timer

import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseBottomSheetDialogFragment
import com.shawnlin.numberpicker.NumberPicker

/**
 * Minutes and seconds picker shared by the duration and rest dialogs. Only Save reports the
 * picked pair; Cancel closes without calling back.
 */
abstract class TimerTimeDialog(
    private val minutes: Int,
    private val seconds: Int,
    @StringRes private val titleRes: Int,
    private val onSelected: (Int, Int) -> Unit
) : BaseBottomSheetDialogFragment(R.layout.dialog_timer_time) {

    override fun init() {
        super.init()
        rootView.findViewById<TextView>(R.id.titleView).setText(titleRes)

        rootView.findViewById<NumberPicker>(R.id.minutePicker).apply {
            minValue = 0
            maxValue = 59
            // Pads labels to two digits, so 5 shows as 05.
            setFormatter { String.format("%02d", it) }
            // Start values are clamped, not carried over: 90 minutes opens at 59, and the seconds
            // picker below does the same.
            value = minutes.coerceIn(0, 59)
        }
        rootView.findViewById<NumberPicker>(R.id.secondPicker).apply {
            minValue = 0
            maxValue = 59
            setFormatter { String.format("%02d", it) }
            value = seconds.coerceIn(0, 59)
        }

        rootView.findViewById<LinearLayout>(R.id.llCancel).setOnSingleClickListener { dismiss() }
        rootView.findViewById<LinearLayout>(R.id.llSave).setOnSingleClickListener {
            onSelected(
                rootView.findViewById<NumberPicker>(R.id.minutePicker).value,
                rootView.findViewById<NumberPicker>(R.id.secondPicker).value
            )
            dismiss()
        }
    }
}
