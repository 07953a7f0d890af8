/*
 * Shows one resistance container row with its muscle group icon, muscle title and an index label.
 * A long press on the ribbon asks the owning adapter to start a drag of this holder. update runs
 * the base class's update first, then reads the model's program and container.
 */
package com.ralrotia.smartfitness.ui.programDetails.viewHolders.resistance

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.ui.common.base.SimpleRecyclerViewHolder
import com.ralrotia.smartfitness.ui.models.resistance.ResistanceContainerModel
import com.ralrotia.smartfitness.ui.programDetails.resistance.ResistanceAdapter

class ResistanceContainerViewHolder(
    view: View,
    val adapter: ResistanceAdapter
): SimpleRecyclerViewHolder<ResistanceContainerModel>(view) {

    init {
        // Returning true marks the long press as handled.
        itemView.findViewById<View>(R.id.resistanceRibbonView).setOnLongClickListener {
            adapter.requestDrag(this)
            true
        }
    }

    override fun update() {
        super.update()

        val p = model.program
        val container = model.resistanceContainer

        val muscle = container.muscleGroup()
        itemView.findViewById<ImageView>(R.id.muscleIconView)
            .setImageResource(muscle.iconResource())
        itemView.findViewById<TextView>(R.id.muscleTitleView)
            .text = muscle.title(itemView.context)

        // With a split day, the label is the day's title followed by the one-based index, so title
        // "A" with containerIndex 2 gives "A3". Without a split day it is just "3".
        container.splitDay()?.let {
            itemView.findViewById<TextView>(R.id.indexView)
                .text = StringBuilder(it.title()).append((this.model.containerIndex + 1).toString())
        } ?: run {
            itemView.findViewById<TextView>(R.id.indexView)
                .text =  (this.model.containerIndex + 1).toString()
        }
    }
}
