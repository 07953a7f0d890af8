/*
 * Lifecycle template for the dialog fragments. Subclasses override init to wire their views and
 * update to refresh state, and reach their views through rootView. onCreateView inflates and
 * stores rootView before calling init, onViewCreated calls update, and onStart widens the dialog
 * window.
 */
package com.ralrotia.smartfitness.ui.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialogs: inflates layoutResourceId, then calls init while the view is created
 * and update once it is attached as the fragment view (as BaseBottomSheetDialogFragment does).
 */
open class BaseAlertFragment(
    @LayoutRes val layoutResourceId: Int
) : DialogFragment() {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    protected lateinit var rootView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the dialog attaches the returned view itself.
        rootView = inflater.inflate(layoutResourceId, container, false)

        // init runs inside onCreateView, so it may touch rootView and the dialog, but not the
        // fragment view.
        init()

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // update runs every time the view is created, always after init, so a recreated view is
        // refreshed as well.
        update()
    }

    override fun onStart() {
        super.onStart()
        // The dialog theme sets no minimum width, so the window would wrap its content: the alerts
        // take the screen's width (less the window background's insets) instead.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    open fun init() {}

    open fun update() {}
}
