/*
 * Holds the item list that Gson reads from the JSON key content.
 */
package com.ralrotia.smartfitness.network.response.common

import com.google.gson.annotations.SerializedName

data class ApiPagedList<T>(@SerializedName("content") val content: List<T>)
