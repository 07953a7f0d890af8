/*
 * Exposes a single notes row to a RecyclerView and forwards each edit through onNotesChanged.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R

class NotesAdapter(
    private val onNotesChanged: (String) -> Unit
) : RecyclerView.Adapter<NotesViewHolder>() {
    var notes = Notes("")
        set(value) {
            // Rebinds only when the new value differs, so writing the typed text back into notes
            // does not reset the field and its cursor.
            if (value != field) {
                field = value
                notifyItemChanged(0)
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotesViewHolder {
        return NotesViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_nutrition_diary_notes, parent, false),
            onNotesChanged = onNotesChanged
        )
    }

    override fun onBindViewHolder(holder: NotesViewHolder, position: Int) {
        holder.bind(notes)
    }

    override fun getItemCount() = 1

    /**
     * The layout resource id doubles as the view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_nutrition_diary_notes
}
