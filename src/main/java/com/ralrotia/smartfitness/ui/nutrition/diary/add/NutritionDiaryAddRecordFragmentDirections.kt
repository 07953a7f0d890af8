/*
 * Lists the destinations that can be reached from the add-record screen. Every function forwards
 * its arguments unchanged to the function of the same name in AppNavigationDirections and returns
 * that NavDirections. The default values repeat the ones declared here, so a call that leaves out
 * an argument sends that default onward.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.util.Date

/**
 * The private constructor blocks instances, so callers use only the companion functions.
 */
class NutritionDiaryAddRecordFragmentDirections private constructor() {
  companion object {
    /**
     * With no argument, tabIndex is 0.
     */
    fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

    fun toResistance(program: Program? = null): NavDirections = AppNavigationDirections.toResistance(program)

    fun toCardio(program: Program? = null): NavDirections = AppNavigationDirections.toCardio(program)

    fun toCircuit(program: Program? = null): NavDirections = AppNavigationDirections.toCircuit(program)

    fun toProgramShare(program: Program? = null): NavDirections = AppNavigationDirections.toProgramShare(program)

    fun toPremium(): NavDirections = AppNavigationDirections.toPremium()

    fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()

    fun toFixedProgramDetails(fixedProgramId: Int): NavDirections =
        AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

    /**
     * The imageIds array is passed on as given, with no copy made here.
     */
    fun toGallery(imageIds: IntArray): NavDirections = AppNavigationDirections.toGallery(imageIds)

    /**
     * All three flags default to false and are passed in the same order, so toNutrition(toDiary =
     * true) sends false, false, true.
     */
    fun toNutrition(isFromSideMenu: Boolean = false, toPlans: Boolean = false,
        toDiary: Boolean = false): NavDirections =
        AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

    fun toExerciseDetail(exercise: Exercise): NavDirections = AppNavigationDirections.toExerciseDetail(exercise)

    /**
     * The parameters match NutritionDiaryAddRecordFragmentArgs: date is required and record
     * defaults to null.
     */
    fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
        AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

    fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
        AppNavigationDirections.toNutritionPlanAddGeneral(plan)

    /**
     * isCreating defaults to false when only facts is given.
     */
    fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections =
        AppNavigationDirections.toFactDetails(facts, isCreating)

    fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections =
        AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

    fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(plan)

    fun toFullscreenImage(imageUrl: String): NavDirections = AppNavigationDirections.toFullscreenImage(imageUrl)

    fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
  }
}
