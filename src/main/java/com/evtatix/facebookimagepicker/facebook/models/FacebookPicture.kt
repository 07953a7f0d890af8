package com.evtatix.facebookimagepicker.facebook.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A photo picked from a Facebook album: thumbnailUrl is the small picture shown in the picker,
 * sourceUrl the largest image Facebook has of it.
 */
@Parcelize
data class FacebookPicture(
    val id : Long,
    val thumbnailUrl : String,
    val sourceUrl : String) : Parcelable
