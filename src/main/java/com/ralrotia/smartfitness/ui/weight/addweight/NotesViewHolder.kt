/*
 * Fills one note row with its date and text and wires its two tap targets to the adapter's
 * callbacks.
 */
package com.ralrotia.smartfitness.ui.weight.addweight

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.weight.WeightNoteItem

class NotesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(
        item: WeightNoteItem,
        onClick: (item: WeightNoteItem) -> Unit,
        onDelete: (item: WeightNoteItem) -> Unit
    ) {

        itemView.findViewById<TextView>(R.id.dateTv).text = item.date
        itemView.findViewById<TextView>(R.id.notesTv).text = item.note

        // Listeners are replaced on every bind, so a recycled row calls back with the item it now
        // shows rather than an earlier one.
        itemView.findViewById<ConstraintLayout>(R.id.root).setOnClickListener {
            onClick(item)
        }

        // The delete icon has its own listener and reports onDelete, separately from the row's
        // onClick.
        itemView.findViewById<ImageView>(R.id.deleteBtn).setOnClickListener {
                onDelete(item)
            }

    }
}
