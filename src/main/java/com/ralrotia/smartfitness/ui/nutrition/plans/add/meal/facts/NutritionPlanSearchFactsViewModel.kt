/*
 * Keeps the current search text and offers paged nutrition facts for it. Calling search emits a
 * new query, so facts drops the old Pager and starts one whose page source is built for that
 * query, cached in the view model scope. buildNewFacts starts an entry from the current query.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionPlanManager
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class NutritionPlanSearchFactsViewModel : ViewModel() {
  private val _currentQuery = MutableStateFlow("")
  val currentQuery = _currentQuery.asStateFlow()

  // We use flatMapLatest to switch over a new facts query Pager when _currentQuery changes
  val facts = _currentQuery.flatMapLatest { query ->
    Pager(PagingConfig(pageSize = PAGE_SIZE)) {
        NutritionPlanManager.NutritionFactsPageSource(query)
      }
      .flow
      .cachedIn(viewModelScope)
  }

  fun search(query: String) {
    viewModelScope.launch {
      // A StateFlow ignores a value equal to the current one, so repeating a query does not
      // restart paging.
      _currentQuery.emit(query)
    }
  }

  fun buildNewFacts(): NutritionFacts {
    // Random.nextInt excludes its upper bound, giving a five-digit string from 10000 to 99998.
    return NutritionFacts(0, Random.nextInt(10000, 99999).toString(), _currentQuery.value)
  }

  companion object {
    const val PAGE_SIZE = 20
  }
}
