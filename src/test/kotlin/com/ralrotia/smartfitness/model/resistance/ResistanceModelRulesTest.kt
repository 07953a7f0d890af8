/*
 * Checks the resistance model's rules on plain objects, using Robolectric only for the application
 * context that the rep range and rep text need. The picker test ties a new set's defaults and the
 * two parts of a kg value to the ranges the pickers offer. The method test converts one resistance
 * to pyramid sets, then to drop sets, then merges it into a super set. The kg test adds a column
 * and switches the selected one. The copy test edits a copied program and then reads the original
 * back.
 */
package com.ralrotia.smartfitness.model.resistance

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.core.SplitDay
import com.ralrotia.smartfitness.model.resistance.core.WorkoutMethod
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.model.resistance.set.DefaultSet
import com.ralrotia.smartfitness.model.resistance.set.DropSet
import com.ralrotia.smartfitness.model.resistance.set.PercentSet
import com.ralrotia.smartfitness.model.resistance.set.PyramidSet
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet
import com.ralrotia.smartfitness.model.resistance.set.SuperSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The resistance model rules the editor's set pickers, methods, kg columns and discarding rest on. */
@RunWith(RobolectricTestRunner::class)
class ResistanceModelRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val press = Exercise(1001, "Machine chest press")
    private val fly = Exercise(1002, "Pec deck fly")

    @Test
    fun thePickersOfferEveryValueANewSetStartsWithAndMaxRepsRoundTrip() {
        val set = DefaultSet()
        assertTrue(set.set in ResistanceSet.setsRange)
        assertTrue(set.rep in ResistanceSet.repsRange(context))
        assertTrue("${PercentSet().percent}%" in ResistanceSet.percentRange)
        // The rep picker's last entry is stored as maxRep, which is shown as that entry again.
        assertEquals(ResistanceSet.repsRange(context).last(), ResistanceSet.repValueText(context, ResistanceSet.maxRep.toString()))
        // A kg value is picked as its whole and its fractional part.
        val kg = 42.75
        // 42.75 splits into "42", which the whole-kg picker must list, and the Double 0.75 printed
        // as "0.75", which the fractional picker must list as text.
        assertTrue(kg.toInt().toString() in ResistanceSet.kgsBigRange)
        assertTrue((kg - kg.toInt()).toString() in ResistanceSet.kgsSmallRange)
    }

    @Test
    fun aWorkoutMethodRebuildsTheSetsKeepingTheirCountAndKgColumns() {
        // The resistance gets four sets and a second kg column before any method is applied, so
        // the checks below show that both survive the rebuild.
        val resistance = Resistance.create(press).apply {
            (sets.single() as DefaultSet).set = 4
            addKgValue()
        }
        resistance.applyWorkoutMethod(WorkoutMethod.PYRAMID)
        assertEquals(WorkoutMethod.PYRAMID, resistance.workoutMethod())
        val reps = resistance.sets.map { (it as PyramidSet).rep.toInt() }
        assertEquals(4, reps.size)
        // Reps must fall strictly from set to set. Sorting descending and dropping duplicates
        // leaves the list unchanged only in that case, as for 12, 10, 8, 6.
        assertEquals(reps.sortedDescending().distinct(), reps)
        // Each of the four pyramid sets keeps both kg columns, and the second column stays
        // selected.
        assertEquals(listOf(2, 2, 2, 2), resistance.sets.map { it.kgCount() })
        assertEquals(1, resistance.kgIndex)

        resistance.applyWorkoutMethod(WorkoutMethod.DROP_SET)
        assertEquals(4, resistance.setCount())
        // Switching again, to drop sets, keeps the count of 4 and gives the first set the minimum
        // number of drop values.
        assertEquals(ResistanceSet.minDrops, (resistance.sets.first() as DropSet).valueCount())

        // The super set lists the exercises in the order given and has 4 sets, the count the press
        // resistance carried.
        val superSet = Resistance.sameMuscleTypeSuperSet(listOf(resistance, Resistance.create(fly)))
        assertEquals(listOf(press, fly), superSet.exercises())
        assertEquals(4, superSet.setCount())
    }

    @Test
    fun aNewKgColumnReachesEverySetAndTheSelectedColumnIsTheOneEdited() {
        // A super set built from two fresh resistances starts on column 0, which is where 20.0 is
        // written, as the read after kgIndex = 0 below shows.
        val superSet = Resistance.sameMuscleTypeSuperSet(listOf(Resistance.create(press), Resistance.create(fly)))
        (superSet.sets[0] as SuperSet).updateKg(1, 20.0)
        // addKgValue gives every set a new column and selects it. Later updateKg and kg calls then
        // act on column 1, while column 0 still holds 20.0.
        superSet.addKgValue()
        assertEquals(1, superSet.kgIndex)
        assertTrue(superSet.sets.all { it.kgCount() == 2 })
        (superSet.sets[0] as SuperSet).updateKg(1, 25.0)
        assertEquals(25.0, (superSet.sets[0] as SuperSet).kg(1), 0.0)
        // Reselecting column 0 makes kg return the earlier value, so each column is stored apart.
        superSet.kgIndex = 0
        assertEquals(20.0, (superSet.sets[0] as SuperSet).kg(1), 0.0)
    }

    @Test
    fun changingACopyLeavesTheProgramItWasCopiedFromAlone() {
        // A RESISTANCE program has a non-null resistanceProgram, and each added exercise starts
        // with one default set.
        val program = Program(ProgramType.RESISTANCE)
        program.resistanceProgram!!.addExercise(MuscleGroup.CHEST, press)
        program.resistanceProgram!!.addExercise(MuscleGroup.LEGS, fly)

        // Every change below goes to the copy: split days, an extra chest exercise, and the legs
        // set count raised to 5.
        val copy = program.copy()
        copy.resistanceProgram!!.setSplitDays(mapOf(SplitDay.A to listOf(MuscleGroup.CHEST), SplitDay.B to listOf(MuscleGroup.LEGS)))
        copy.resistanceProgram!!.addExercise(MuscleGroup.CHEST, fly)
        (copy.resistanceProgram!!.resistances(MuscleGroup.LEGS).single().sets.single() as DefaultSet).set = 5

        // The original must still have no split days, one chest exercise and a legs set count of
        // 3, the value a new set starts with. Any list or set object shared with the copy would
        // fail one of these checks.
        val original = program.resistanceProgram!!
        assertNull(original.splitDayByMuscleType(MuscleGroup.CHEST))
        assertEquals(listOf<SplitDay>(), original.splitDays())
        assertEquals(1, original.resistances(MuscleGroup.CHEST).size)
        assertEquals(3, (original.resistances(MuscleGroup.LEGS).single().sets.single() as DefaultSet).set)
    }
}
