/*
 * Shows a focusable popup below a view with a single option labelled with initialValue. Tapping
 * that option passes the value to onSelect and closes the popup. Tapping elsewhere in the content
 * only closes it. The content view and the window are both lazy, and the listeners set in init
 * force the content to be created.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.dpToPx
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener

class SingleSelectPopupWindow(val view: View, private val initialValue: String, private val onSelect: (String) -> Unit) {

    /**
     * Inflated with no parent, so the popup window sizes it to its content.
     */
    private val container: View by lazy {
        val layoutInflater =
            view.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.single_selection_popup, null)
    }

    private val popupWindow: PopupWindow by lazy {
        PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    }

    init {
        container.findViewById<TextView>(R.id.topBarTitleView).setOnSingleClickListener {
            onSelect(initialValue)
            popupWindow.dismiss()
        }

        // Taps on the container outside the title close the popup without calling onSelect.
        container.setOnSingleClickListener {
            popupWindow.dismiss()
        }
    }

    fun show() {
        container.findViewById<TextView>(R.id.topBarTitleView).text = initialValue
       // Offset 23 dp to the left of the anchor's left edge, with no vertical shift.
       popupWindow.showAsDropDown(view, dpToPx(-23), dpToPx(0))
    }
}
