/*
 * Shared base for workout method responses: optional id, notes and machine number.
 */
package com.ralrotia.smartfitness.network.response.resistance.workoutMethod

open class ApiWorkoutMethod(var id: Int? = null, var notes: String? = "", var machineNumber: Int = 0)
