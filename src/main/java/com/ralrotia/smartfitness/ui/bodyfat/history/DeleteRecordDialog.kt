/*
 * Asks the user to confirm deleting one body fat record and shows that record's date. Yes reports
 * true and No reports false through onSelect, and each then dismisses the dialog. The close area
 * only dismisses, so onSelect is not called.
 */
package com.ralrotia.smartfitness.ui.bodyfat.history

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.toString
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment

class DeleteRecordDialog(
    private val record: BodyFatHistoryItem? = null,
    var onSelect: (Boolean) -> Unit = {}
) : BaseAlertFragment(
    R.layout.alert_delete_body_fat_record
) {
    override fun init() {
        super.init()
        rootView.findViewById<LinearLayout>(R.id.llClose).setOnClickListener { dismiss() }
        rootView.findViewById<Button>(R.id.yesBtn).setOnClickListener {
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
        // With a null record, the chained ?. calls give null, so the date text is left empty.
        rootView.findViewById<TextView>(R.id.dateValue).text = record?.date?.toString("MMM dd, yyyy")
    }
}
