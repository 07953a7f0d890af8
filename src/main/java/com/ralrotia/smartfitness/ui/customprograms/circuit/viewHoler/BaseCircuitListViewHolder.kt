/*
 * Base row for the circuits shown by a CircuitRoundListAdapter. The adapter hands each row a
 * CircuitModel through bind, and subclasses read it from model in their own update. Edit controls
 * follow the adapter's isEditable flag.
 */
package com.ralrotia.smartfitness.ui.customprograms.circuit.viewHoler

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.ui.customprograms.circuit.CircuitRoundListAdapter
import com.ralrotia.smartfitness.ui.models.circuit.CircuitModel

/**
 * Row of one circuit (an exercise or a cardio activity) inside a round. bind runs update, then
 * applyIsEditable, so subclasses draw their values first and their edit controls last.
 */
abstract class BaseCircuitListViewHolder(
    view: View,
    val adapter: CircuitRoundListAdapter
) : RecyclerView.ViewHolder(view) {

    /**
     * Set only by bind, so update and applyIsEditable must not run before the first bind.
     */
    protected lateinit var model: CircuitModel

    fun bind(model: CircuitModel) {
        this.model = model
        update()
        applyIsEditable()
    }

    open fun update() {
        // Positions inside a round are shown one-based: the first circuit is 1.
        itemView.findViewById<TextView>(R.id.circuitIndexView)?.text = (model.circuitIndex + 1).toString()
    }

    open fun applyIsEditable() {
        // Both buttons follow the adapter's flag, and the safe call skips a layout that lacks one
        // of them.
        itemView.findViewById<View>(R.id.dragBtn)?.makeVisibleOrGone(adapter.isEditable)
        itemView.findViewById<View>(R.id.deleteBtn)?.makeVisibleOrGone(adapter.isEditable)
    }

    /**
     * Does nothing here; rows that react to being dragged override it.
     */
    open fun applyDragging(isDragging: Boolean) {}
}
