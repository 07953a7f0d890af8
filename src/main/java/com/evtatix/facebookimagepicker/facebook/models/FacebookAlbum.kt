/*
 * Immutable value holder for an album; coverPhotoId may be null.
 */
package com.evtatix.facebookimagepicker.facebook.models

data class FacebookAlbum(
    val id : Long,
    val name : String,
    val count : Int,
    val coverPhotoId : Long?)
