// Stands in for the class the data-binding compiler generates from
// res/layout/item_nutrition_plan_calories_notes.xml (that compiler does not run in this build). It
// binds the layout's variables: totalCalories, notes (two-way, edits flow back) and
// isNotesEditable; the flows are observed while lifecycleOwner is started.
package com.ralrotia.smartfitness.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralrotia.smartfitness.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Built only through inflate. The constructor looks up both views once, so the layout must contain
 * totalCaloriesValue and notesEdt.
 */
class ItemNutritionPlanCaloriesNotesBinding private constructor(val root: View) {

    private val totalCaloriesValue: TextView = root.findViewById(R.id.totalCaloriesValue)
    private val notesEdt: EditText = root.findViewById(R.id.notesEdt)

    /**
     * Set this before lifecycleOwner: the owner's setter shows the current value at once and
     * starts collecting.
     */
    var totalCalories: StateFlow<String>? = null

    /**
     * Two-way. Text typed into notesEdt is written back to this flow, and values emitted to it are
     * shown in the field.
     */
    var notes: MutableStateFlow<String>? = null

    var isNotesEditable: Boolean = false
        set(value) {
            field = value
            // Applied to the field immediately. The init block applies the default, false.
            notesEdt.isEnabled = value
        }

    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            // A non-null owner starts an observation in that owner's lifecycleScope, which ends
            // with the owner.
            value?.let(::observe)
        }

    init {
        notesEdt.isEnabled = isNotesEditable
        // Every change, including setText from showNotes, writes the text to notes. Because
        // showNotes skips equal text, this echo goes no further.
        notesEdt.doAfterTextChanged { text -> notes?.value = text.toString() }
    }

    /**
     * Shows the current values at once, as the generated binding does, then follows changes while
     * the owner is started.
     */
    private fun observe(owner: LifecycleOwner) {
        // Shown before collecting, so the views are filled even while the owner is not yet
        // started.
        totalCalories?.value?.let(::showTotalCalories)
        notes?.value?.let(::showNotes)
        owner.lifecycleScope.launch {
            // Collection stops when the owner drops below STARTED and restarts at the next start,
            // reading the flow properties again at that point.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { totalCalories?.collect(::showTotalCalories) }
                launch { notes?.collect(::showNotes) }
            }
        }
    }

    private fun showTotalCalories(totalCalories: String) {
        totalCaloriesValue.text = totalCalories
    }

    private fun showNotes(notes: String) {
        // Text equal to the field's is skipped so typing keeps the cursor.
        if (notes != notesEdt.text.toString()) notesEdt.setText(notes)
    }

    companion object {
        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): ItemNutritionPlanCaloriesNotesBinding {
            // Inflated with the parent for its layout params but not attached; attaching is done
            // by hand only when asked.
            val root = inflater.inflate(R.layout.item_nutrition_plan_calories_notes, parent, false)
            if (attachToParent) parent?.addView(root)
            return ItemNutritionPlanCaloriesNotesBinding(root)
        }
    }
}
