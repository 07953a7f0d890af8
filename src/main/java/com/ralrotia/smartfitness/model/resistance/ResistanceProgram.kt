/*
 * Keeps a workout program as an ordered list of per-muscle-group resistance containers, together
 * with a derived map from each split day to the containers assigned to it. Adding, removing and
 * split-day changes all finish with configureSplitDays, which rebuilds that map from the list.
 * Containers with no split day stay out of the map, and countSplitDay counts them as one extra
 * day. Exercise and superset edits find the first container for a muscle group and hand the work
 * to it; the add methods create a container when none exists.
 */
package com.ralrotia.smartfitness.model.resistance

import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.core.SplitDay
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ResistanceProgram : ArrayList<ResistanceContainer>(), Serializable {
    /**
     * Derived cache that configureSplitDays replaces whole on every rebuild; Gson reads and writes
     * it under the key "splitdays".
     */
    @SerializedName("splitdays")
    private var splitDays: HashMap<SplitDay, MutableList<ResistanceContainer>> = HashMap()

    /**
     * The list is changed first and the map rebuilt afterwards, so the map always sees the updated
     * list; the result comes from the superclass call.
     */
    override fun remove(element: ResistanceContainer): Boolean {
        val result = super.remove(element)
        configureSplitDays()
        return result
    }

    override fun add(element: ResistanceContainer): Boolean {
        val result = super.add(element)
        configureSplitDays()
        return result
    }

    /**
     * Goes through add so the new program builds its own split-day map; each container is copied
     * with its own copy().
     */
    fun copy(): ResistanceProgram {
        val program = ResistanceProgram()
        forEach { program.add(it.copy()) }
        return program
    }

    /**
     * Also true for a program with no containers.
     */
    fun isEmptyExercises(): Boolean {
        return !any {
            it.resistances.isNotEmpty()
        }
    }

    /**
     * Example: two split days plus at least one unassigned container gives 2 + 1 = 3.
     */
    fun countSplitDay(): Int {
        val emptySplitDays = if (containers(null).isNotEmpty()) 1 else 0
        return splitDays.keys.size + emptySplitDays
    }

    fun hasSplitDays(): Boolean {
        return splitDays.isNotEmpty()
    }

    fun splitDays(): List<SplitDay> {
        return splitDays.keys.sortedBy { it.index }
    }

    fun isFullBody(): Boolean {
        return splitDays().isEmpty() && containers(null).size == MuscleGroup.values().size
    }

    fun splitDayByMuscleType(muscleGroup: MuscleGroup): SplitDay? {
        return container(muscleGroup)?.splitDay()
    }

    /**
     * Returns 0 for an unassigned container, for a container not in the map and for the first
     * position alike.
     */
    fun splitDayIndex(container: ResistanceContainer): Int {
        val splitDay = container.splitDay() ?: return 0
        return splitDays[splitDay]?.indexOf(container) ?: 0
    }

    /**
     * For null, groups come in list order; for a day, they come in the order the map stored its
     * containers.
     */
    fun muscleTypesBySplitDay(splitDay: SplitDay?): List<MuscleGroup> {
        return when (splitDay) {
            null -> filter {
                it.splitDay() == null
            }.map {
                it.muscleGroup()
            }
            else -> splitDays[splitDay]?.map { it.muscleGroup() } ?: emptyList()
        }
    }

    fun hasExercises(splitDay: SplitDay?): Boolean {
        val size = filter { it.splitDay() == splitDay }.sumOf { it.resistances.size }
        return size > 0
    }

    /**
     * Clears every day first, so muscle groups left out of days end up unassigned; a key whose
     * list is null is skipped.
     */
    fun setSplitDays(days: Map<SplitDay, List<MuscleGroup>>) {
        deleteSplitDays()

        val it = days.keys.iterator()
        while (it.hasNext()) {
            val splitDay = it.next()
            val muscleGroups = days[splitDay] ?: continue
            for (muscleGroup in muscleGroups) {
                setSplitDay(splitDay, muscleGroup)
            }
        }
    }

    /**
     * A new container triggers the rebuild through add; an existing one is changed in place, so
     * the map must be rebuilt explicitly.
     */
    fun setSplitDay(splitDay: SplitDay, muscleGroup: MuscleGroup) {
        val container = container(muscleGroup)
        if (container == null) {
            add(ResistanceContainer.create(muscleGroup, splitDay))
        } else {
            container.setSplitDay(splitDay)

            configureSplitDays()
        }
    }

    fun deleteSplitDays() {
        val it = iterator()
        while (it.hasNext()) {
            it.next().clearSplitDay()
        }

        configureSplitDays()
    }

    /**
     * With null, this removes all unassigned containers; the explicit rebuild keeps the map in
     * step with the removal.
     */
    fun removeContainers(splitDay: SplitDay?) {
        removeAll {
            it.splitDay() == splitDay
        }
        configureSplitDays()
    }

    fun container(muscleGroup: MuscleGroup): ResistanceContainer? {
        return firstOrNull {
            it.muscleGroup() == muscleGroup
        }
    }

    fun containers(splitDay: SplitDay?): List<ResistanceContainer> {
        return filter {
            it.splitDay() == splitDay
        }
    }

    fun resistances(muscleGroup: MuscleGroup): List<Resistance> {
        return container(muscleGroup)?.resistances ?: emptyList()
    }

    fun hasMuscleType(muscleGroup: MuscleGroup): Boolean {
        // False when the group has no container or its container is empty.
        return container(muscleGroup)?.resistances?.size?.run { this > 0 } == true
    }

    private fun addResistances(muscleGroup: MuscleGroup, resistances: List<Resistance>) {
        val container = firstOrNull { it.muscleGroup() == muscleGroup }
        if (container != null) {
            container.addResistances(resistances)
        } else {
            add(ResistanceContainer.create(muscleGroup, resistances))
        }
    }

    private fun addResistance(muscleGroup: MuscleGroup, resistance: Resistance) {
        val container = firstOrNull {
            it.muscleGroup() == muscleGroup
        }

        if (container != null) {
            container.addResistance(resistance)
        } else {
            add(ResistanceContainer.create(muscleGroup, resistance))
        }

        // Containers are re-sorted into MuscleGroup enum order after each single add;
        // addResistances does not sort.
        if (size > 1) {
            sortBy { it.muscleGroup() }
        }
    }

    fun addExercises(muscleGroup: MuscleGroup, exercises: List<Exercise>) {
        addResistances(muscleGroup, exercises.map {
            Resistance.create(it)
        })
    }

    fun addExercise(muscleGroup: MuscleGroup, exercise: Exercise) {
        addResistance(muscleGroup, Resistance.create(exercise))
    }

    /**
     * Acts on every container for the group, while the other edits use only the first match.
     */
    fun deleteResistance(muscleGroup: MuscleGroup, resistance: Resistance) {
        val containers = filter { it.muscleGroup() == muscleGroup }
        containers.forEach {
            it.delete(resistance)
        }
    }

    /**
     * Swaps list positions only, so the split-day map is not rebuilt; an index out of range throws
     * IndexOutOfBoundsException.
     */
    fun swap(from: Int, to: Int) {
        Collections.swap(this, from, to)
    }

    /**
     * Does nothing when the group has no container.
     */
    fun swap(muscleGroup: MuscleGroup, from: Int, to: Int) {
        val container = firstOrNull { it.muscleGroup() == muscleGroup }
        container?.swap(from, to)
    }

    fun createSameMuscleSuperSet(muscleGroup: MuscleGroup, superSetItems: List<Resistance>) {
        val container = firstOrNull { it.muscleGroup() == muscleGroup }
        if (container != null) {
            container.createSameMuscleSuperSet(superSetItems)
        }
    }

    fun configureDifferentMuscleSuperSet(muscleGroup: MuscleGroup, resistance: Resistance, superSetItems: List<Exercise>) {
        val container = firstOrNull { it.muscleGroup() == muscleGroup }
        if (container != null) {
            container.configureDifferentMuscleSuperSet(resistance, superSetItems)
        }
    }

    fun unlinkSuperset(muscleGroup: MuscleGroup, resistance: Resistance) {
        val container = firstOrNull { it.muscleGroup() == muscleGroup }
        if (container != null) {
            container.unlinkSuperset(resistance)
        }
    }

    // Rebuilds the split day to containers index from the current containers.
    private fun configureSplitDays() {
        // runBlocking holds the calling thread until the map is built on the Default dispatcher,
        // so the field is set before this method returns.
        splitDays = runBlocking {
            withContext(Dispatchers.Default) {
                val map = HashMap<SplitDay, MutableList<ResistanceContainer>>()
                val it = iterator()
                while (it.hasNext()) {
                    val container = it.next()
                    val splitDay = container.splitDay() ?: continue

                    // The first container for a day starts a new list, and later ones are appended
                    // in list order.
                    if (map.containsKey(splitDay)) {
                        map[splitDay]?.add(container)
                    } else {
                        map[splitDay] = mutableListOf(container)
                    }
                }
                map
            }
        }
    }
}
