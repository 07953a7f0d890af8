/*
 * Confirmation dialog for deleting a history entry. It shows the entry's date and reports a yes or
 * no answer through onSelect, then closes itself.
 */
package com.ralrotia.smartfitness.ui.measurements.history

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.toString
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment

class DeleteMeasurementDialog(
    private val measurement: MeasurementHistoryListItem? = null,
    var onSelect: (Boolean) -> Unit = {}
) : BaseAlertFragment(R.layout.alert_delete_measurement) {

    override fun init() {
        super.init()

        // Closing this way dismisses without calling onSelect, so the caller gets neither true nor
        // false.
        rootView.findViewById<LinearLayout>(R.id.llClose)
            .setOnClickListener {
                dismiss()
            }

        rootView.findViewById<Button>(R.id.yesBtn).setOnClickListener {
            // onSelect runs before dismiss, so the callback fires while the dialog is still
            // attached.
            onSelect(true)
            dismiss()
        }

        rootView.findViewById<Button>(R.id.noBtn).setOnClickListener {
            onSelect(false)
            dismiss()
        }
    }

    override fun update() {
        super.update()
        // With no list item, the safe calls set the text to null, which leaves the date label
        // empty.
        rootView.findViewById<TextView>(R.id.dateValue).text = measurement?.date?.toString("MMM dd, yyyy")
    }
}
