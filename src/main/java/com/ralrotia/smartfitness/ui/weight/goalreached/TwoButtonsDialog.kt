/*
 * Shows a dialog with a message and two buttons, whose texts arrive as string resource ids and
 * whose actions arrive as lambdas. init fills in the texts and binds each button to its action
 * after the base class has set up rootView.
 */
package com.ralrotia.smartfitness.ui.weight.goalreached

import android.widget.Button
import android.widget.TextView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment

class TwoButtonsDialog(
    private val text: Int,
    private val positiveBtnText: Int,
    private val negativeBtnText: Int,
    private val positiveAction: () -> Unit,
    private val negativeAction: () -> Unit
) :
    BaseAlertFragment(R.layout.two_btns_dialog) {

    override fun init() {
        // The base setup runs first, because the lookups below read rootView.
        super.init()
        with(rootView) {
            findViewById<TextView>(R.id.messageTextView).setText(text)
            findViewById<Button>(R.id.yesBtn).setText(positiveBtnText)
            findViewById<Button>(R.id.noBtn).setText(negativeBtnText)

            // Neither listener dismisses the dialog itself; each one only runs the action it was
            // given.
            findViewById<Button>(R.id.yesBtn).setOnClickListener {
                positiveAction()
            }

            findViewById<Button>(R.id.noBtn).setOnClickListener { negativeAction() }
        }
    }
}
