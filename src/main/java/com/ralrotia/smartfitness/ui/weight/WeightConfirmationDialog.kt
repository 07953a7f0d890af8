/*
 * Shows a yes/no confirmation alert and reports the answer through the optional onOk callback. It
 * reports true for yes and false for each other way out.
 */
package com.ralrotia.smartfitness.ui.weight

import android.content.DialogInterface
import android.widget.Button
import android.widget.LinearLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment

class WeightConfirmationDialog(private val onOk: ((confirmed: Boolean) -> Unit)? = null) :
    BaseAlertFragment(R.layout.alert_confirmation) {

    override fun init() {
        super.init()

        val view = rootView

        // The close row and the No button both dismiss the dialog and report false, the same as
        // declining.
        view.findViewById<LinearLayout>(R.id.llClose).setOnSingleClickListener {
            this@WeightConfirmationDialog.dismiss()
            onOk?.invoke(false)
        }

        view.findViewById<Button>(R.id.noBtn).setOnSingleClickListener {
            this@WeightConfirmationDialog.dismiss()
            onOk?.invoke(false)
        }

        view.findViewById<Button>(R.id.yesBtn).setOnSingleClickListener {
            this@WeightConfirmationDialog.dismiss()
            onOk?.invoke(true)
        }
    }

    /**
     * Cancelling the dialog, for example with back, also reports false, so the caller hears a
     * result in that case too.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onOk?.invoke(false)
    }
}
