/*
 * Follows the same mapping as the percent set builder, but for PyramidSet. The rep string feeds
 * both repsTime and rm, no percent is sent, and the id is added only by buildUpdate.
 */
package com.ralrotia.smartfitness.network.request.resistance.set

import com.ralrotia.smartfitness.extensions.intValue
import com.ralrotia.smartfitness.extensions.isNumber
import com.ralrotia.smartfitness.extensions.isTimeText
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.model.resistance.set.PyramidSet
import com.ralrotia.smartfitness.network.response.resistance.set.ApiOtherSet

class PyramidSetRequest(private val pyramidSet: PyramidSet) {

    fun buildCreate(): ApiOtherSet {
        val repString = pyramidSet.rep
        return ApiOtherSet(
            repsTime = if (repString.isTimeText()) repString else "00:00",
            kgValue = pyramidSet.kg
        ).apply {
            set = pyramidSet.set
            // Example: a rep of "10" that isNumber accepts gives rm 10. A non-numeric rep gives rm
            // 999, and repsTime holds it only if isTimeText accepts it.
            rm = if (repString.isNumber()) repString.intValue() else 999
            restTime = pyramidSet.restTime.timeText()
            indexOfKgValue = pyramidSet.indexOfKg
        }
    }

    fun buildUpdate(): ApiOtherSet {
        return buildCreate().apply {
            id = pyramidSet.id
        }
    }
}
