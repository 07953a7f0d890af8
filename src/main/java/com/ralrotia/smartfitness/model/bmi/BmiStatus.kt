/*
 * Sealed base for BMI categories, so when expressions over it can be exhaustive.
 */
package com.ralrotia.smartfitness.model.bmi

sealed class BmiStatus
