/*
 * Shows a success alert with a main message, an optional description and a custom button label. It
 * calls the optional onOk when the user acknowledges it.
 */
package com.ralrotia.smartfitness.ui.weight

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment

class WeightSuccessDialog(
    private val mainBodyMsg: String = "",
    private val description: String? = null,
    private val rightButtonName: String = "",
    private val onOk: (() -> Unit)? = null
) : BaseAlertFragment(R.layout.alert_success) {

    override fun init() {
        super.init()

        val view = rootView

        // The description view is only made visible when a description is given; otherwise it
        // keeps its layout visibility.
        if (description != null) {
            with(view.findViewById<TextView>(R.id.descriptionTv)) {
                visibility = View.VISIBLE
                text = description
            }
        }

        view.findViewById<TextView>(R.id.messageView).text = mainBodyMsg
        view.findViewById<Button>(R.id.okBtn).text = rightButtonName

        // The close row only dismisses the dialog and does not call onOk, unlike the OK button and
        // cancelling.
        view.findViewById<LinearLayout>(R.id.llClose).setOnSingleClickListener {
            this@WeightSuccessDialog.dismiss()
        }

        view.findViewById<Button>(R.id.okBtn).setOnSingleClickListener {
            this@WeightSuccessDialog.dismiss()
            onOk?.invoke()
        }
    }

    /**
     * Cancelling, such as with back, counts as acknowledgement and calls onOk.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onOk?.invoke()
    }

}
