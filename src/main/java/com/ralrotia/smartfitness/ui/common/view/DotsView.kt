/*
 * Horizontal LinearLayout of dot views. setNumberOfPage rebuilds the dots and reapplies the
 * selection. setSelectedDot marks one dot through isSelected, so the selected state of the dot
 * drawable shows the highlight. The selected index survives rebuilds.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.ralrotia.smartfitness.R

/**
 * Page indicator: one dot per page, the dot of the selected page highlighted.
 */
class DotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var selected = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setNumberOfPage(count: Int) {
        removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.dots_view_dot_size)
        val margin = resources.getDimensionPixelSize(R.dimen.dots_view_dot_margin)
        repeat(count) {
            addView(View(context).apply {
                setBackgroundResource(R.drawable.dots_view_dot)
                layoutParams = LayoutParams(size, size).apply { setMargins(margin, 0, margin, 0) }
            })
        }
        // The old selection is clamped to the new count. With dot 4 of 5 selected, a rebuild to 3
        // dots selects dot 2; with 0 dots the index becomes 0.
        setSelectedDot(selected.coerceIn(0, (count - 1).coerceAtLeast(0)))
    }

    fun setSelectedDot(position: Int) {
        selected = position
        for (index in 0 until childCount) {
            // A position outside 0 until childCount selects no dot, but it is still stored in
            // selected.
            getChildAt(index).isSelected = index == position
        }
    }
}
