/*
 * A popup below parentView offering a switch to the measure not currently in use. Tapping the
 * option calls onToggle and closes the popup. It fills in BasePopUpWindow's init, configure,
 * update and show hooks, and each override calls super first. For jumping rope the alternative to
 * time is skips, and for every other cardio type it is distance.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.dpToPx
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.cardio.CardioType
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.ui.common.base.BasePopUpWindow

class TimeDistancePopupWindow(parentView: View, private val initialValue: Cardio.ValueType,private val cardioType: CardioType, private val onToggle: () -> Unit) : BasePopUpWindow(parentView, R.layout.time_distance_popup) {

    override fun init() {
        super.init()
        popupView.findViewById<TextView>(R.id.titleView).setOnSingleClickListener {
            onToggle()
            dismiss()
        }
    }

    override fun configurePopupWindow() {
        super.configurePopupWindow()
        // Replaces the window with a focusable one sized to its content.
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    }

    override fun update() {
        super.update()
        // For example, JUMPING_ROPE with TIME shows the skips label, and with any other value type
        // it shows the time label; a non-rope type with TIME shows the distance label.
        when(cardioType){
            CardioType.JUMPING_ROPE -> {
                popupView.findViewById<TextView>(R.id.titleView).text = if (initialValue == Cardio.ValueType.TIME) Helper.string(parentView.context ,R.string.skips_colon) else Helper.string(parentView.context ,R.string.time_colon)
            }
            else ->{
                popupView.findViewById<TextView>(R.id.titleView).text = if (initialValue == Cardio.ValueType.TIME) Helper.string(parentView.context ,R.string.distance_colon) else Helper.string(parentView.context ,R.string.time_colon)
            }
        }

    }

    override fun show() {
        super.show()
        // Placed 30 dp left of and 8 dp above the anchor's lower-left corner.
        popupWindow.showAsDropDown(parentView, dpToPx(-30), dpToPx(-8))
    }
}
