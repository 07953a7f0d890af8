/*
 * Wraps the notes EditText: edits flow out through onNotesChanged, and bind pushes text back in
 * only when it differs from what is shown.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R

class NotesViewHolder(
    itemView: View,
    private val onNotesChanged: (String) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    init {
        // Registered once in init rather than in bind, so a recycled holder never stacks watchers;
        // the setText call in bind also triggers this watcher.
        itemView.findViewById<EditText>(R.id.notesEdt).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                onNotesChanged(editable.toString())
            }

        })
    }

    fun bind(notes: Notes) {
        itemView.findViewById<EditText>(R.id.notesEdt).run {
            // Skipping equal text keeps the user's cursor where it is; otherwise the cursor moves
            // to the end, for example index 5 for Hello.
            if (notes.text != text.toString()) {
                setText(notes.text)
                setSelection(notes.text.length)
            }
        }
    }

}
