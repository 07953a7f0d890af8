/*
 * Converts one Cardio model into an ApiCardio by choosing a builder from its cardioType. Each
 * builder casts the cardio to its concrete activity class and packs that activity's fields into
 * the shared ApiCardio slots resistance, inclination and pace, whose meaning differs per activity.
 * Create and update currently give identical output. The icon name depends only on the cardio's
 * value type.
 */
package com.ralrotia.smartfitness.network.request.cardio

import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.model.cardio.CardioType
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.model.cardio.activity.Cycling
import com.ralrotia.smartfitness.model.cardio.activity.Elliptical
import com.ralrotia.smartfitness.model.cardio.activity.JumpingRope
import com.ralrotia.smartfitness.model.cardio.activity.RowingMachine
import com.ralrotia.smartfitness.model.cardio.activity.Running
import com.ralrotia.smartfitness.model.cardio.activity.StairClimbing
import com.ralrotia.smartfitness.model.cardio.activity.Swimming
import com.ralrotia.smartfitness.network.response.cardio.ApiCardio

class CardioRequest(val cardio: Cardio) {


    /**
     * Only DISTANCE maps to "ic_distance"; every other value type falls through to the clock icon.
     */
    private fun imageName(): String {
        return when (cardio.valueType) {
            Cardio.ValueType.DISTANCE -> "ic_distance"
            else -> "ic_clock" // time
        }
    }


    /**
     * The when has no else branch, so a new CardioType value stops compilation until a builder is
     * added here and in buildUpdate.
     */
    fun buildCreate(): ApiCardio {
        return when (cardio.cardioType) {
            CardioType.RUNNING -> buildRunning()
            CardioType.CYCLING -> buildCycling()
            CardioType.ELLIPTICAL -> buildElliptical()
            CardioType.ROWING_MACHINE -> buildRowingMachine()
            CardioType.SWIMMING -> buildSwimming()
            CardioType.STAIR_CLIMBING -> buildStairClimbing()
            CardioType.JUMPING_ROPE -> buildJumpingRope()
        }
    }


    /**
     * Same dispatch as buildCreate, so both send the same fields, including the existing id.
     */
    fun buildUpdate(): ApiCardio {
        return when (cardio.cardioType) {
            CardioType.RUNNING -> buildRunning()
            CardioType.CYCLING -> buildCycling()
            CardioType.ELLIPTICAL -> buildElliptical()
            CardioType.ROWING_MACHINE -> buildRowingMachine()
            CardioType.SWIMMING -> buildSwimming()
            CardioType.STAIR_CLIMBING -> buildStairClimbing()
            CardioType.JUMPING_ROPE -> buildJumpingRope()
        }
    }


    /**
     * Running puts speed in resistance, incline in inclination, and pace seconds, formatted by
     * timeText, in pace.
     */
    private fun buildRunning(): ApiCardio {
        // Throws ClassCastException if cardioType says RUNNING but the object is not a Running; on
        // success cardio is smart-cast for the rest of the function, and the other builders work
        // the same way.
        cardio as Running

        return ApiCardio(
            id = cardio.id,
            activityId = cardio.cardioType.apiKey(),
            imageName = imageName(),
            timeText = cardio.time.timeText(),
            distance = cardio.distance.toString(),
            resistance = cardio.speed.toString(),
            inclination = cardio.incline.toString(),
            pace = cardio.paceSeconds.timeText()
        )
    }


    /**
     * Cycling sends no pace; its rpm pair goes into inclination as one string, so rpmFirst 80 and
     * rpmSecond 90 give "80 - 90".
     */
    private fun buildCycling(): ApiCardio {
        cardio as Cycling

        return ApiCardio(
            id = cardio.id,
            activityId = cardio.cardioType.apiKey(),
            imageName = imageName(),
            timeText = cardio.time.timeText(),
            distance = cardio.distance.toString(),
            resistance = cardio.resistance.toString(),
            inclination = "${cardio.rpmFirst} - ${cardio.rpmSecond}"
        )
    }


    /**
     * Elliptical keeps resistance and incline in their own slots and sends its spm pair as a
     * "first - second" string in pace.
     */
    private fun buildElliptical(): ApiCardio {
        cardio as Elliptical

        return ApiCardio(
            id = cardio.id,
            activityId = cardio.cardioType.apiKey(),
            imageName = imageName(),
            timeText = cardio.time.timeText(),
            distance = cardio.distance.toString(),
            resistance = cardio.resistance.toString(),
            inclination = cardio.incline.toString(),
            pace = "${cardio.spmFirst} - ${cardio.spmSecond}"
        )
    }


    /**
     * Rowing machine sends the intensity apiKey as resistance, formatted pace seconds as
     * inclination and the spm pair as pace.
     */
    private fun buildRowingMachine(): ApiCardio {
        cardio as RowingMachine

        return ApiCardio(
            id = cardio.id,
            activityId = cardio.cardioType.apiKey(),
            imageName = imageName(),
            timeText = cardio.time.timeText(),
            distance = cardio.distance.toString(),
            resistance = cardio.intensity.apiKey(),
            inclination = cardio.paceSeconds.timeText(),
            pace = "${cardio.spmFirst} - ${cardio.spmSecond}"
        )
    }


    /**
     * Swimming fills all three shared slots with apiKeys: style as resistance, exercise as
     * inclination, intensity as pace.
     */
    private fun buildSwimming(): ApiCardio {
        cardio as Swimming

        return ApiCardio(
            id = cardio.id,
            activityId = cardio.cardioType.apiKey(),
            imageName = imageName(),
            timeText = cardio.time.timeText(),
            distance = cardio.distance.toString(),
            resistance = cardio.style.apiKey(),
            inclination = cardio.exercise.apiKey(),
            pace = cardio.intensity.apiKey()
        )
    }


    /**
     * Stair climbing leaves out distance, so ApiCardio's default for it is used; step count goes
     * into inclination and the spm pair into pace.
     */
    private fun buildStairClimbing(): ApiCardio {
        cardio as StairClimbing

        return ApiCardio(
            id = cardio.id,
            activityId = cardio.cardioType.apiKey(),
            imageName = imageName(),
            timeText = cardio.time.timeText(),
            resistance = cardio.resistance.toString(),
            inclination = cardio.steps.toString(),
            pace = "${cardio.spmFirst} - ${cardio.spmSecond}"
        )
    }


    /**
     * Jumping rope sets only distance and the intensity apiKey as resistance; inclination and pace
     * keep ApiCardio's defaults.
     */
    private fun buildJumpingRope(): ApiCardio {
        cardio as JumpingRope

        return ApiCardio(
            id = cardio.id,
            activityId = cardio.cardioType.apiKey(),
            imageName = imageName(),
            timeText = cardio.time.timeText(),
            distance = cardio.distance.toString(),
            resistance = cardio.intensity.apiKey()
        )
    }
}
