/*
 * Workout method response holding a list of ApiOtherSet entries, empty by default.
 */
package com.ralrotia.smartfitness.network.response.resistance.workoutMethod

import com.ralrotia.smartfitness.network.response.resistance.set.ApiOtherSet

class ApiOtherSetMethod(val sets: List<ApiOtherSet> = listOf()) : ApiWorkoutMethod()
