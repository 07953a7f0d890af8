/*
 * Carries only the replacement notes text for a single meal entry.
 */
package com.ralrotia.smartfitness.network.request.nutrition.plan

import com.google.gson.annotations.SerializedName

data class ApiUpdateMealEntryNotesRequest(
    @SerializedName("notes") val notes: String
)
