/*
 * Shows paged nutrition facts as rows inflated from the search item layout. Each new holder gets
 * both click callbacks, and NutritionFactsDiffCallback compares items between pages.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts

class SearchNutritionFactsAdapter(
  private val onFactsClicked: (NutritionFacts) -> Unit,
  private val onImageClicked: (NutritionFacts) -> Unit
  ) : PagingDataAdapter<NutritionFacts, SearchNutritionFactsHolder>(NutritionFactsDiffCallback) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchNutritionFactsHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_nutrition_plan_search_facts, parent, false)
    return SearchNutritionFactsHolder(view, onFactsClicked, onImageClicked)
  }

  /**
   * getItem returns null for a placeholder, and checkNotNull then throws instead of binding an
   * empty row.
   */
  override fun onBindViewHolder(holder: SearchNutritionFactsHolder, position: Int) = holder.bind(checkNotNull(getItem(position)))
}
