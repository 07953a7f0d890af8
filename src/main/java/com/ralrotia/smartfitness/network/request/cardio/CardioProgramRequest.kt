/*
 * Maps every container of a nullable CardioProgram to its API form through CardioContainerRequest;
 * a null program gives null, not an empty list, for both create and update.
 */
package com.ralrotia.smartfitness.network.request.cardio

import com.ralrotia.smartfitness.model.cardio.CardioProgram
import com.ralrotia.smartfitness.network.response.cardio.ApiCardioContainer

class CardioProgramRequest(private val cardioProgram: CardioProgram?) {

    fun buildCreate(): List<ApiCardioContainer>? {
        return cardioProgram?.map { CardioContainerRequest(it).buildCreate() }
    }


    fun buildUpdate(): List<ApiCardioContainer>? {
        return cardioProgram?.map { CardioContainerRequest(it).buildUpdate() }
    }
}
