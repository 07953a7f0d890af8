/*
 * Shows the meal unit list in a focusable popup that drops down from parentView; picking a unit
 * reports it through onSelect and then closes the popup.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.adapters.unit

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.dpToPx
import com.ralrotia.smartfitness.ui.common.base.BasePopUpWindow

class UnitsPopup(parentView: View, val onSelect: (MealUnit) -> Unit) :
    BasePopUpWindow(parentView, R.layout.popup_nutrition_meal_units) {

    override fun configurePopupWindow() {
        super.configurePopupWindow()
        // The window is sized to its content, and the true flag makes it focusable.
        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            elevation = 6.dpToPx().toFloat()
        }
    }

    override fun update() {
        super.update()
        // Each update sets a fresh adapter over UNITS; in its callback, onSelect runs before
        // dismiss.
        popupView.findViewById<RecyclerView>(R.id.unitsList).adapter = MealUnitAdapter {
            onSelect(it)
            dismiss()
        }
    }

    override fun show() {
        super.show()
        // Keeps an already visible window from being shown a second time.
        if (!popupWindow.isShowing) {
            popupWindow.showAsDropDown(parentView, (-6).dpToPx(), (-8).dpToPx())
        }
    }
}
