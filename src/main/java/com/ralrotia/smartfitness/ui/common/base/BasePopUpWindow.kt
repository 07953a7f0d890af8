/*
 * Base for popups that inflate a layout with the parent view's context and close when their
 * content is tapped. A layout-change listener on parentView, added at construction and removed by
 * dismiss, calls configureLayout whenever the parent is laid out again. show runs the init,
 * configurePopupWindow and update hooks in that order, and popupWindow must be assigned before
 * dismiss is called.
 */
package com.ralrotia.smartfitness.ui.common.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener

open class BasePopUpWindow(val parentView: View, @LayoutRes val layoutResourceId: Int) {

    /**
     * Ignores layout changes reported by any view other than parentView.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
        if (v == parentView) {
            configureLayout()
        }
    }

    protected var popupView: View = ((parentView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)!!) as LayoutInflater).inflate(layoutResourceId, null)
    lateinit var popupWindow: PopupWindow
        protected set

    init {
        popupView.setOnSingleClickListener { dismiss() }
        parentView.addOnLayoutChangeListener(layoutChangeListener)
    }

    open fun show() {
        init()
        configurePopupWindow()
        update()
    }

    open fun dismiss() {
        parentView.removeOnLayoutChangeListener(layoutChangeListener)
        popupWindow.dismiss()
    }

    protected open fun init() {
        popupView.setOnSingleClickListener { dismiss() }
    }

    protected open fun configurePopupWindow() {}
    protected open fun update() {}
    protected open fun configureLayout() {}
}
