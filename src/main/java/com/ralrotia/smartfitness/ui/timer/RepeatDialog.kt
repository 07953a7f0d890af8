/*
 * Shows a picker bounded from 1 to 99, set to the current count. Save passes the picked count to
 * onSelected before closing; Cancel closes without calling it.
 */
package com.ralrotia.smartfitness.ui.timer

import android.widget.LinearLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseBottomSheetDialogFragment
import com.shawnlin.numberpicker.NumberPicker

/**
 * Picks how many exercise and rest rounds the timer runs; at least one.
 */
class RepeatDialog(
    private val repeats: Int = 1,
    private val onSelected: (Int) -> Unit = {}
) : BaseBottomSheetDialogFragment(R.layout.dialog_timer_repeat) {

    override fun init() {
        super.init()
        rootView.findViewById<NumberPicker>(R.id.repeatPicker).apply {
            minValue = 1
            maxValue = 99
            // A count outside the range starts at the nearest bound: 0 shows 1 and 150 shows 99.
            value = repeats.coerceIn(1, 99)
        }

        rootView.findViewById<LinearLayout>(R.id.llCancel).setOnSingleClickListener { dismiss() }
        rootView.findViewById<LinearLayout>(R.id.llSave).setOnSingleClickListener {
            onSelected(rootView.findViewById<NumberPicker>(R.id.repeatPicker).value)
            dismiss()
        }
    }
}
