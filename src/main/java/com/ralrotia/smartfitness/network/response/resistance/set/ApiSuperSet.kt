/*
 * Converts one set of a super set into a SuperSet. toSuperSet() pairs each sent entry with an
 * exercise from the list the caller mapped from exercisesForSuperset. It tries the member at the
 * same position if its name equals exerciseId, then the first member with that name, then the
 * member at that position, and last a new Exercise with id 0 named after exerciseId. For example,
 * members [Squat, Lunge] with entries [Lunge, Squat] are still matched by name despite the swapped
 * order. The selected kg column is then derived from the first entry.
 */
package com.ralrotia.smartfitness.network.response.resistance.set

import com.ralrotia.smartfitness.extensions.toSecond
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.model.resistance.set.SuperSet
import com.ralrotia.smartfitness.model.resistance.set.SuperSetExercise

/**
 * One set of a super set. The first set of a resistance carries its notes.
 */
class ApiSuperSet(
    val exercises: List<ApiSuperSetExercise> = listOf()
) {
    var id: Int? = null
    var setNumber: Int = 1
    var restTime: String = "00:00"
    /**
     * ApiResistance reads this only from the first set of a resistance.
     */
    var notes: String? = null

    /**
     * [members] are the super set's exercises in order; an entry is matched by position, then by
     * name.
     */
    @Suppress("USELESS_ELVIS")
    fun toSuperSet(members: List<Exercise>): SuperSet = SuperSet(
        id = id,
        set = setNumber,
        exercises = (exercises ?: listOf()).mapIndexed { index, item ->
            val exercise = members.getOrNull(index)?.takeIf { it.name == item.exerciseId }
                ?: members.firstOrNull { it.name == item.exerciseId }
                ?: members.getOrNull(index)
                ?: Exercise(id = 0, name = item.exerciseId ?: "")
            // An entry with a null or empty kgValues list gets one column holding its kgValue.
            SuperSetExercise(
                id = item.id,
                exercise = exercise,
                repsValue = item.repsValue,
                kgValues = (item.kgValues ?: listOf()).ifEmpty { listOf(item.kgValue) }.toMutableList()
            )
        }.toMutableList(),
        restTime = (restTime ?: "00:00").toSecond()
    ).also { superSet ->
        // No column index is sent for super sets; the column whose kg equals the sent kgValue is
        // taken as the selected one.
        val first = (exercises ?: listOf()).firstOrNull()
        // indexOf gives -1 when no column equals kgValue, and that becomes 0. With kgValues [20,
        // 25, 30], a kgValue of 25 gives 1 and a kgValue of 22 gives 0. Only the first entry is
        // read, so every entry shares that index.
        superSet.indexOfKg = first?.let { (it.kgValues ?: listOf()).indexOf(it.kgValue) }?.coerceAtLeast(0) ?: 0
    }
}
