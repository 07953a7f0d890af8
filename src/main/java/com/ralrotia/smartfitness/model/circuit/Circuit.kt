/*
 * Holds one circuit station that points at a resistance entry or a cardio activity, and offers
 * copies for editing and for duplication plus a Parcelable form. copy keeps every id, so saving a
 * copy updates the same records, while multiply clears the ids so the duplicate is stored as new.
 * Both methods copy the parts, so the result shares no mutable state with its source.
 */
package com.ralrotia.smartfitness.model.circuit

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.model.resistance.Resistance
import java.io.Serializable

/**
 * One station of a circuit round: a resistance exercise or a cardio activity.
 */
class Circuit(
    var id: Int? = null,
    var resistance: Resistance? = null,
    var cardio: Cardio? = null
) : Parcelable, Serializable {

    /**
     * Both flags only test the parts, so a station built through the constructor with both parts
     * or neither reports both or neither; create sets exactly one.
     */
    val isResistance: Boolean
        get() = resistance != null

    val isCardio: Boolean
        get() = cardio != null

    /**
     * A deep copy with the same ids.
     */
    fun copy(): Circuit = Circuit(id, resistance?.copy(), cardio?.copy())

    /**
     * A deep copy to add as a new station: the copy and its parts carry no ids.
     */
    fun multiply(): Circuit = Circuit(
        id = null,
        resistance = resistance?.copy()?.also { resistance ->
            resistance.id = null
            // The set ids are cleared as well, so no set of the duplicate carries an id of the
            // source.
            resistance.sets.forEach { it.id = null }
        },
        cardio = cardio?.copy()?.also { it.id = null }
    )

    override fun equals(other: Any?): Boolean =
        other is Circuit && id == other.id && resistance == other.resistance && cardio == other.cardio

    override fun hashCode(): Int = listOf(id, resistance, cardio).hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue carries a null id as null, and createFromParcel reads the three values back
        // in this order.
        parcel.writeValue(id)
        parcel.writeParcelable(resistance, flags)
        parcel.writeParcelable(cardio, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Circuit> = object : Parcelable.Creator<Circuit> {
            override fun createFromParcel(parcel: Parcel): Circuit = Circuit(
                id = parcel.readValue(Int::class.java.classLoader) as Int?,
                resistance = parcel.readParcelable(Resistance::class.java.classLoader),
                cardio = parcel.readParcelable(Cardio::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<Circuit?> = arrayOfNulls(size)
        }

        fun create(exercise: Resistance): Circuit = Circuit(resistance = exercise)

        fun create(cardioActivity: Cardio): Circuit = Circuit(cardio = cardioActivity)
    }
}
