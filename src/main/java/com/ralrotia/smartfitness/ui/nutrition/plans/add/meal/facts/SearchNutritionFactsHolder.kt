/*
 * Fills one search row with a description and an image, and sends taps back through the callbacks.
 * A tap on the image calls onImageClicked, and a tap elsewhere on the row calls onFactsClicked.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.ui.common.view.NetworkImageView

class SearchNutritionFactsHolder(
  view: View,
  private val onFactsClicked: (NutritionFacts) -> Unit,
  private val onImageClicked: (NutritionFacts) -> Unit
  ) : RecyclerView.ViewHolder(view) {
    fun bind(facts: NutritionFacts) {
      itemView.findViewById<TextView>(R.id.name).text = facts.description
      // Listeners are reset on each bind so a recycled row reports the item it now shows.
      itemView.findViewById<NetworkImageView>(R.id.image).setOnClickListener {
        onImageClicked(facts)
      }
      itemView.findViewById<NetworkImageView>(R.id.image).setImageUrl(facts.imageUrl)
      itemView.setOnClickListener {
        onFactsClicked(facts)
      }
    }
}
