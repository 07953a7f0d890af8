/*
 * Shows a whole-number calorie total in a TextView.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R

class TotalCaloriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(totalCalories: Int) {
        // The view is looked up again on every bind, and the number is shown with no units or
        // formatting.
        itemView.findViewById<TextView>(R.id.totalCaloriesValue).text = totalCalories.toString()
    }
}
