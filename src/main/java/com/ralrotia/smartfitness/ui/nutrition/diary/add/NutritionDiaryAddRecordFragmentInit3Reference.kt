/*
 * Binds a view model's onDateChanged as a one-argument function, and the name and signature
 * strings describe that target to the base class.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import java.util.Date

import kotlin.jvm.internal.FunctionReferenceImpl

internal class NutritionDiaryAddRecordFragmentInit3Reference(receiver: NutritionDiaryAddRecordViewModel) :
  FunctionReferenceImpl(1, receiver, NutritionDiaryAddRecordViewModel::class.java, "onDateChanged", "onDateChanged(Ljava/util/Date;)V", 0),
  (Date) -> Any? {
  override fun invoke(p1: Date) = (receiver as NutritionDiaryAddRecordViewModel).onDateChanged(p1)
}
