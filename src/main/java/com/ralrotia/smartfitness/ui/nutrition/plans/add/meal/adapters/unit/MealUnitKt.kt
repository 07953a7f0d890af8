/*
 * Holds the fixed list of meal units offered for picking, each a name resource and its weight in
 * grams; the list order is the row order in MealUnitAdapter.
 */
@file:JvmName("MealUnitKt")

package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.adapters.unit

import com.ralrotia.smartfitness.R

/**
 * Read-only and shared by every adapter instance.
 */
val UNITS = listOf(
    MealUnit(R.string.meal_unit_small_spoon, 8),
    MealUnit(R.string.meal_unit_spoon, 15),
    MealUnit(R.string.meal_unit_cup, 140),
    MealUnit(R.string.meal_unit_14cup, 35),
    MealUnit(R.string.meal_unit_12cup, 70),
    MealUnit(R.string.meal_unit_34cup, 105),
    MealUnit(R.string.meal_unit_slice, 30),
    MealUnit(R.string.meal_unit_cube, 5),
    MealUnit(R.string.meal_unit_bowl, 500),
    MealUnit(R.string.meal_unit_plate, 600),
    MealUnit(R.string.meal_unit_small_come, 70),
    MealUnit(R.string.meal_unit_big_cone, 120)
)
