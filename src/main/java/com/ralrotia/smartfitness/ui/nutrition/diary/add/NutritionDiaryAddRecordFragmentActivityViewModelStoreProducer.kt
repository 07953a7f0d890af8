/*
 * Returns the host activity's ViewModelStore, so view models obtained through it are scoped to the
 * activity rather than to this fragment.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class NutritionDiaryAddRecordFragmentActivityViewModelStoreProducer(val fragment: Fragment) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = fragment.requireActivity().getViewModelStore()
}
