/*
 * Holds a meal type with a base entry and extra entries. buildMealBox and swap both turn every
 * ADDITIONAL entry into BASE and cut the entry list at each BASE index, so each group runs from
 * one BASE up to the next. buildMealBox wraps these groups in a MealBox, while swap reorders them
 * and writes the result back into base and extraEntries.
 */
package com.ralrotia.smartfitness.model.nutrition.plans

import android.os.Parcel
import android.os.Parcelable
import java.util.Collections

data class Meal(
    val id: Int = 0,
    val mealType: MealType,
    var base: MealEntry,
    var extraEntries: List<MealEntry>,
    var isExpanded: Boolean = false,
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: id, meal type, base, a count followed by that many
     * extra entries, then isExpanded as 0 or 1.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        MealType.CREATOR.createFromParcel(parcel),
        MealEntry.CREATOR.createFromParcel(parcel),
        MutableList(parcel.readInt()) {
            MealEntry.CREATOR.createFromParcel(parcel)
        },
        parcel.readInt() != 0
    )

    /**
     * Rebuilt on each access with base first, so it is never empty.
     */
    val allEntries: List<MealEntry> get() = listOf(base) + extraEntries

    fun buildMealBox(): MealBox {
        val allEntries = this.allEntries
            .map {
                if (it.type == MealEntryType.ADDITIONAL) it.copy(type = MealEntryType.BASE)
                else it.copy()
            }
        // Example: a base with extras [ADDITIONAL, ADDITIONAL] gives BASE indices [0, 1, 2] plus
        // size 3, so zipWithNext yields three one-entry meals. An entry of any other type stays
        // with the BASE entry before it.
        return allEntries
            .mapIndexedNotNull { index, e ->
                if (e.type == MealEntryType.BASE) index
                else null
            }
            .plus(allEntries.size)
            // each BASE entry starts a meal that runs up to the next BASE entry
            .zipWithNext { startIndex: Int, endIndex: Int ->
                Meal(
                    mealType = mealType,
                    base = allEntries[startIndex],
                    extraEntries = allEntries.subList(startIndex + 1, endIndex)
                )
            }
            .run {
                MealBox(
                    mealType.id,
                    mealType.description,
                    this
                )
            }
    }

    fun swap(from: Int, to: Int) {
        val allEntries = this.allEntries
            .map {
                if (it.type == MealEntryType.ADDITIONAL) it.copy(type = MealEntryType.BASE)
                else it.copy()
            }
        allEntries
            .mapIndexedNotNull { index, e ->
                if (e.type == MealEntryType.BASE) index
                else null
            }
            .plus(allEntries.size)
            .zipWithNext { startIndex: Int, endIndex: Int ->
                Meal(
                    mealType = mealType,
                    base = allEntries[startIndex],
                    extraEntries = allEntries.subList(startIndex + 1, endIndex)
                )
            }
            .toMutableList()
            .run {
                // from and to index groups, not entries, and an index outside the group list makes
                // Collections.swap throw IndexOutOfBoundsException.
                Collections.swap(this, from, to)
                // The first group's base is tagged BASE and every other group's base is tagged
                // ADDITIONAL, so the flattened list has exactly one BASE, at the front.
                mapIndexed { listIndex: Int, entry: Meal ->
                    entry.copy(
                        base = if (listIndex == 0) {
                            entry.base.copy(type = MealEntryType.BASE)
                        } else {
                            entry.base.copy(type = MealEntryType.ADDITIONAL)
                        }
                    )
                }
            }
            .run {
                map {
                    it.allEntries
                }.flatten()
            }.run {
                // Example: groups [A, B with extra b] after swap(0, 1) flatten to [B, A, b], so
                // base becomes B and extras become [A, b], with A tagged ADDITIONAL.
                base = first()
                extraEntries = subList(1, size)
            }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        mealType.writeToParcel(parcel, flags)
        base.writeToParcel(parcel, flags)

        // The count prefix tells the Parcel constructor how many extra entries to read.
        parcel.writeInt(extraEntries.size)
        extraEntries.forEach {
            it.writeToParcel(parcel, flags)
        }

        parcel.writeInt(if (isExpanded) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Meal> {
        override fun createFromParcel(parcel: Parcel) = Meal(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Meal?>(size)
    }
}
