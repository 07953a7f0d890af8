/*
 * Parcelable story entry: an id, an image URL and its date.
 */
package com.ralrotia.smartfitness.model.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
class Story(val id: Int, val imageUrl: String, val date: Date) : Parcelable
