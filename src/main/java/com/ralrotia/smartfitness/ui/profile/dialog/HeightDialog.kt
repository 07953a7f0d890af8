/*
 * Bottom sheet for picking a height in whole numbers, using a number picker bounded to 130–220
 * that starts at the given height. Save passes the picker's current value to onSelect and then
 * dismisses, while Cancel only dismisses. On tablets the picker and the unit label switch to a
 * larger text size.
 */
package com.ralrotia.smartfitness.ui.profile.dialog

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.DeviceHelper
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.ui.common.base.BaseBottomSheetDialogFragment
import kotlinx.android.synthetic.main.dialog_choose_height.view.*

class HeightDialog(
    private val initialHeight: Double,
    private val onSelect: (Int) -> Unit) :
    BaseBottomSheetDialogFragment(R.layout.dialog_choose_height) {

    override fun init() {
        super.init()

        // Swallows taps on this area without doing anything
        rootView.layoutEditTransparent.setOnSingleClickListener { }

        rootView.numberPicker.apply {
            minValue = 130
            maxValue = 220
            // toInt truncates the Double, so an initial height of 175.9 starts the picker at 175.
            value = initialHeight.toInt()
        }

        rootView.llCancel.setOnSingleClickListener {
            dismiss()
        }

        rootView.llSave.setOnSingleClickListener {
            onSelect(rootView.numberPicker.value)
            dismiss()
        }

        if (DeviceHelper.isTablet) {
            val textSize = Helper.dimension(R.dimen.custom_20sp)
            rootView.numberPicker.textSize = textSize
            rootView.numberPicker.selectedTextSize = textSize
            rootView.cmTextView.textSize = textSize
        }
    }
}
