/*
 * Puts a plan title into the planTitleView text view of the row's layout, looking the view up
 * again on each bind.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.details

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R

class PlanTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  fun bind(title: String) {
    itemView.findViewById<TextView>(R.id.planTitleView).text = title
  }
}
