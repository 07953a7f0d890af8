/*
 * Maps a PercentSet to an ApiOtherSet payload, splitting its rm string into a time text and an
 * integer. It also copies kg, percent, set number, rest time and kg index. The id is already
 * copied in the create form, and buildUpdate returns that result with the id set again.
 */
package com.ralrotia.smartfitness.network.request.resistance.set

import com.ralrotia.smartfitness.extensions.intValue
import com.ralrotia.smartfitness.extensions.isNumber
import com.ralrotia.smartfitness.extensions.isTimeText
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.model.resistance.set.PercentSet
import com.ralrotia.smartfitness.network.response.resistance.set.ApiOtherSet

class PercentSetRequest(private val percentSet: PercentSet) {

    fun buildCreate(): ApiOtherSet {
        val repString = percentSet.rm
        return ApiOtherSet(
            repsTime = if (repString.isTimeText()) repString else "00:00",
            kgValue = percentSet.kg,
            percent = percentSet.percent
        ).apply {
            id = percentSet.id
            set = percentSet.set
            // isTimeText and isNumber are checked separately, so a string passing neither yields
            // repsTime "00:00" and rm 999.
            rm = if (repString.isNumber()) repString.intValue() else 999
            restTime = percentSet.restTime.timeText()
            indexOfKgValue = percentSet.indexOfKg
        }
    }

    fun buildUpdate(): ApiOtherSet {
        return buildCreate().apply {
            id = percentSet.id
        }
    }
}
