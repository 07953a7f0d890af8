/*
 * Resolves the owner afresh on each call and takes its ViewModelStore, and the owner must
 * implement ViewModelStoreOwner or the cast throws ClassCastException.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class NutritionDiaryAddRecordFragmentViewModelStoreProducer(private val ownerProducer: () -> Any) : Function0<ViewModelStore> {
  override operator fun invoke(): ViewModelStore = (ownerProducer.invoke() as ViewModelStoreOwner).getViewModelStore()
}
