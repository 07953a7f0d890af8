/*
 * Returns the same fragment on every call, so that fragment acts as the owner.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import androidx.fragment.app.Fragment

class NutritionDiaryAddRecordFragmentOwnerProducer(private val fragment: Fragment) : Function0<Fragment> {
  override operator fun invoke(): Fragment = fragment
}
