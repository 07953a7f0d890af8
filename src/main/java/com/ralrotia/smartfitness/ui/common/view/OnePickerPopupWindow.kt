/*
 * Shows a popup with a single wheel picker that lists pickerValues by their string form. The popup
 * drops below parentView and is as wide as it. currentValue starts at initialValue, and every
 * assignment to it calls onSelect. Turning the wheel sets currentValue from the chosen entry, and
 * update moves the wheel to whatever currentValue holds.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.dpToPx
import com.ralrotia.smartfitness.ui.common.base.BasePopUpWindow
import kotlinx.android.synthetic.main.picker_container.view.*
import kotlin.properties.Delegates

class OnePickerPopupWindow(
    parentView: View,
    initialValue: Any,
    private val pickerValues: List<Any>, private val onSelect: (Any) -> Unit,
) :
    BasePopUpWindow(parentView, R.layout.picker_container) {
    /**
     * The observer ignores its old and new arguments and reads the property, which already holds
     * the new value. It fires even when the same value is assigned again.
     */
    var currentValue: Any by Delegates.observable(initialValue) { _, _, _ ->
        onSelect(currentValue)
    }
        private set

    override fun init() {
        super.init()
        popupView.pickerView.minValue = 0
        popupView.pickerView.maxValue = pickerValues.size - 1
        popupView.pickerView.displayedValues = pickerValues.map { it.toString() }.toTypedArray()
        popupView.pickerView.setDividerThickness(1)
        popupView.pickerView.setDividerDistance(34.dpToPx())
        popupView.pickerView.smoothScroll(true, 20)
        popupView.pickerView.setScrollerEnabled(true)
        popupView.pickerView.setFadingEdgeEnabled(true)
        popupView.pickerView.setTextColorResource(R.color.black)

        popupView.pickerView.setOnValueChangedListener { picker, oldValue, newValue ->
            val newValueString = (pickerValues[newValue]).toString()
            // Percent signs are stripped, so a "50%" entry yields "50". Either way the stored
            // value is a String, not the original list element.
            currentValue = if (newValueString.contains("%")) newValueString.replace("%", "")
            else newValueString
        }
    }

    override fun configurePopupWindow() {
        super.configurePopupWindow()
        parentView.measure(0, 0)
        popupWindow =
            PopupWindow(popupView, parentView.measuredWidth, WRAP_CONTENT, true)
    }

    override fun configureLayout() {
        super.configureLayout()
    }

    override fun update() {
        super.update()

        // Matching is by string form, so an initialValue of 5 finds the label "5". A value with no
        // label gives -1, and the wheel falls back to index 0.
        val newValueNumber = popupView.pickerView.displayedValues.indexOf(currentValue.toString())
        val newIndex = Math.max(newValueNumber, 0)
        popupView.pickerView.value = newIndex
    }

    override fun show() {
        super.show()

        // The x offset is the parent's laid-out width in pixels.
        popupWindow.showAsDropDown(parentView, parentView.width, 0)
    }
}
