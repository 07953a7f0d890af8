/*
 * Groups meals of one type under a title, and totals calories as the truncated sum of each meal's
 * average entry calories.
 */
package com.ralrotia.smartfitness.model.nutrition.plans

data class MealBox(
    val typeId: Int,
    val title: String,
    val meals: List<Meal>,
    var orderNum: Int = 0
) {
    fun calculateTotalCalories(): Int {
        return meals.sumOf {
            it.allEntries.map { it.totalCalories }.average()
        }.toInt()
    }
}
