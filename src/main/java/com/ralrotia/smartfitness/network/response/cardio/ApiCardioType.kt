package com.ralrotia.smartfitness.network.response.cardio

/**
 * Display data of a cardio container: the short title and image name of its activity, and two
 * flags the app always sends as false.
 */
class ApiCardioType(
    val title: String = "",
    val imageName: String = "",
    val selected: Boolean = false,
    val active: Boolean = false
)
