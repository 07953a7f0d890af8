/*
 * Checks the program rules the app relies on. Each test builds models in code, acts on them and
 * compares them with assertEquals. A program is sent through the request shape, Gson JSON and the
 * response shape, then compared with what went in. Other tests cover a built-in program whose
 * weeks field is blank, cardio totals and time ranges that count only their own measure,
 * multiplying that makes separate copies, and copying that leaves the source unchanged.
 */
package com.ralrotia.smartfitness.model.program

import com.google.gson.Gson
import com.ralrotia.smartfitness.model.cardio.CardioContainer
import com.ralrotia.smartfitness.model.cardio.CardioProgram
import com.ralrotia.smartfitness.model.cardio.CardioType
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.model.cardio.activity.Cycling
import com.ralrotia.smartfitness.model.cardio.activity.Elliptical
import com.ralrotia.smartfitness.model.cardio.activity.Intensity
import com.ralrotia.smartfitness.model.cardio.activity.JumpingRope
import com.ralrotia.smartfitness.model.cardio.activity.RowingMachine
import com.ralrotia.smartfitness.model.cardio.activity.Running
import com.ralrotia.smartfitness.model.cardio.activity.StairClimbing
import com.ralrotia.smartfitness.model.cardio.activity.Swimming
import com.ralrotia.smartfitness.model.cardio.activity.SwimmingExercise
import com.ralrotia.smartfitness.model.cardio.activity.SwimmingStyle
import com.ralrotia.smartfitness.model.circuit.Circuit
import com.ralrotia.smartfitness.model.circuit.CircuitRound
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory
import com.ralrotia.smartfitness.model.resistance.set.DefaultSet
import com.ralrotia.smartfitness.network.request.program.ProgramRequest
import com.ralrotia.smartfitness.network.response.program.ApiFixedProgram
import com.ralrotia.smartfitness.network.response.program.ApiProgram
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules that saving, showing, multiplying and editing programs rest on. */
@RunWith(RobolectricTestRunner::class)
class ProgramRulesTest {

    /** A saved program as it goes to the server and comes back: model, request, JSON, response, model. */
    private fun roundTrip(program: Program): Program {
        // Gson maps JSON fields by name, so a field survives only if the request and ApiProgram
        // use the same name for it.
        val json = Gson().toJson(ProgramRequest(program).buildUpdate())
        // A null result from toProgram fails the test here through the !! rather than at a later
        // assertion.
        return Gson().fromJson(json, ApiProgram::class.java).toProgram()!!
    }

    /**
     * running leaves valueType at its default and sets only time. runningKm sets a distance and
     * marks it DISTANCE.
     */
    private fun running(seconds: Int) = Running().apply { time = seconds }

    private fun runningKm(km: Double) = Running().apply { distance = km; valueType = Cardio.ValueType.DISTANCE }

    @Test
    fun everyCardioActivityKeepsItsValuesThroughTheServerShape() {
        // One of each subtype, each with non-default values and an id, mixing time and distance,
        // so losing any field on the way makes the final comparison fail.
        val activities = listOf(
            Running(10.5, 2.0, 330).apply { id = 1; time = 300 },
            Cycling(7, 60, 80).apply { id = 2; distance = 12.5; valueType = Cardio.ValueType.DISTANCE },
            Elliptical(5, 3.5, 40, 60).apply { id = 3; time = 600 },
            RowingMachine(Intensity.HIGH, 125, 20, 28).apply { id = 4; distance = 2.0; valueType = Cardio.ValueType.DISTANCE },
            Swimming(SwimmingStyle.BUTTERFLY, SwimmingExercise.KICK, Intensity.MEDIUM).apply { id = 5; time = 900 },
            StairClimbing(4, 200, 30, 45).apply { id = 6; time = 420 },
            JumpingRope(Intensity.HIGH).apply { id = 7; time = 120 }
        )
        val program = Program(ProgramType.CARDIO, id = 9).apply {
            programInfo.programName = "Mix"
            programInfo.trainerName = "Dana"
            cardioProgram!!.addActivities(activities)
        }

        val back = roundTrip(program)
        assertEquals(ProgramType.CARDIO, back.programType)
        assertEquals(9, back.id)
        assertEquals("Mix", back.programInfo.programName)
        assertEquals("Dana", back.programInfo.trainerName)
        // flatMap over the program's containers must give back every activity in the order it was
        // added, each equal to the original.
        assertEquals(activities, back.cardioProgram!!.flatMap { it.cardios })
    }

    @Test
    fun aBuiltInProgramWhoseWeeksAreNoWholeNumberStillConverts() {
        val program = Gson().toJson(ProgramRequest(Program(ProgramType.CARDIO, id = 3)).buildUpdate())
        // The built request JSON is embedded as the nested program, while weeks is an empty string
        // where a number is expected.
        val json = """{"programName":"Starter","programLevel":1,"weeks":"","favourite":false,"programNeeds":[],"program":$program}"""
        assertEquals(0, Gson().fromJson(json, ApiFixedProgram::class.java).toFixedProgram().weeks)
    }

    @Test
    fun circuitRoundsKeepTheirOrderRestAndStations() {
        // A resistance station with one set of 12 reps at 20.0 kg, with ids on the resistance and
        // the set.
        val press = Resistance.create(Exercise(1001, "Machine chest press", category = ExerciseCategory.MACHINES)).apply {
            id = 13
            sets = mutableListOf(DefaultSet(id = 14, set = 3, rep = "12", kg = mutableListOf(20.0)))
        }
        val program = Program(ProgramType.CIRCUIT, id = 10).apply {
            circuitProgram!!.add(CircuitRound(11, 45).apply {
                add(Circuit(12, resistance = press))
                add(Circuit(15, cardio = Running(speed = 9.0).apply { id = 16; time = 180 }))
            })
            circuitProgram!!.add(CircuitRound(17, 90).apply {
                add(Circuit(18, cardio = Cycling(6, 70, 90).apply { id = 19; distance = 5.0; valueType = Cardio.ValueType.DISTANCE }))
            })
        }

        // Two rounds, with ids 11 and 17 and rests of 45 and 90, must come back in that order. The
        // first keeps its press station and running station, and the second its distance-based
        // cycling.
        val rounds = roundTrip(program).circuitProgram!!
        assertEquals(listOf(11, 17), rounds.map { it.id })
        assertEquals(listOf(45, 90), rounds.map { it.restDuration })
        assertEquals(listOf(12, 15), rounds[0].map { it.id })
        val back = rounds[0][0].resistance!!
        assertEquals(1001, back.exercise.id)
        // Only each set's rep and its kg() value are compared.
        assertEquals(listOf("12" to 20.0), back.sets.map { (it as DefaultSet).rep to it.kg() })
        assertEquals(program.circuitProgram!![0][1].cardio, rounds[0][1].cardio)
        assertEquals(program.circuitProgram!![1][0].cardio, rounds[1][0].cardio)
    }

    @Test
    fun cardioTotalsAndRunningTimesCountOnlyTheirOwnMeasure() {
        val program = CardioProgram().apply {
            addActivities(listOf(running(300), runningKm(2.5), running(180), runningKm(1.25), Cycling().apply { time = 600 }))
        }
        // Only the time-based runs add up: 300 + 180 = 480. The distances 2.5 + 1.25 = 3.75, and
        // the 600 s of cycling is left out.
        assertEquals(480, program.totalTime(CardioType.RUNNING))
        assertEquals(3.75, program.totalDistance(CardioType.RUNNING), 0.0)

        val container: CardioContainer = program.container(CardioType.RUNNING)!!
        // Ranges are cumulative within the running container and skip the other measure. Index 0
        // (300 s) runs 00:00–05:00, index 2 (180 s) runs 05:00–08:00, index 1 is a distance so its
        // time text is empty, and index 3 runs 2.50–3.75.
        assertEquals("00:00 - 05:00", container.timeTextAsync(0))
        assertEquals("05:00 - 08:00", container.timeTextAsync(2))
        assertEquals("", container.timeTextAsync(1))
        assertEquals("2.50 - 3.75", container.distanceTextAsync(3))
        // Running holds both measures, so it reads as MIXED; cycling holds only time.
        assertEquals(Cardio.ValueType.MIXED, program.valueTypeBy(CardioType.RUNNING))
        assertEquals(Cardio.ValueType.TIME, program.valueTypeBy(CardioType.CYCLING))
    }

    @Test
    fun multiplyingRepeatsActivitiesAndRoundsAsIndependentCopies() {
        val program = CardioProgram().apply { addActivities(listOf(running(60), runningKm(1.0), Cycling().apply { time = 120 })) }
        program.multiply(CardioType.RUNNING, 3)
        val runs = program.cardiosByType(CardioType.RUNNING)
        // Multiplying by 3 repeats the running sequence of 60 s then 1.0 km three times in order,
        // and cycling keeps its single activity.
        assertEquals(listOf(60, 0, 60, 0, 60, 0), runs.map { it.time })
        assertEquals(listOf(0.0, 1.0, 0.0, 1.0, 0.0, 1.0), runs.map { it.distance })
        assertEquals(1, program.cardiosByType(CardioType.CYCLING).size)
        (runs[2] as Running).speed = 12.0
        // Setting a speed on the third run changes only that run, which shows each repeat is its
        // own object.
        assertEquals(listOf(0.0, 0.0, 12.0, 0.0, 0.0, 0.0), runs.map { (it as Running).speed })
        program.multiply(CardioType.RUNNING, 1)
        // Multiplying by 1 adds nothing, so the six runs stay six.
        assertEquals(6, program.cardiosByType(CardioType.RUNNING).size)

        // A repeated round is a new round of new stations: no ids, the same rest.
        val round = CircuitRound(5, 30).apply { add(Circuit(6, cardio = running(60).apply { id = 7 })) }
        // The repeated round and its station have null ids and a copy of the activity. Changing
        // the copy's time leaves the source at 60.
        val repeated = round.multiply()
        assertNull(repeated.id)
        assertEquals(30, repeated.restDuration)
        assertNull(repeated[0].id)
        assertNull(repeated[0].cardio!!.id)
        repeated[0].cardio!!.time = 90
        assertEquals(60, round[0].cardio!!.time)
    }

    @Test
    fun anEditedCopyLeavesTheProgramItCameFromUntouched() {
        val cardio = Program(ProgramType.CARDIO, id = 3).apply {
            programInfo.programName = "A"
            cardioProgram!!.addActivities(listOf(running(60).apply { id = 4 }))
        }
        // Renaming, retiming and multiplying the copy must leave the source's name and times
        // unchanged, while the copy keeps the ids 3 and 4.
        val cardioCopy = cardio.copy()
        cardioCopy.programInfo.programName = "B"
        cardioCopy.cardioProgram!!.cardiosByType(CardioType.RUNNING)[0].time = 120
        cardioCopy.cardioProgram!!.multiply(CardioType.RUNNING, 2)
        assertEquals("A", cardio.programInfo.programName)
        assertEquals(listOf(60), cardio.cardioProgram!!.cardiosByType(CardioType.RUNNING).map { it.time })
        assertEquals(3, cardioCopy.id)
        assertEquals(4, cardioCopy.cardioProgram!!.cardiosByType(CardioType.RUNNING)[0].id)

        val circuit = Program(ProgramType.CIRCUIT, id = 8).apply {
            circuitProgram!!.add(CircuitRound(9, 60).apply { add(Circuit(10, cardio = running(60))) })
        }
        val circuitCopy = circuit.copy()
        circuitCopy.circuitProgram!![0].restDuration = 30
        circuitCopy.circuitProgram!![0][0].cardio!!.time = 90
        circuitCopy.circuitProgram!!.add(CircuitRound())
        assertEquals(1, circuit.circuitProgram!!.size)
        assertEquals(60, circuit.circuitProgram!![0].restDuration)
        assertEquals(60, circuit.circuitProgram!![0][0].cardio!!.time)
        // take(1) skips the empty round added to the copy. The copied round and station keep ids 9
        // and 10.
        assertEquals(listOf(9 to 10), circuitCopy.circuitProgram!!.take(1).map { it.id to it[0].id })
    }
}
