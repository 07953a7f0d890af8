/*
 * Holds one custom program: its type, its server id, its descriptive info and, by default, only
 * the part that matches its type. It feeds the dated two-column list through builtAt, imageUrl and
 * defaultName. copy gives an independent twin for editing with the same ids, and isNew checks the
 * part of the program's own type for content. In a Parcel, the info goes as a Parcelable and the
 * three parts as Serializable, written and read in one fixed order.
 */
package com.ralrotia.smartfitness.model.program

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.model.cardio.CardioProgram
import com.ralrotia.smartfitness.model.circuit.CircuitProgram
import com.ralrotia.smartfitness.model.resistance.ResistanceProgram
import com.ralrotia.smartfitness.ui.common.datedTwoColumnList.DatedTwoColumnItem
import java.io.Serializable
import java.util.Date

/**
 * A custom program. A null id means the server has not stored it yet. A new program gets an empty
 * part of its own type, so Program(ProgramType.CARDIO).cardioProgram is never null.
 */
class Program(
    val programType: ProgramType,
    var id: Int? = null,
    var programInfo: ProgramInfo = ProgramInfo(),
    var resistanceProgram: ResistanceProgram? = if (programType == ProgramType.RESISTANCE) ResistanceProgram() else null,
    var cardioProgram: CardioProgram? = if (programType == ProgramType.CARDIO) CardioProgram() else null,
    var circuitProgram: CircuitProgram? = if (programType == ProgramType.CIRCUIT) CircuitProgram() else null
) : Parcelable, Serializable, DatedTwoColumnItem {

    /**
     * A new Date is built from buildingDate on every read, and the Date constructor takes that
     * value as milliseconds since the epoch.
     */
    override val builtAt: Date
        get() = Date(programInfo.buildingDate)

    val updatedAt: Date
        get() = Date(programInfo.updateDate)

    override val imageUrl: String
        get() = programInfo.imageUrl

    /**
     * The program name, or the localized default name of its type when it has none.
     */
    override val defaultName: String
        get() = programInfo.programName.ifEmpty {
            App.instance.getString(
                when (programType) {
                    ProgramType.RESISTANCE -> R.string.default_resistance_program_name
                    ProgramType.CIRCUIT -> R.string.default_circuit_program_name
                    ProgramType.CARDIO -> R.string.default_cardio_program_name
                }
            )
        }

    val traineeName: String
        get() = programInfo.traineeName

    val trainerName: String
        get() = programInfo.trainerName

    /**
     * True while the part of its type holds nothing yet: no exercise, activity or station.
     */
    fun isNew(): Boolean = when (programType) {
        ProgramType.RESISTANCE -> resistanceProgram?.isEmptyExercises() ?: true
        ProgramType.CARDIO -> cardioProgram?.all { it.cardios.isEmpty() } ?: true
        ProgramType.CIRCUIT -> circuitProgram?.isEmptyCircuits() ?: true
    }

    /**
     * A deep copy with the same ids, so edits on it stay off this program until it is saved.
     */
    fun copy(): Program = Program(
        programType = programType,
        id = id,
        programInfo = programInfo.run { ProgramInfo(programName, buildingDate, updateDate, traineeName, trainerName, imageUrl) },
        resistanceProgram = resistanceProgram?.copy(),
        cardioProgram = cardioProgram?.copy(),
        circuitProgram = circuitProgram?.copy()
    )

    override fun describeContents(): Int = 0

    /**
     * The parts go as Serializable; createFromParcel reads in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The type is written as its constant name, and valueOf on the reading side throws if no
        // constant has that name.
        parcel.writeString(programType.name)
        parcel.writeValue(id)
        parcel.writeParcelable(programInfo, flags)
        // Each part may be null; writeSerializable records the null and the reader gets null back.
        parcel.writeSerializable(resistanceProgram)
        parcel.writeSerializable(cardioProgram)
        parcel.writeSerializable(circuitProgram)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Program> = object : Parcelable.Creator<Program> {
            // Every argument is passed, so the constructor defaults never run here: a part that
            // was null when written stays null and does not become a fresh empty one.
            override fun createFromParcel(parcel: Parcel): Program = Program(
                programType = ProgramType.valueOf(parcel.readString()!!),
                id = parcel.readValue(Int::class.java.classLoader) as Int?,
                programInfo = parcel.readParcelable(ProgramInfo::class.java.classLoader)!!,
                resistanceProgram = parcel.readSerializable() as ResistanceProgram?,
                cardioProgram = parcel.readSerializable() as CardioProgram?,
                circuitProgram = parcel.readSerializable() as CircuitProgram?
            )

            override fun newArray(size: Int): Array<Program?> = arrayOfNulls(size)
        }
    }
}
