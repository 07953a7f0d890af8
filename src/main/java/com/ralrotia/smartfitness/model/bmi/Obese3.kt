/*
 * Obese3 has no state, so instances are told apart only by type.
 */
package com.ralrotia.smartfitness.model.bmi

class Obese3: BmiStatus()
