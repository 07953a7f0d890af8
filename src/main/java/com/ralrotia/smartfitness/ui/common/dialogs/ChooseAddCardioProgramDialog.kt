/*
 * Shows a modal that asks whether to add a cardio program, using an inflated layout inside an
 * AlertDialog. The add and no buttons pass true or false to onChoose and then dismiss the dialog.
 * The close button only dismisses, so onChoose is not called.
 */
package com.ralrotia.smartfitness.ui.common.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener

/**
 * onChoose defaults to a no-op, so a dialog built without it still closes on add or no but reports
 * nothing.
 */
class ChooseAddCardioProgramDialog(
    val onChoose: (add: Boolean) -> Unit = {},
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = View.inflate(context, R.layout.dialog_choose_add_cardio_program, null)
        inflater.findViewById<ImageButton>(R.id.closeBtn).setOnSingleClickListener {
            dismiss()
        }
        inflater.findViewById<Button>(R.id.addBtn).setOnSingleClickListener {
            onChoose.invoke(true)
            dismiss()
        }
        inflater.findViewById<Button>(R.id.noBtn).setOnSingleClickListener {
            onChoose.invoke(false)
            dismiss()
        }
        builder.setView(inflater)
        return builder.create() ?: throw IllegalStateException("Activity cannot be null")
    }
}
