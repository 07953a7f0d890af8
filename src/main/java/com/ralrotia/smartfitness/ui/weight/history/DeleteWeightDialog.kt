/*
 * Shows a yes/no confirmation alert with an optional date and message, and passes the user's
 * choice to onSelect before closing; init wires the buttons and update fills in the texts.
 */
package com.ralrotia.smartfitness.ui.weight.history

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment
import kotlinx.android.synthetic.main.alert_delete_weight.view.*

class DeleteWeightDialog(
    private val message: String? = null,
    private val date: String? = null,
    var onSelect: (Boolean) -> Unit = {}
) : BaseAlertFragment(R.layout.alert_delete_weight) {

    override fun init() {
        super.init()

        // Closing through llClose dismisses without calling onSelect, so the caller gets neither
        // true nor false on this path.
        rootView.llClose.setOnSingleClickListener { dismiss() }

        rootView.yesBtn.setOnClickListener {
            onSelect(true)
            dismiss()
        }

        rootView.noBtn.setOnClickListener {
            onSelect(false)
            dismiss()
        }
    }

    override fun update() {
        super.update()

        rootView.dateValue.text = date
        rootView.messageView.text = message
    }
}
