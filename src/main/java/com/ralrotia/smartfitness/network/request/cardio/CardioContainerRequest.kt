/*
 * Converts a CardioContainer model into an ApiCardioContainer and hands each contained cardio to
 * CardioRequest. The create form sends only the type key and the converted cardio list. The update
 * form also sends a cardio type descriptor, the container's total time formatted by timeText, and
 * its total distance as a string.
 */
package com.ralrotia.smartfitness.network.request.cardio

import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.model.cardio.CardioContainer
import com.ralrotia.smartfitness.network.response.cardio.ApiCardioContainer
import com.ralrotia.smartfitness.network.response.cardio.ApiCardioType

class CardioContainerRequest(val container: CardioContainer) {

    fun buildCreate(): ApiCardioContainer {
        val cardioList = container.cardios.map { CardioRequest(it).buildCreate() }
        return ApiCardioContainer(cardioType = container.cardioType.apiKey(), cardioList = cardioList)
    }


    fun buildUpdate(): ApiCardioContainer {
        val cardioList = container.cardios.map { CardioRequest(it).buildUpdate() }

        // The descriptor's second argument prefixes the type's apiTitle with "cardio"; both
        // boolean flags are always passed as false.
        val cardioType = ApiCardioType(
            container.cardioType.apiShortTitle(),
            "cardio${container.cardioType.apiTitle()}",
            false,
            false
        )


        return ApiCardioContainer(
            cardioType = container.cardioType.apiKey(),
            cardioList = cardioList,
            cardioDTO = cardioType,
            exerciseTime = container.totalTimeAsync().timeText(),
            length = container.totalDistanceAsync().toString()
        )
    }
}
