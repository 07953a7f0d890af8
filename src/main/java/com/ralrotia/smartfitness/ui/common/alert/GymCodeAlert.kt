/*
 * A dialog that reads a gym code from a text field, hands it to onApply and then closes. The
 * default callback ignores the code.
 */
package com.ralrotia.smartfitness.ui.common.alert

import android.widget.Button
import android.widget.EditText
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment

class GymCodeAlert(val onApply: (String) -> Unit = {}) : BaseAlertFragment(R.layout.alert_gym_code) {


    override fun update() {
        super.update()
        view!!.findViewById<Button>(R.id.applyBtn).setOnSingleClickListener() {
            // The text is passed as typed, so it may be untrimmed or empty. The dialog closes only
            // after onApply returns.
            onApply(view!!.findViewById<EditText>(R.id.codeView).getText().toString())
            dismiss()
        }
    }
}
