/*
 * String helpers that change case with the root locale and strip queries from image urls to get
 * cache keys.
 */
package com.ralrotia.smartfitness.extensions

import java.util.Locale

/**
 * Locale.ROOT avoids locale-specific case rules.
 */
fun String.lowercase(): String = lowercase(Locale.ROOT)

fun String.uppercase(): String = uppercase(Locale.ROOT)

/**
 * Property form of isNumber() (see NumberExtensions.kt).
 */
val String.isNumber: Boolean
    get() = isNumber()

/**
 * Cache key of an image url: the url without its query, so a link whose access token changes
 * still hits the cached image.
 */
fun String?.glideSignature(): String = this?.substringBefore('?').orEmpty()
