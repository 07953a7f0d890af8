/*
 * Supplies the default ViewModel factory of the fragment's host activity when invoked, and
 * requireActivity throws if the fragment is not attached.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class NutritionDiaryAddRecordFragmentActivityFactoryProducer(val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().getDefaultViewModelProviderFactory()
}
