/*
 * An adapter with exactly one row, showing a calorie total that its owner pushes in through
 * setTotalCalories.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R

/**
 * Single row with the day's total calories.
 */
class TotalCaloriesAdapter : RecyclerView.Adapter<TotalCaloriesViewHolder>() {
    private var totalCalories = 0

    fun setTotalCalories(totalCalories: Int) {
        // An unchanged total skips the rebind. Since the field starts at 0, a first total of 0
        // notifies nothing, and the row still binds 0.
        if (this.totalCalories != totalCalories) {
            this.totalCalories = totalCalories
            notifyItemChanged(0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TotalCaloriesViewHolder =
        TotalCaloriesViewHolder(
            LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        )

    override fun onBindViewHolder(holder: TotalCaloriesViewHolder, position: Int) {
        holder.bind(totalCalories)
    }

    override fun getItemCount() = 1

    /**
     * The layout id is the view type, unique across the diary's concatenated adapters.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_nutrition_diary_total_calories
}
