/*
 * Models one cardio activity: its type, an optional id, time, distance and which of those values
 * it tracks. It can be passed between components as a Parcelable. writeToParcel and CREATOR must
 * keep the same field order, and create maps a CardioType to a specific subclass instance.
 */
package com.ralrotia.smartfitness.model.cardio.activity

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.model.cardio.CardioType
import java.io.Serializable

open class Cardio(val cardioType: CardioType, var id: Int? = null, var time: Int = 0, var distance: Double = 0.0, var valueType: ValueType = ValueType.TIME) : Parcelable, Serializable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Cardio> = object : Parcelable.Creator<Cardio> {
            override fun createFromParcel(parcel: Parcel): Cardio {
                // Arguments are evaluated left to right, so the presence flag is read first, and
                // the id is read only when that flag is nonzero.
                return Cardio(CardioType.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readInt(),
                        parcel.readDouble(),
                        ValueType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<Cardio?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Any type not listed here falls back to Running().
         */
        fun create(activityType: CardioType): Cardio =
                when (activityType) {
                    CardioType.RUNNING -> Running()
                    CardioType.CYCLING -> Cycling()
                    CardioType.ELLIPTICAL -> Elliptical()
                    CardioType.ROWING_MACHINE -> RowingMachine()
                    CardioType.STAIR_CLIMBING -> StairClimbing()
                    CardioType.SWIMMING -> Swimming()
                    CardioType.JUMPING_ROPE -> JumpingRope()
                    else -> Running()
                }
    }

    enum class StateType {
        INACTIVE,
        ACTIVATED,
        SELECTED
    }

    enum class ValueType {
        MIXED,
        TIME,
        DISTANCE
    }


    /**
     * Two Cardio objects are equal only when all five fields match; anything else falls back to
     * the default equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Cardio) {
            return this.id == other.id &&
                    this.cardioType == other.cardioType &&
                    this.time == other.time &&
                    this.distance == other.distance &&
                    this.valueType == other.valueType
        }
        return super.equals(other)
    }

    /**
     * The base class always reports false; subclasses may override it.
     */
    open val isEdited: Boolean get() = false

    open fun copy() = this

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        cardioType.writeToParcel(parcel, flags)
        // A presence flag precedes the id; a missing id is written as the flag 0 alone
        val id = id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeInt(time)
        parcel.writeDouble(distance)
        // The enum is stored by name so that valueOf can restore it, which means renaming a
        // constant would break reading it back.
        parcel.writeString(valueType.name)
    }
}
