/*
 * Turns one cardio activity received from the server into the app's Cardio model. map() picks the
 * activity type from activityId and builds the matching subclass from the shared resistance,
 * inclination and pace text slots, whose meaning differs per activity. It then sets the fields
 * every activity shares. Private String? extensions parse those slots leniently, so missing, blank
 * or unparsable text becomes 0 rather than an error. ApiCardioContainer calls map() for each entry
 * and drops the nulls.
 */
package com.ralrotia.smartfitness.network.response.cardio

import com.ralrotia.smartfitness.extensions.toSecond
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

/**
 * One cardio activity. Each activity puts its own values into the shared resistance, inclination
 * and pace slots (see CardioRequest); imageName "ic_distance" marks a distance-valued activity.
 */
class ApiCardio(
    val id: Int? = null,
    val activityId: String = "",
    val imageName: String = "",
    val timeText: String = "00:00",
    val distance: String? = null,
    val resistance: String? = null,
    val inclination: String? = null,
    val pace: String? = null
) {
    /**
     * The activity these slots describe, the inverse of CardioRequest; null for an unknown
     * activity. Unreadable numbers count as 0.
     */
    @Suppress("USELESS_ELVIS")
    fun map(): Cardio? {
        // An activityId that CardioType does not recognise ends the mapping here, before any slot
        // is read.
        val type = CardioType.fromApiKey(activityId) ?: return null
        // The when has no else branch, so a new CardioType entry will not compile until it gets a
        // case here.
        val cardio: Cardio = when (type) {
            // Running reads speed from the resistance slot and incline from the inclination slot,
            // both as decimals, and reads its pace slot as time text.
            CardioType.RUNNING -> Running(
                speed = resistance.toDoubleValue(),
                incline = inclination.toDoubleValue(),
                paceSeconds = pace.toSeconds()
            )
            // Cycling keeps an integer resistance and reads its rpm range from the inclination
            // slot, so "60 - 80" gives rpmFirst 60 and rpmSecond 80.
            CardioType.CYCLING -> Cycling(resistance = resistance.toIntValue()).apply {
                inclination.toRange().let { (first, second) -> rpmFirst = first; rpmSecond = second }
            }
            // Elliptical reads its spm range from the pace slot instead.
            CardioType.ELLIPTICAL -> Elliptical(resistance = resistance.toIntValue(), incline = inclination.toDoubleValue()).apply {
                pace.toRange().let { (first, second) -> spmFirst = first; spmSecond = second }
            }
            // Rowing shifts the slots: resistance holds an intensity key, inclination holds the
            // pace time, and pace holds the spm range.
            CardioType.ROWING_MACHINE -> RowingMachine(
                intensity = Intensity.fromApiKey(resistance),
                paceSeconds = inclination.toSeconds()
            ).apply {
                pace.toRange().let { (first, second) -> spmFirst = first; spmSecond = second }
            }
            // Swimming stores three keys, one per slot, each resolved by its own enum.
            CardioType.SWIMMING -> Swimming(
                style = SwimmingStyle.fromApiKey(resistance),
                exercise = SwimmingExercise.fromApiKey(inclination),
                intensity = Intensity.fromApiKey(pace)
            )
            // Steps come from the inclination slot through toIntValue, so "120.0" gives 120.
            CardioType.STAIR_CLIMBING -> StairClimbing(resistance = resistance.toIntValue(), steps = inclination.toIntValue()).apply {
                pace.toRange().let { (first, second) -> spmFirst = first; spmSecond = second }
            }
            // Only the intensity key is read; inclination and pace are ignored.
            CardioType.JUMPING_ROPE -> JumpingRope(intensity = Intensity.fromApiKey(resistance))
        }
        // Fields common to every activity are set after the subclass exists, so each branch above
        // handles only its own slots.
        return cardio.apply {
            id = this@ApiCardio.id
            time = (timeText ?: "00:00").toSeconds()
            // Stair climbing sends no distance.
            distance = this@ApiCardio.distance.toDoubleValue()
            // Any other image name gives a time-valued activity.
            valueType = if (imageName == DISTANCE_IMAGE) Cardio.ValueType.DISTANCE else Cardio.ValueType.TIME
        }
    }

    private fun String?.toDoubleValue(): Double = this?.trim()?.toDoubleOrNull() ?: 0.0

    /**
     * The text is parsed as a decimal and then truncated, so "12.7" gives 12 and "12.0" gives 12,
     * where toIntOrNull would reject both.
     */
    private fun String?.toIntValue(): Int = this?.trim()?.toDoubleOrNull()?.toInt() ?: 0

    /**
     * Null or blank text returns 0 without reaching toSecond.
     */
    private fun String?.toSeconds(): Int = if (this.isNullOrBlank()) 0 else toSecond()

    /**
     * "60 - 80" gives 60 and 80.
     */
    private fun String?.toRange(): Pair<Int, Int> {
        // Each part goes through toIntValue, which trims it, so spaces around the dash do not
        // matter; null gives an empty list.
        val parts = this?.split("-")?.map { it.toIntValue() } ?: listOf()
        // Missing parts become 0: "70" gives (70, 0) and null gives (0, 0).
        return Pair(parts.getOrElse(0) { 0 }, parts.getOrElse(1) { 0 })
    }

    companion object {
        const val DISTANCE_IMAGE = "ic_distance"
    }
}
