/*
 * Carries the add-record screen's arguments to and from a Bundle: toBundle writes a required date
 * and an optional record under the keys "date" and "record", and fromBundle reads those same keys
 * back. The two methods must agree on keys and types. fromBundle fails when date is missing or
 * null, and leaves record null when its key is absent.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import java.io.Serializable
import java.util.Date

data class NutritionDiaryAddRecordFragmentArgs(
    val date: Date,
    val record: DiaryRecord? = null
) : NavArgs {
    fun toBundle() = Bundle().also {
        when {
            // java.util.Date implements Serializable but not Parcelable, so date is always stored
            // through the Serializable branch.
            Parcelable::class.java.isAssignableFrom(Date::class.java) -> {
                it.putParcelable("date", this.date as? Parcelable)
            }
            Serializable::class.java.isAssignableFrom(Date::class.java) -> {
                it.putSerializable("date", this.date as Serializable)
            }
            else -> throw UnsupportedOperationException(Date::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        when {
            // The runtime check picks putParcelable or putSerializable for DiaryRecord; if it
            // implements neither, nothing is written under "record" and fromBundle later yields a
            // null record.
            Parcelable::class.java.isAssignableFrom(DiaryRecord::class.java) -> {
                it.putParcelable("record", this.record as? Parcelable)
            }
            Serializable::class.java.isAssignableFrom(DiaryRecord::class.java) -> {
                // A null record is stored as a null value under the key, which fromBundle reads
                // back as null.
                it.putSerializable("record", this.record as? Serializable)
            }
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NutritionDiaryAddRecordFragmentArgs {
            // The class loader is set first so that the app's own Parcelable or Serializable
            // classes can be resolved when the bundle's values are read.
            bundle.classLoader = NutritionDiaryAddRecordFragmentArgs::class.java.classLoader
            val __date : Date?
            if (bundle.containsKey("date")) {
                if (Parcelable::class.java.isAssignableFrom(Date::class.java) ||
                    Serializable::class.java.isAssignableFrom(Date::class.java)) {
                    // bundle.get is untyped, so a value of another type stored under "date" fails
                    // this cast with a ClassCastException.
                    __date = bundle.get("date") as Date?
                } else {
                    throw UnsupportedOperationException(Date::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__date == null) {
                    throw IllegalArgumentException("Argument \"date\" is marked as non-null but was passed a null value.")
                }
            } else {
                // date has no default, so a bundle without it cannot build these arguments.
                throw IllegalArgumentException("Required argument \"date\" is missing and does not have an android:defaultValue")
            }
            val __record : DiaryRecord?
            if (bundle.containsKey("record")) {
                if (Parcelable::class.java.isAssignableFrom(DiaryRecord::class.java) ||
                    Serializable::class.java.isAssignableFrom(DiaryRecord::class.java)) {
                    __record = bundle.get("record") as DiaryRecord?
                } else {
                    throw UnsupportedOperationException(DiaryRecord::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // An absent key gives the same null default as the constructor's record parameter.
                __record = null
            }
            return NutritionDiaryAddRecordFragmentArgs(__date, __record)
        }
    }
}
