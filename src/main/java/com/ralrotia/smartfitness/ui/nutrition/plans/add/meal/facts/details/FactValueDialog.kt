/*
 * Dialog that edits one numeric fact value and passes the parsed result to onValueChanged. The
 * runtime type of initialValue, Int or Float, decides both how the input field is set up and how
 * the Done text is parsed, so callers pass a value of the type they want back. The MIN_VALUE of
 * that type stands for no value and leaves the field blank, as the default does.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts.details

import android.text.InputType
import android.text.method.DigitsKeyListener

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.ui.common.base.BaseAlertFragment
import kotlinx.android.synthetic.main.dialog_change_fact_value.view.*

class FactValueDialog(
        private val initialValue: Number = Int.MIN_VALUE,
        private val unit: String = "",
        private val onValueChanged: (Number) -> Unit = {},
) : BaseAlertFragment(R.layout.dialog_change_fact_value) {
    override fun init() {
        super.init()
        rootView.run {
            llClose.setOnClickListener {
                dismiss()
            }
            doneBtn.setOnClickListener {
                // Text that does not parse, such as an empty field or "1.2.3", leaves the dialog
                // open and reports nothing.
                when (initialValue) {
                    is Int -> {
                        val value = sizeEdt.text.toString().toIntOrNull() ?: return@setOnClickListener
                        onValueChanged.invoke(value)
                        dismiss()
                    }
                    is Float -> {
                        val value = sizeEdt.text.toString().toFloatOrNull() ?: return@setOnClickListener
                        onValueChanged.invoke(value)
                        dismiss()
                    }
                }
            }

            unitView.text = unit
            when (initialValue) {
                is Int -> {
                    sizeEdt.inputType = InputType.TYPE_CLASS_NUMBER
                    // The key listener is set after inputType because setInputType installs a
                    // listener of its own. The allowed characters leave out the minus sign.
                    sizeEdt.keyListener = DigitsKeyListener.getInstance("0123456789")
                    if (initialValue != Int.MIN_VALUE) {
                        sizeEdt.setText(initialValue.toString())
                    }
                }
                is Float -> {
                    sizeEdt.inputType = InputType.TYPE_CLASS_NUMBER or
                            InputType.TYPE_NUMBER_FLAG_DECIMAL
                    sizeEdt.keyListener = DigitsKeyListener.getInstance(".0123456789")
                    if (initialValue != Float.MIN_VALUE) {
                        sizeEdt.setText(initialValue.toString())
                    }
                }
            }
        }
    }
}
