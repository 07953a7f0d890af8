/*
 * Shows a one-button message dialog built on the BaseAlertFragment layout. init puts the message
 * into the view, and onOk runs either after the OK button dismisses the dialog or when the dialog
 * is cancelled. The close area only dismisses and does not call onOk.
 */
package com.ralrotia.smartfitness.ui.common.alert

import android.content.DialogInterface
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment

class OkAlert(
    private val message: String = "",
    private val onOk: (() -> Unit)? = null
) : BaseAlertFragment(
    R.layout.alert_ok
) {

    override fun init() {
        super.init()

        rootView.findViewById<TextView>(R.id.messageView).text = message

        rootView.findViewById<LinearLayout>(R.id.llClose).setOnSingleClickListener {
            dismiss()
        }

        rootView.findViewById<Button>(R.id.okBtn).setOnSingleClickListener {
            dismiss()
            onOk?.invoke()
        }
    }

    /**
     * Cancelling the dialog counts as accepting it, so callers get onOk whether the user taps OK
     * or cancels.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onOk?.invoke()
    }
}
