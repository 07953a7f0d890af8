/*
 * Represents a nutrition plan with its date, type, meals, notes and calorie total, and serves it
 * as a dated item for a two-column list. The parcel layout is id, date as a Serializable, name,
 * type, a meal count followed by that many meals, notes, calories and image URL. writeToParcel and
 * the CREATOR walk this sequence field by field. An empty name falls back to a localized default
 * through the App instance.
 */
package com.ralrotia.smartfitness.model.nutrition.plans

import android.os.Parcel
import android.os.Parcelable
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.ui.common.datedTwoColumnList.DatedTwoColumnItem
import java.util.Date

data class Plan(
        val id: Int = 0,
        val date: Date,
        val name: String = "",
        val type: PlanType,
        val meals: List<Meal>,
        val notes: String,
        val totalCalories: Int,
        override val imageUrl: String = "") : Parcelable, DatedTwoColumnItem {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Plan> {
            override fun createFromParcel(parcel: Parcel): Plan {
                // IMPORTANT! THE ORDER OF WRITE TO PARCEL AND CREATE FROM PARCEL HERE MUST BE THE SAME!
                return Plan(
                        parcel.readInt(), // id
                        parcel.readSerializable() as Date, // date
                        parcel.readString() ?: "", // name
                        PlanType.CREATOR.createFromParcel(parcel), // planType
                        mutableListOf<Meal>().also { meals ->
                            repeat((0 until parcel.readInt()).count()) {
                                // The count read just before decides how many Meal records are
                                // read, so each meal must consume exactly what its own
                                // writeToParcel wrote.
                                meals.add(Meal.CREATOR.createFromParcel(parcel))
                            }
                        }, // meals
                        parcel.readString() ?: "", // notes
                        parcel.readInt(), // calories
                        parcel.readString() ?: "",  // imageUrl
                )
            }

            override fun newArray(i: Int): Array<Plan?> = arrayOfNulls(i)
        }
    }

    /**
     * Unlike MealEntry, a plan counts as unsaved only when its id is the default 0.
     */
    fun isNew(): Boolean = id == 0

    override val builtAt: Date = date

    /**
     * This is computed once at construction, so the fallback uses the App resources' locale at
     * that moment.
     */
    override val defaultName: String = name.ifEmpty {
        App.instance.getString(R.string.default_general_plan_name)
    }

    fun buildMealBoxes(): List<MealBox> {
        return meals.map { it.buildMealBox() }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // IMPORTANT! THE ORDER OF CREATE FROM PARCEL AND WRITE TO PARCEL HERE MUST BE THE SAME!
        parcel.writeInt(id)
        parcel.writeSerializable(date)
        parcel.writeString(name)
        type.writeToParcel(parcel, i)
        // The size must come before the meals so the reader knows how many to read.
        parcel.writeInt(meals.size)
        meals.forEach { meal ->
            meal.writeToParcel(parcel, i)
        }
        parcel.writeString(notes)
        parcel.writeInt(totalCalories)
        parcel.writeString(imageUrl)
    }
}
