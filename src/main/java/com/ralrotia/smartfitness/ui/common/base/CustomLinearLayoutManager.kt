/*
 * LinearLayoutManager, never reversed and horizontal by default, with a switch that locks
 * scrolling and a configurable amount of extra space to lay out beyond the visible area.
 */
package com.ralrotia.smartfitness.ui.common.base

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.intValue
import com.ralrotia.smartfitness.helper.Helper

class CustomLinearLayoutManager(context: Context, orientation: Int = HORIZONTAL) : LinearLayoutManager(context, orientation, false) {

    private var isScrollEnabled = true

    fun setScrollEnabled(enabled: Boolean) {
        isScrollEnabled = enabled
    }

    /**
     * While scrolling is disabled, both axes return false whatever the orientation; when enabled,
     * super decides by orientation.
     */
    override fun canScrollHorizontally(): Boolean {
        return isScrollEnabled && super.canScrollHorizontally()
    }

    override fun canScrollVertically(): Boolean {
        return isScrollEnabled && super.canScrollVertically()
    }

    private val defaultExtraLayoutSpace = Helper.dimension(R.dimen.custom_420dp).intValue()

    private var extraLayoutSpace = -1

    fun setExtraLayoutSpace(extraLayoutSpace: Int) {
        this.extraLayoutSpace = extraLayoutSpace
    }

    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        // Zero or below, including the initial -1, falls back to the default dimension; for
        // example, setExtraLayoutSpace(0) restores the default.
        return if (extraLayoutSpace <= 0) defaultExtraLayoutSpace else extraLayoutSpace
    }
}
