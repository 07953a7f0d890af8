/*
 * Supplies the fragment's argument bundle when invoked, and throws IllegalStateException instead
 * of returning null when no arguments were set.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import android.os.Bundle

import androidx.fragment.app.Fragment

class NutritionDiaryAddRecordFragmentNavArgsProducer(private val fragment: Fragment) : Function0<Bundle> {
  override operator fun invoke(): Bundle {
    val result = fragment.getArguments()
    if (result == null) throw IllegalStateException("Fragment ${fragment} has null arguments")
    return result
  }
}
