/*
 * Holds an ordered list of cardio rows of one cardio type, and derives totals and per-row range
 * labels from that list. Time sums count only rows whose value type is TIME, and distance sums
 * count only DISTANCE rows. The add, multiply, remove, swap and replace methods change the list in
 * place. Each label is built from the rows before the given index, so reordering rows changes the
 * labels. Parcel writing and the CREATOR use the same field order: id, type, row count, then each
 * row.
 */
package com.ralrotia.smartfitness.model.cardio

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import java.io.Serializable
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class CardioContainer(
    var id: Int = 0,
    var cardioType: CardioType,
    var cardios: MutableList<Cardio> = mutableListOf()
) : Parcelable, Serializable {

    fun add(activity: Cardio) {
        cardios.add(activity)
    }

    /**
     * The list is snapshotted first so the copies appended during the loop are not copied again.
     * For example, count 3 on [A, B] gives [A, B, A', B', A'', B'']. A count of 0 or 1 leaves the
     * list unchanged.
     */
    fun multiply(count: Int) {
        cardios.toList().let { oldList ->
            for (i in 1 until count) {
                oldList.forEach { add(it.copy()) }
            }
        }
    }

    fun remove(activity: Cardio) {
        // Copies made by multiply are equal by value, so the row is removed by identity.
        cardios.removeAll { it === activity }
    }

    fun swap(from: Int, to: Int) = Collections.swap(cardios, from, to)

    /**
     * Returns the value type shared by every row. Returns MIXED when the list is empty or when any
     * row differs from the first.
     */
    fun valueType(): Cardio.ValueType {
        if (cardios.isEmpty()) {
            return Cardio.ValueType.MIXED
        }
        val value = cardios.first().valueType
        for (i in 1 until cardios.size) {
            if (value != cardios[i].valueType) {
                return Cardio.ValueType.MIXED
            }
        }
        return value
    }

    /**
     * runBlocking waits for the result, so the calling thread stays blocked while the sum runs on
     * Dispatchers.Default.
     */
    fun totalTimeAsync(): Int = runBlocking { withContext(Dispatchers.Default) { totalTime() } }
    private fun totalTime(): Int {
        var value = 0
        cardios.forEach {
            if (it.valueType == Cardio.ValueType.TIME) {
                value += it.time
            }
        }
        return value
    }

    fun timeTextAsync(cardioIndex: Int): String =
        runBlocking { withContext(Dispatchers.Default) { timeText(cardioIndex) } }

    /**
     * Example: rows TIME 60, DISTANCE 2.0, TIME 120. Index 2 gives a start of 60, because the
     * distance row is skipped, and an end of 180; both are formatted with timeText. An
     * out-of-range index or a non-TIME row yields an empty string.
     */
    private fun timeText(cardioIndex: Int): String {
        if (cardioIndex < 0 || cardioIndex >= cardios.size || cardios[cardioIndex].valueType != Cardio.ValueType.TIME) {
            return ""
        }
        var initTime = 0
        for (i in 0 until cardioIndex) {
            if (cardios[i].valueType == Cardio.ValueType.TIME) {
                initTime += cardios[i].time
            }
        }
        return "${initTime.timeText()} - ${(initTime + cardios[cardioIndex].time).timeText()}"
    }

    fun totalDistanceAsync(): Double =
        runBlocking { withContext(Dispatchers.Default) { totalDistance() } }

    private fun totalDistance(): Double {
        var value = 0.0
        cardios.forEach {
            if (it.valueType == Cardio.ValueType.DISTANCE) {
                value += it.distance
            }
        }
        return value
    }

    fun distanceTextAsync(cardioIndex: Int): String =
        runBlocking { withContext(Dispatchers.Default) { distanceText(cardioIndex) } }

    private fun distanceText(cardioIndex: Int): String {
        if (cardioIndex < 0 || cardioIndex >= cardios.size || cardios[cardioIndex].valueType != Cardio.ValueType.DISTANCE) {
            return ""
        }
        var initDistance = 0.0
        for (i in 0 until cardioIndex) {
            if (cardios[i].valueType == Cardio.ValueType.DISTANCE) {
                initDistance += cardios[i].distance
            }
        }
        // Example: earlier distance rows summing to 1.5 and this row at 2.25 give "1.50 - 3.75".
        // String.format without a locale uses the default locale for the decimal separator.
        return "${String.format("%.2f", initDistance)} - ${String.format("%.2f", initDistance + cardios[cardioIndex].distance)}"
    }

    /**
     * The call is ignored when the index is out of range or when the new row's type differs from
     * the container's type. Otherwise the passed row is mutated to take over the old row's id.
     */
    fun replace(index: Int, cardio: Cardio) {
        if (index in cardios.indices && cardio.cardioType == cardioType) {
            cardio.id = cardios[index].id
            cardios[index] = cardio
        }
    }

    /**
     * Each row is copied, so editing the new container's list leaves this one's list untouched.
     */
    fun copy(): CardioContainer {
        return CardioContainer(id, cardioType).apply {
            this@CardioContainer.cardios.forEach { cardio -> add(cardio.copy()) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order must match the read order in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(id)
        cardioType.writeToParcel(this, flags)
        writeInt(cardios.size)
        cardios.forEach { writeParcelable(it, flags) }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CardioContainer> = object : Parcelable.Creator<CardioContainer> {

            override fun createFromParcel(parcel: Parcel): CardioContainer = parcel.run {
                CardioContainer(
                    id = readInt(),
                    cardioType = CardioType.CREATOR.createFromParcel(this@run),
                    cardios = MutableList(readInt()) { readParcelable<Cardio>(CardioContainer::class.java.classLoader)!! }
                )
            }

            override fun newArray(size: Int): Array<CardioContainer?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The id stays 0 and the optional row becomes the first entry.
         */
        fun create(activityType: CardioType, activity: Cardio? = null): CardioContainer {
            return CardioContainer(cardioType = activityType).also {
                if (activity != null) {
                    it.add(activity)
                }
            }
        }
    }
}
