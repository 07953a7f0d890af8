/*
 * Dialog with a NumberPicker bounded by MIN_TIMES and MAX_TIMES and an OK button. The picked
 * number reaches onSelect only through OK.
 */
package com.ralrotia.smartfitness.ui.common.alert

import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment

/**
 * Asks how many times to repeat (2..10); onSelect gets the number after OK, nothing when closed.
 */
class MultiplyAlert(
    private val onSelect: (Int) -> Unit = {}
) : BaseAlertFragment(R.layout.alert_multiply) {

    companion object {
        const val MIN_TIMES = 2
        const val MAX_TIMES = 10
    }

    override fun init() {
        super.init()

        val picker = rootView.findViewById<NumberPicker>(R.id.numberPicker).apply {
            minValue = MIN_TIMES
            maxValue = MAX_TIMES
            // Starts at the minimum, so pressing OK without scrolling yields 2.
            value = MIN_TIMES
            // With wrapping off, scrolling stops at 2 and at 10 instead of jumping from 10 back to
            // 2.
            wrapSelectorWheel = false
        }

        rootView.findViewById<LinearLayout>(R.id.llClose).setOnSingleClickListener { dismiss() }

        rootView.findViewById<Button>(R.id.okBtn).setOnSingleClickListener {
            dismiss()
            // picker.value is read after dismiss; the closure still holds the picker object.
            onSelect(picker.value)
        }
    }
}
