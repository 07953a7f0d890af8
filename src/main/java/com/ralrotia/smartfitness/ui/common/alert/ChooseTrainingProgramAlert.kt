/*
 * Dialog offering three program types. init maps each button id to its ProgramType and gives every
 * button the same handler: dismiss, then call onSelect with that type. The close row only
 * dismisses. The default onSelect does nothing, so the dialog can be shown without a callback.
 */
package com.ralrotia.smartfitness.ui.common.alert

import android.widget.Button
import android.widget.LinearLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment

/**
 * Asks which kind of program to build; onSelect gets the chosen type, nothing when closed.
 */
class ChooseTrainingProgramAlert(
    private val onSelect: (ProgramType) -> Unit = {}
) : BaseAlertFragment(R.layout.alert_choose_training_program) {

    override fun init() {
        super.init()

        rootView.findViewById<LinearLayout>(R.id.llClose).setOnSingleClickListener { dismiss() }

        mapOf(
            R.id.resistanceBtn to ProgramType.RESISTANCE,
            R.id.circuitBtn to ProgramType.CIRCUIT,
            R.id.cardioBtn to ProgramType.CARDIO
        ).forEach { (buttonId, type) ->
            rootView.findViewById<Button>(buttonId).setOnSingleClickListener {
                // Dismissed before the callback runs, so a callback that opens another screen or
                // dialog does so with this one already closing.
                dismiss()
                onSelect(type)
            }
        }
    }
}
