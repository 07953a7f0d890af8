/*
 * Lays out a flat list of items in two columns, each a vertical RecyclerView with its own
 * DatedTwoColumnsDayAdapter. Callers assign the four callback properties and then call bind, which
 * stores the list and splits it between the two adapters. The adapters read the callback
 * properties only when an action fires, so callbacks may be set or replaced after init.
 */
package com.ralrotia.smartfitness.ui.common.datedTwoColumnList

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.ui.common.base.CustomLinearLayoutManager
import kotlinx.android.synthetic.main.layout_dated_two_column_days_view.view.*

class DatedTwoColumnsDayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0) : ConstraintLayout(context, attrs, defStyleAttrs) {

    // A null callback simply drops the event, because the adapter lambdas call these with a safe
    // call.
    var onSelect: ((DatedTwoColumnItem) -> Unit)? = null
    var onEdit: ((DatedTwoColumnItem) -> Unit)? = null
    var onShare: ((DatedTwoColumnItem) -> Unit)? = null
    var onDelete: ((DatedTwoColumnItem) -> Unit)? = null

    private var items = listOf<DatedTwoColumnItem>()

    init {
        // Inflation must come before init, since init reaches both RecyclerViews through this
        // layout's synthetic view references.
        inflate( context, R.layout.layout_dated_two_column_days_view, this)
        init()
    }

    // Each call replaces the whole list and rebuilds both columns from it.
    fun bind(items: List<DatedTwoColumnItem>) {
        this.items = items
        update()
    }

    private fun init() {
        leftRecyclerView.layoutManager = CustomLinearLayoutManager(context, RecyclerView.VERTICAL).apply { setScrollEnabled(false) }
        leftRecyclerView.adapter = DatedTwoColumnsDayAdapter(
            onSelect = { onSelect?.invoke(it) },
            onEdit = { onEdit?.invoke(it) },
            onShare = { onShare?.invoke(it) },
            onDelete = { onDelete?.invoke(it) })
        rightRecyclerView.layoutManager = CustomLinearLayoutManager(context, RecyclerView.VERTICAL).apply { setScrollEnabled(false) }
        rightRecyclerView.adapter = DatedTwoColumnsDayAdapter(
            onSelect = { onSelect?.invoke(it) },
            onEdit = { onEdit?.invoke(it) },
            onShare = { onShare?.invoke(it) },
            onDelete = { onDelete?.invoke(it) })
    }

    // Example: five items a, b, c, d, e give a left column of a, c, e and a right column of b, d,
    // so on odd counts the left column is one item longer.
    private fun update() {
        val leftItems = mutableListOf<DatedTwoColumnItem>()
        val rightItems = mutableListOf<DatedTwoColumnItem>()
        // Items alternate between the left and right columns
        items.forEachIndexed { index, item ->
            if ((index % 2) == 0) {
                leftItems.add(item)
            } else {
                rightItems.add(item)
            }
        }
        (leftRecyclerView.adapter as DatedTwoColumnsDayAdapter).update(leftItems)
        (rightRecyclerView.adapter as DatedTwoColumnsDayAdapter).update(rightItems)
    }
}
