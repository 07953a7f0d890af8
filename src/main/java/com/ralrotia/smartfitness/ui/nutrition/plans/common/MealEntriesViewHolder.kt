/*
 * Shows one meal entry with its type label, image, description, quantity, calories and editable
 * notes. Notes the user types go to onNotesEdited together with the entry bound at that time, and
 * image taps go to onImageClicked.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.common

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntryType
import kotlinx.android.synthetic.main.item_nutrition_plan_meal_entry.view.*

class MealEntriesViewHolder(
    view: View,
    private val onNotesEdited: (MealEntry, String) -> Unit,
    private val onImageClicked: (MealEntry) -> Unit,
) : RecyclerView.ViewHolder(view) {

    // Watcher of the currently bound entry, removed on rebind so old entries are not edited
    private var notesWatcher: TextWatcher? = null

    fun bind(entry: MealEntry) {
        // The type header is shown for every type except BASE. displayName is used as a string
        // resource id.
        itemView.entryTypeHeader.isVisible = entry.type != MealEntryType.BASE
        itemView.entryTypeLabel.text = itemView.context.getString(entry.type.displayName)
        itemView.image.setImageUrl(entry.nutritionFacts?.imageUrl)
        itemView.image.setOnClickListener { onImageClicked(entry) }
        itemView.name.text = entry.nutritionFacts?.description
        itemView.notesEdt.removeTextChangedListener(notesWatcher)
        // The text is set while no watcher is attached, so filling in the saved notes is not
        // reported as an edit.
        itemView.notesEdt.setText(entry.notes)
        // The new watcher captures the entry from this bind, so each edit is reported against that
        // entry.
        notesWatcher = object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                onNotesEdited(entry, s.toString())
            }
        }
        itemView.notesEdt.addTextChangedListener(notesWatcher)
        itemView.qtyValue.text = entry.quantity.toString()
        itemView.calValue.text = entry.totalCalories.toString()
    }

}
