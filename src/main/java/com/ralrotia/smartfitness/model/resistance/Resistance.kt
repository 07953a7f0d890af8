/*
 * Models one exercise entry of a resistance program: the exercise, its workout method, the set
 * rows and the kg columns across them. applyWorkoutMethod rebuilds the rows for every method
 * except the super sets, which come from the two companion builders that flatten exercises into
 * SuperSet rows. The kg column helpers keep every row on the same selected column. The parcel form
 * stores each nullable id as a flag followed by the value.
 */
package com.ralrotia.smartfitness.model.resistance

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.model.resistance.core.WorkoutMethod
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory
import com.ralrotia.smartfitness.model.resistance.set.DefaultSet
import com.ralrotia.smartfitness.model.resistance.set.DropSet
import com.ralrotia.smartfitness.model.resistance.set.PercentSet
import com.ralrotia.smartfitness.model.resistance.set.PyramidSet
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet
import com.ralrotia.smartfitness.model.resistance.set.SuperSet
import com.ralrotia.smartfitness.model.resistance.set.SuperSetExercise
import java.io.Serializable

/**
 * One exercise entry of a program with its sets. The workout method decides the kind of every set:
 * DefaultSet (a single entry), SuperSet, DropSet, PercentSet or PyramidSet. A super set keeps its
 * first exercise in [exercise] and all of its exercises in each SuperSet.
 *
 * machineNumber 100 means no machine. dropSetMethodDataId and percentMethodDataId are the server
 * ids of the drop set and percent/pyramid method data.
 */
class Resistance(
    var id: Int? = null,
    val exercise: Exercise,
    private var workoutMethod: WorkoutMethod = WorkoutMethod.DEFAULT,
    var sets: MutableList<ResistanceSet> = mutableListOf(DefaultSet()),
    var note: String? = null,
    var machineNumber: Int = NO_MACHINE,
    var dropSetMethodDataId: Int? = null,
    var percentMethodDataId: Int? = null
) : Parcelable, Serializable {

    /**
     * Mirrors writeToParcel; the order must stay the same on both sides.
     */
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        id = parcel.readNullableInt(),
        exercise = parcel.readParcelable<Exercise>(Exercise::class.java.classLoader)!!,
        workoutMethod = WorkoutMethod.valueOf(parcel.readString()!!),
        sets = (parcel.readSerializable() as ArrayList<ResistanceSet>).toMutableList(),
        note = parcel.readString(),
        machineNumber = parcel.readInt(),
        dropSetMethodDataId = parcel.readNullableInt(),
        percentMethodDataId = parcel.readNullableInt()
    )

    /**
     * A super set of Squat and Lunge gives "Squat + Lunge"; a single entry gives the name of its
     * own exercise.
     */
    val title: String
        get() = exercises().joinToString(" + ") { it.name }

    val category: ExerciseCategory?
        get() = exercise.category

    /**
     * workoutMethod is private and is set only by the constructor and applyWorkoutMethod; this
     * method is how other code reads it.
     */
    fun workoutMethod(): WorkoutMethod = workoutMethod

    fun isSuperSet(): Boolean =
        workoutMethod == WorkoutMethod.SAME_MUSCLE_SUPERSET || workoutMethod == WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET

    /**
     * Every exercise of the entry: the super set's exercises in order, otherwise just [exercise].
     */
    fun exercises(): List<Exercise> {
        // Only the first row is checked. When it is not a SuperSet, or there are no rows, even a
        // super set falls back to [exercise].
        val superSet = sets.firstOrNull() as? SuperSet
        return if (isSuperSet() && superSet != null) superSet.exercises.map { it.exercise } else listOf(exercise)
    }

    /**
     * Appends the exercises to every set of a super set; other methods are left unchanged.
     */
    fun addSuperSetExercises(items: List<Exercise>) {
        if (!isSuperSet()) return
        // Rows of other kinds are skipped, and each SuperSet row gets its own new SuperSetExercise
        // for each item, so no two rows share an entry.
        sets.filterIsInstance<SuperSet>().forEach { superSet ->
            items.forEach { superSet.addExercise(SuperSetExercise(exercise = it)) }
        }
    }

    /**
     * Number of sets: the count of a default set, otherwise the number of set rows.
     */
    fun setCount(): Int = (sets.firstOrNull() as? DefaultSet)?.set ?: sets.size

    /**
     * Replaces the sets with [setCount] fresh sets of [method], keeping the kg columns and the
     * selected column. Super sets are built with sameMuscleTypeSuperSet or
     * differentMuscleTypeSuperSet instead, so those methods change nothing here.
     */
    fun applyWorkoutMethod(method: WorkoutMethod, setCount: Int = setCount()) {
        // Returns before changing anything, so the method and the rows stay as they were.
        if (method == WorkoutMethod.SAME_MUSCLE_SUPERSET || method == WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET) return
        // The column count and the selection are read from the old rows before those rows are
        // replaced.
        val columns = kgCount()
        val kgIndex = kgIndex()
        // A count of zero or less still gives one row.
        val count = setCount.coerceAtLeast(1)
        // Any other method collapses to one DefaultSet whose set field holds the count; a count of
        // 4 gives a single row with set 4, which setCount reads back as 4.
        val newSets: List<ResistanceSet> = when (method) {
            WorkoutMethod.DROP_SET -> (1..count).map { DropSet(set = it) }
            WorkoutMethod.PERCENT -> (1..count).map { PercentSet(set = it) }
            // A pyramid lowers the reps by two with each set, not below one.
            WorkoutMethod.PYRAMID -> (1..count).map {
                // With R standing for DEFAULT_REPS, rows one, two and three get R + 4, R + 2 and R
                // reps; later rows keep dropping by two and stop at 1.
                PyramidSet(set = it, rep = (ResistanceSet.DEFAULT_REPS + 4 - 2 * (it - 1)).coerceAtLeast(1).toString())
            }
            else -> listOf(DefaultSet(set = count))
        }
        // Each new row gets columns - 1 extra kg columns, so three old columns add two columns to
        // every row.
        newSets.forEach { set -> repeat(columns - 1) { set.addKgColumn() } }
        workoutMethod = method
        // The rows are replaced before kgIndex is assigned, because the setter writes to whatever
        // rows are current.
        sets = newSets.toMutableList()
        this.kgIndex = kgIndex
    }

    /**
     * Number of kg columns, at least one.
     */
    fun kgCount(): Int = sets.maxOfOrNull { it.kgCount() }?.coerceAtLeast(1) ?: 1

    /**
     * The selected kg column; assigning selects it in every set.
     */
    var kgIndex: Int
        get() = kgIndex()
        set(value) {
            // With no rows nothing is set, and the getter returns 0.
            sets.forEach { it.indexOfKg = value }
        }

    fun kgIndex(): Int = sets.firstOrNull()?.indexOfKg ?: 0

    /**
     * Adds a kg column to every set and selects it.
     */
    fun addKgValue() {
        // count is the widest row before the change. Each row grows until it has count + 1
        // columns, so narrower rows catch up: rows of 2 and 1 columns both end with 3, and index
        // 2, the new third column, is selected.
        val count = kgCount()
        sets.forEach { set ->
            while (set.kgCount() <= count) set.addKgColumn()
        }
        kgIndex = count
    }

    /**
     * A deep copy with the same ids; changing it leaves this resistance untouched.
     */
    fun copy(): Resistance = Resistance(
        id = id,
        exercise = exercise,
        workoutMethod = workoutMethod,
        sets = sets.map { it.copy() }.toMutableList(),
        note = note,
        machineNumber = machineNumber,
        dropSetMethodDataId = dropSetMethodDataId,
        percentMethodDataId = percentMethodDataId
    )

    override fun equals(other: Any?): Boolean {
        if (other !is Resistance) return false
        // Rows are compared as lists, so both their order and each set's own equals matter.
        return id == other.id && exercise == other.exercise && workoutMethod == other.workoutMethod &&
                sets == other.sets && note == other.note && machineNumber == other.machineNumber &&
                dropSetMethodDataId == other.dropSetMethodDataId && percentMethodDataId == other.percentMethodDataId
    }

    /**
     * Leaves out the two method data ids. They are a subset of what equals compares, so equal
     * objects still hash the same.
     */
    override fun hashCode(): Int = listOf(id, exercise, workoutMethod, sets, note, machineNumber).hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeNullableInt(id)
        parcel.writeParcelable(exercise, flags)
        parcel.writeString(workoutMethod.name)
        // The rows are copied into an ArrayList, which is Serializable and is the type the parcel
        // constructor casts back to.
        parcel.writeSerializable(ArrayList(sets))
        parcel.writeString(note)
        parcel.writeInt(machineNumber)
        parcel.writeNullableInt(dropSetMethodDataId)
        parcel.writeNullableInt(percentMethodDataId)
    }

    companion object {
        const val NO_MACHINE = 100

        @JvmField
        val CREATOR: Parcelable.Creator<Resistance> = object : Parcelable.Creator<Resistance> {
            override fun createFromParcel(parcel: Parcel): Resistance = Resistance(parcel)

            override fun newArray(size: Int): Array<Resistance?> = arrayOfNulls(size)
        }

        /**
         * A new entry with one default set.
         */
        fun create(exercise: Exercise): Resistance = Resistance(exercise = exercise)

        /**
         * Joins resistances of one muscle group into a super set of all their exercises, with as
         * many sets as the first of them.
         */
        fun sameMuscleTypeSuperSet(items: List<Resistance>): Resistance {
            // items must not be empty, because first() throws NoSuchElementException on an empty
            // list.
            val first = items.first()
            // The result has no id, no note and no method data ids. exercises() flattens each
            // input, so an input that is already a super set adds all its exercises: [A] and [B +
            // C] give A, B, C.
            return Resistance(
                exercise = first.exercise,
                workoutMethod = WorkoutMethod.SAME_MUSCLE_SUPERSET,
                sets = superSets(first.setCount(), items.flatMap { it.exercises() }),
                machineNumber = first.machineNumber
            )
        }

        /**
         * Turns [base] into a super set with exercises of other muscle groups; it keeps its id,
         * note and machine number.
         */
        fun differentMuscleTypeSuperSet(base: Resistance, items: List<Exercise>): Resistance = Resistance(
            id = base.id,
            exercise = base.exercise,
            workoutMethod = WorkoutMethod.DIFFERENT_MUSCLE_SUPERSET,
            sets = superSets(base.setCount(), base.exercises() + items),
            note = base.note,
            machineNumber = base.machineNumber
        )

        /**
         * Rows are numbered from 1 and each gets its own SuperSetExercise objects; a count below 1
         * gives one row.
         */
        private fun superSets(count: Int, exercises: List<Exercise>): MutableList<ResistanceSet> =
            (1..count.coerceAtLeast(1)).map { number ->
                SuperSet(set = number, exercises = exercises.map { SuperSetExercise(exercise = it) }.toMutableList())
            }.toMutableList()

        /**
         * Reads the flag first, and reads the value only when the flag is not 0.
         */
        private fun Parcel.readNullableInt(): Int? = if (readInt() == 0) null else readInt()

        private fun Parcel.writeNullableInt(value: Int?) {
            // Null is written as a single 0, and a value as 1 followed by the value, so 7 writes 1
            // and then 7.
            if (value == null) writeInt(0) else {
                writeInt(1)
                writeInt(value)
            }
        }
    }
}
