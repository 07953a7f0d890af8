/*
 * Shows a two-choice dialog. init wires the close, yes and no buttons, and update fills in the
 * message and button captions. Yes and no report true or false through onSelect before dismissing,
 * while the close area dismisses without any selection. onSelect and onDismiss are vars, so
 * callers can set them after constructing the alert.
 */
package com.ralrotia.smartfitness.ui.common.alert

import android.content.DialogInterface
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment

class YesNoAlert(
    private val message: String = "",
    private val yesTitle: String = "",
    private val noTitle: String = "",
    var onSelect: ((Boolean) -> Unit) = {}
) : BaseAlertFragment(
    R.layout.alert_yes_no
) {

    var onDismiss: (() -> Unit)? = null

    override fun init() {
        super.init()

        rootView.findViewById<LinearLayout>(R.id.llClose).setOnSingleClickListener {
            dismiss()
        }
        rootView.findViewById<Button>(R.id.yesBtn).setOnSingleClickListener {
            onSelect.invoke(true)
            dismiss()
        }
        rootView.findViewById<Button>(R.id.noBtn).setOnSingleClickListener {
            onSelect.invoke(false)
            dismiss()
        }
    }

    override fun update() {
        super.update()

        rootView.findViewById<TextView>(R.id.messageView).text = message

        // A blank caption, whether empty or only whitespace, falls back to a string resource. For
        // example, yesTitle "  " shows R.string.yes.
        rootView.findViewById<Button>(R.id.yesBtn).text = if (yesTitle.isBlank()) Helper.string(requireContext(), R.string.yes)
        else yesTitle

        rootView.findViewById<Button>(R.id.noBtn).text = if (noTitle.isBlank()) Helper.string(requireContext(), R.string.no)
        else noTitle
    }

    // Runs for every dismissal, whether it comes from close, yes or no. For the buttons, onDismiss
    // therefore follows the onSelect call made before dismiss.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        onDismiss?.invoke()
    }
}
