package com.ralrotia.smartfitness.network.response.resistance.workoutMethod

import com.ralrotia.smartfitness.network.response.resistance.set.ApiDropSet

/**
 * Model workout of drop set method
 */
class ApiDropSetMethod(val sets: List<ApiDropSet> = listOf()) : ApiWorkoutMethod()
