/*
 * Common read-only shape of a received item: identifier, timestamp, sender, optional image and
 * display title.
 */
package com.ralrotia.smartfitness.model.received

import java.util.Date

interface SharedContent {
    val id : Int
    val date : Date
    val senderName: String
    val imageUrl: String?
    val title: String
    override fun equals(other: Any?): Boolean
}
