/*
 * Supplies a single row showing the plan's total calories and notes, filled entirely by data
 * binding. The flows and the lifecycle owner are set on the binding when the row is created. The
 * view then follows later emissions on its own, so onBindViewHolder has nothing to do.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.databinding.ItemNutritionPlanCaloriesNotesBinding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PlanCaloriesAndNotesAdapter(
    private val _lifecycleOwner: LifecycleOwner,
    private val totalCaloriesFlow: StateFlow<String>,
    private val notesFlow: MutableStateFlow<String>,
    private val _isNotesEditable: Boolean
) : RecyclerView.Adapter<PlanCaloriesAndNotesViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlanCaloriesAndNotesViewHolder {
        val binding = ItemNutritionPlanCaloriesNotesBinding.inflate(
            LayoutInflater.from(
                parent.context
            ),
            parent,
            false
        ).apply {
            totalCalories = totalCaloriesFlow
            notes = notesFlow
            isNotesEditable = _isNotesEditable
            // Data binding needs a lifecycle owner to observe StateFlow values, or the row would
            // not follow later changes.
            lifecycleOwner = _lifecycleOwner
        }
        return PlanCaloriesAndNotesViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // There is always exactly one row.
        return 1
    }

    override fun onBindViewHolder(holder: PlanCaloriesAndNotesViewHolder, position: Int) {}
}
