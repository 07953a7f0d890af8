/*
 * Confirmation dialog for deleting one weight note; it shows the note's date and reports the
 * choice through onSelect.
 */
package com.ralrotia.smartfitness.ui.weight.addweight

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.weight.WeightNoteItem
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment

class DeleteNoteDialog(private val note: WeightNoteItem, var onSelect: (Boolean) -> Unit) : BaseAlertFragment(R.layout.alert_delete_note) {
    override fun init() {
        super.init()
        with(rootView) {
            // The close control dismisses without calling onSelect, so the caller gets no answer
            // in that case.
            requireView().findViewById<LinearLayout>(R.id.llClose).setOnClickListener {
                dismiss()
            }

            requireView().findViewById<Button>(R.id.yesBtn).setOnClickListener {
                // Yes reports true and then closes the dialog; the no button below reports false
                // the same way.
                onSelect(true)
                dismiss()
            }

            requireView().findViewById<Button>(R.id.noBtn).setOnClickListener {
                onSelect(false)
                dismiss()
            }
        }

    }

    override fun update() {
        super.update()
        with(rootView) {
            // note.date is shown as given, with no formatting here.
            requireView().findViewById<TextView>(R.id.dateValue).text = note.date
        }

    }
}
