/*
 * Serves as the base for bottom sheets. onCreateView inflates layoutResourceId into rootView and
 * calls init, and onViewCreated then calls update. Subclasses therefore set up listeners in init
 * and fill content in update, with rootView ready in both.
 */
package com.ralrotia.smartfitness.ui.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetDialogFragment(
    val layoutResourceId: Int
) : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so reading it before then throws.
     */
    protected lateinit var rootView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(layoutResourceId, container, false)

        init()

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        update()
    }

    open fun init() {}

    open fun update() {}

}
