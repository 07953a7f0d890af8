/*
 * Keeps an ordered, mutable list of resistances under one ResistanceGroup, and exposes the group's
 * split day, muscle group and order number through it. Editing methods find entries by list index
 * or by indexOf equality, and do nothing when an entry is missing. They can merge entries into
 * supersets or split a same-muscle superset back into single exercises. Parcel writing and reading
 * must follow the same field order: id flag and id, then group, then count and resistances.
 */
package com.ralrotia.smartfitness.model.resistance

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.core.SplitDay
import com.ralrotia.smartfitness.model.resistance.core.WorkoutMethod
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.io.Serializable
import java.util.Collections

/**
 * Class exists for storing of different [Resistance]s with the same [MuscleGroup] and [SplitDay]
 */
class ResistanceContainer(
    var id: Int? = null,
    var group: ResistanceGroup,
    var resistances: MutableList<Resistance> = mutableListOf()
) : Parcelable, Serializable {
    /**
     * Reads fields in the order writeToParcel writes them; the id is read only when the preceding
     * flag is non-zero.
     */
    private constructor(parcel: Parcel) : this(
        id = if(parcel.readInt() == 0) null else parcel.readInt(),
        group = ResistanceGroup.CREATOR.createFromParcel(parcel),
        resistances = MutableList(parcel.readInt()) { Resistance.CREATOR.createFromParcel(parcel) }
    )

    fun muscleGroup() = group.muscleGroup
    fun splitDay() = group.splitDay
    fun orderNumber() = group.orderNumber

    /**
     * The group and the resistance list are copied too, so setSplitDay on the copy leaves the
     * original alone.
     */
    fun copy() = ResistanceContainer(
        id = id, group = group.run { ResistanceGroup(id, splitDay, muscleGroup, orderNumber) },
        resistances = resistances.map { it.copy() }.toMutableList()
    )

    fun clearSplitDay() {
        setSplitDay(null)
    }

    /**
     * Mutates the held group object, so anything else sharing that group sees the change too.
     */
    fun setSplitDay(splitDay: SplitDay?) {
        group.splitDay = splitDay
    }

    fun addResistance(resistance: Resistance) {
        resistances.add(resistance)
    }

    /**
     * The parameter shadows the property, so this iterates the argument and appends each item to
     * the container's own list.
     */
    fun addResistances(resistances: List<Resistance>) {
        resistances.forEach {
            addResistance(it)
        }
    }

    /**
     * Removes only the first element equal to the argument; absent items leave the list unchanged.
     */
    fun delete(resistance: Resistance) {
        resistances.remove(resistance)
    }

    /**
     * Out-of-range indices are ignored rather than thrown on.
     */
    fun swap(from: Int, to: Int) {
        if (from in resistances.indices && to in resistances.indices) {
            Collections.swap(resistances, from, to)
        }
    }

    fun createSameMuscleSuperSet(superSetItems: List<Resistance>) {
        // Takes the smallest current index among the items, e.g. items at 3 and 1 give 1. An item
        // not in the list yields -1, which becomes the minimum, and an empty list gives null
        // mapped to -1, so either case skips the merge.
        val firstIndex = superSetItems.map { it -> resistances.indexOf(it) }.minOrNull() ?: -1
        if (firstIndex >= 0) {
            val resistance = Resistance.sameMuscleTypeSuperSet(superSetItems)
            // All removed items sit at or after firstIndex, so removing them first keeps
            // firstIndex valid for the insert.
            resistances.removeAll(superSetItems)
            resistances.add(firstIndex, resistance)
        }

    }

    /**
     * An existing superset is extended in place; a plain resistance is replaced by a new superset.
     */
    fun configureDifferentMuscleSuperSet(exercise: Resistance, superSetItems: List<Exercise>) {

        if (exercise.isSuperSet()) addDifferentMuscleSuperSet(exercise, superSetItems)
        else createDifferentMuscleSuperSet(exercise, superSetItems)
    }

    /**
     * Replaces the base entry at its own position, so list order is kept.
     */
    private fun createDifferentMuscleSuperSet(baseExercise: Resistance, superSetItems: List<Exercise>) {
        val insertIndex = resistances.indexOf(baseExercise)
        if (insertIndex >= 0) {
            val resistance = Resistance.differentMuscleTypeSuperSet(baseExercise, superSetItems)
            resistances.removeAt(insertIndex)
            resistances.add(insertIndex, resistance)
        }
    }

    private fun addDifferentMuscleSuperSet(exercise: Resistance, newItems: List<Exercise>) {
        val index = resistances.indexOf(exercise)
        if (index >= 0) {
            resistances[index].addSuperSetExercises(newItems)
        }
    }

    /**
     * Only a same-muscle superset is split: each of its exercises becomes its own resistance,
     * inserted in order where the superset stood. Other methods leave the list unchanged.
     */
    fun unlinkSuperset(resistance: Resistance) {
        val index = resistances.indexOf(resistance)
        if (index >= 0) {
            val workoutMethod = resistance.workoutMethod()
            when (workoutMethod) {
                WorkoutMethod.SAME_MUSCLE_SUPERSET -> {
                    resistances.remove(resistance)
                    resistances.addAll(
                        index,
                        resistance.exercises().map { Resistance.create(it) }
                    )
                }
                else -> {

                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes 0 for a null id, or 1 followed by the id, so the reader can tell the two apart.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        group.writeToParcel(parcel, flags)
        parcel.writeInt(resistances.size)
        resistances.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResistanceContainer> = object : Parcelable.Creator<ResistanceContainer> {
            override fun createFromParcel(parcel: Parcel): ResistanceContainer {
                return ResistanceContainer(parcel)
            }

            override fun newArray(size: Int): Array<ResistanceContainer?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The new group has no id and order number 0; the resistance list starts empty.
         */
        fun create(muscleGroup: MuscleGroup, splitDay: SplitDay? = null): ResistanceContainer {
            return ResistanceContainer(group = ResistanceGroup.create(muscleGroup, splitDay))
        }

        fun create(muscleGroup: MuscleGroup, resistance: Resistance): ResistanceContainer {
            return ResistanceContainer(
                group = ResistanceGroup.create(muscleGroup),
                resistances = mutableListOf(resistance)
            )
        }

        /**
         * Copies the argument into a new mutable list, so later edits don't touch the caller's
         * list.
         */
        fun create(muscleGroup: MuscleGroup, resistances: List<Resistance>): ResistanceContainer {
            return ResistanceContainer(
                group = ResistanceGroup.create(muscleGroup),
                resistances = resistances.toMutableList()
            )
        }

    }

}
