/*
 * Shows the plan title as a list with exactly one row, for use in a RecyclerView. Setting title
 * redraws that row with the new text.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R

class PlanTitleAdapter : RecyclerView.Adapter<PlanTitleViewHolder>() {

  var title: String = ""
    set(value) {
      field = value
      // Position 0 is the only row, so this one refresh redraws the title.
      notifyItemChanged(0)
    }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanTitleViewHolder =
    LayoutInflater.from(parent.context).inflate(R.layout.item_nutrition_plan_title, parent, false)
      .let(::PlanTitleViewHolder)

  override fun onBindViewHolder(holder: PlanTitleViewHolder, position: Int) {
    holder.bind(title)
  }

  override fun getItemCount(): Int = 1
}
