/*
 * Binds one meal entry row and lets the user edit it in place. It shows the entry's type, food
 * description, grams, quantity, notes and calorie total, and writes edits to grams, quantity and
 * notes straight into the bound MealEntry object. Text watchers are kept in fields so each bind
 * can detach the previous bind's watchers before filling the fields. Every change that touches
 * grams or quantity ends in updateCalories, so the total stays in step with the entry.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntry
import com.ralrotia.smartfitness.model.nutrition.plans.MealEntryType
import com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.adapters.unit.UnitsPopup
import kotlinx.android.synthetic.main.item_nutrition_plan_add_meal_entry.view.*

class AddMealEntriesViewHolder(
    view: View,
    private val onDescriptionClicked: (MealEntry, Int) -> Unit,
    private val onDescriptionImageClicked: (MealEntry) -> Unit,
    private val onDeleteClicked: ((MealEntry) -> Unit)? = null
) : RecyclerView.ViewHolder(view) {

    // Kept across binds only so the next bind can remove it, because this holder is reused for
    // other entries.
    private var gramsWatcher: TextWatcher? = null
    private var notesWatcher: TextWatcher? = null

    fun bind(entry: MealEntry) {
        itemView.apply {
            // The type header is shown for every type except BASE, while the label and dividers
            // still take the type's color.
            entryTypeHeader.isVisible = entry.type != MealEntryType.BASE
            entryTypeLabel.setTextColor(ContextCompat.getColor(context, entry.type.color))
            entryTypeLabel.text = context.getString(entry.type.displayName)
            leftDivider.setBackgroundResource(entry.type.color)
            rightDivider.setBackgroundResource(entry.type.color)

            if (entry.nutritionFacts != null) {
                descriptionValue.text = entry.nutritionFacts!!.description
                descriptionValue.setTextColor(ContextCompat.getColor(context, R.color.black))
                descriptionImage.visibility = View.VISIBLE
                descriptionImage.setImageUrl(entry.nutritionFacts?.imageUrl)
            } else {
                descriptionValue.text = context.getString(R.string.tap_to_search)
                descriptionValue.setTextColor(ContextCompat.getColor(context, R.color.diary_dark_grey))
                descriptionImage.visibility = View.GONE
            }

            // Choosing a unit writes its grams into the grams field, which fires the grams watcher
            // and so updates entry.grams and the calorie total; the cursor is then moved to the
            // end of the new text.
            unitContainer.setOnClickListener {
                UnitsPopup(unitContainer) { unit ->
                    gramsValue.setText("${unit.grams}")
                    gramsValue.setSelection("${unit.grams}".length)
                    unitsValue.setText(unit.name)
                }.show()

                Helper.hideSoftKeyboard(context)
            }

            // The watchers must be removed before the setText calls below; otherwise the previous
            // entry's watchers would copy this entry's values into the previous entry.
            gramsWatcher?.let { gramsValue.removeTextChangedListener(it) }
            notesWatcher?.let { notesEdt.removeTextChangedListener(it) }
            gramsValue.setText("${entry.grams}")
            quantityValue.setText("${entry.quantity}")
            notesEdt.setText(entry.notes)
            updateCalories(entry)

            deleteBtn.setOnClickListener {
                onDeleteClicked?.invoke(entry)
            }

            descriptionContainer.setOnClickListener {
                // The position is read when the click happens, not at bind time, so it follows
                // later moves of the row.
                onDescriptionClicked(entry, bindingAdapterPosition)
            }

            descriptionImage.setOnClickListener {
                onDescriptionImageClicked(entry)
            }

            // A new watcher is added on every bind; the watcher of the previous bind is removed
            // first, so only the current entry is updated.
            gramsWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Empty, non-numeric, zero or negative input is stored as 100 grams: for example,
                // "" or "0" gives 100 and "250" gives 250. The field text itself is left as typed.
                override fun afterTextChanged(s: Editable?) {
                    var grams = s.toString().toIntOrNull() ?: 100
                    grams = if (grams > 0) grams else 100
                    entry.grams = grams
                    updateCalories(entry)
                }
            }.also { gramsValue.addTextChangedListener(it) }

            quantityPlusBtn.setOnClickListener {
                entry.quantity++
                quantityValue.setText("${entry.quantity}")
                updateCalories(entry)
            }

            quantityMinusBtn.setOnClickListener {
                // Quantity never drops below 1; at 1 the tap is ignored.
                if (entry.quantity > 1) {
                    entry.quantity--
                    quantityValue.setText("${entry.quantity}")
                    updateCalories(entry)
                }
            }

            // Like the grams watcher, this replaces the previous bind's watcher and writes straight
            // into the bound entry; a null Editable stores an empty string.
            notesWatcher = object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun afterTextChanged(text: Editable?) {
                    entry.notes = text?.toString() ?: ""
                }
            }.also { notesEdt.addTextChangedListener(it) }
        }
    }

    // Shows the entry's totalCalories as read at the moment of the call, so it must be called
    // after each change to grams or quantity.
    private fun updateCalories(entry: MealEntry) {
        itemView.totalCaloriesValue.text = "${entry.totalCalories}"
    }
}
