/*
 * Each function here passes its arguments unchanged to the function of the same name on
 * AppNavigationDirections and returns the NavDirections that call builds. The favourite fixed
 * programs screen can therefore reach app-wide destinations, such as the main tabs, program
 * editors, nutrition screens and galleries, through its own directions class. No state is kept, so
 * the calls can be made in any order.
 */
package com.ralrotia.smartfitness.ui.fixedprograms.favorite

import androidx.navigation.NavDirections

import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise

import java.util.Date

/**
 * The private constructor stops the class from being created, so it is used only through its
 * companion functions.
 */
class FavoriteFixedProgramsFragmentDirections private constructor() {
  companion object {
    /**
     * tabIndex defaults to 0, so toMain() with no argument asks for the first tab.
     */
    fun toMain(tabIndex: Int = 0): NavDirections = AppNavigationDirections.toMain(tabIndex)

    /**
     * program defaults to null here and in toCardio, toCircuit and toProgramShare, and that null
     * is passed on as it is.
     */
    fun toResistance(program: Program? = null): NavDirections =
        AppNavigationDirections.toResistance(program)

    fun toCardio(program: Program? = null): NavDirections =
        AppNavigationDirections.toCardio(program)

    fun toCircuit(program: Program? = null): NavDirections =
        AppNavigationDirections.toCircuit(program)

    fun toProgramShare(program: Program? = null): NavDirections =
        AppNavigationDirections.toProgramShare(program)

    fun toPremium(): NavDirections = AppNavigationDirections.toPremium()

    fun toLoginMethod(): NavDirections = AppNavigationDirections.toLoginMethod()

    fun toFixedProgramDetails(fixedProgramId: Int): NavDirections =
        AppNavigationDirections.toFixedProgramDetails(fixedProgramId)

    fun toGallery(imageIds: IntArray): NavDirections = AppNavigationDirections.toGallery(imageIds)

    /**
     * All three flags default to false and are passed on in the order they are declared, so a call
     * like toNutrition(toDiary = true) sends false, false, true.
     */
    fun toNutrition(
      isFromSideMenu: Boolean = false,
      toPlans: Boolean = false,
      toDiary: Boolean = false,
    ): NavDirections = AppNavigationDirections.toNutrition(isFromSideMenu, toPlans, toDiary)

    fun toExerciseDetail(exercise: Exercise): NavDirections =
        AppNavigationDirections.toExerciseDetail(exercise)

    /**
     * date is required, while record may be left null.
     */
    fun toNutritionDiaryAddRecord(
      date: Date,
      record: DiaryRecord? = null,
    ): NavDirections = AppNavigationDirections.toNutritionDiaryAddRecord(date, record)

    fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
        AppNavigationDirections.toNutritionPlanAddGeneral(plan)

    fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false): NavDirections =
        AppNavigationDirections.toFactDetails(facts, isCreating)

    fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections =
        AppNavigationDirections.toNutritionGeneralPlanDetails(plan)

    fun toPlanShare(plan: Plan): NavDirections = AppNavigationDirections.toPlanShare(plan)

    fun toFullscreenImage(imageUrl: String): NavDirections =
        AppNavigationDirections.toFullscreenImage(imageUrl)

    fun toNutritionDiaryFilter(): NavDirections = AppNavigationDirections.toNutritionDiaryFilter()
  }
}
