/*
 * Lists weight notes in a RecyclerView by inflating notes_list_item rows. It hands each row its
 * note along with the click and delete callbacks, which pass unchanged into NotesViewHolder.bind.
 */
package com.ralrotia.smartfitness.ui.weight.addweight

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.weight.WeightNoteItem

class NotesAdapter(
    private val onClick: (item: WeightNoteItem) -> Unit,
    private val onDelete: (item: WeightNoteItem) -> Unit
) : RecyclerView.Adapter<NotesViewHolder>() {

    /**
     * getItemCount and onBindViewHolder both read this list directly.
     */
    var items: List<WeightNoteItem> = listOf()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotesViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return NotesViewHolder(inflater.inflate(R.layout.notes_list_item, parent, false))
    }

    override fun getItemId(position: Int): Long {
        // A note with id 42 gives 42L, and a null id gives 0L, so several notes without an id
        // share the same value.
        return items[position].id?.toLong() ?: 0L
    }

    override fun onBindViewHolder(holder: NotesViewHolder, position: Int) {
        val item: WeightNoteItem = items.get(position)
        holder.bind(item = item, onClick = onClick, onDelete = onDelete)
    }

    override fun getItemCount() = items.size

}
