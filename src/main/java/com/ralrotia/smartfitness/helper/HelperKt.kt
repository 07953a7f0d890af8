@file:JvmName("HelperKt")

package com.ralrotia.smartfitness.helper

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.ralrotia.smartfitness.app.App

//-----------------------------------------------------------------------------
// region ----- Media Uri Transaction -----
//-----------------------------------------------------------------------------

/**
 * Converts the uri to path.
 */

fun Uri.toPath(): String? {

    // Reads the legacy file path column of the media store; the query is tied to that single
    // column.
    val proj = arrayOf(MediaStore.Images.Media.DATA)

    // The resolver call is null-safe, so a missing resolver or failed query yields null rather
    // than an exception.
    val cursor: Cursor? = App.instance.contentResolver?.query(this, proj, null, null, null)
    if (cursor != null) {
        // The result of moveToFirst and the column index are checked, so an empty cursor or a
        // missing column yields null.
        val hasRow = cursor.moveToFirst()
        val columnIndex = cursor.getColumnIndex(proj[0])
        val contentPath = if (hasRow && columnIndex >= 0) cursor.getString(columnIndex) else null
        cursor.close()
        return contentPath
    }

    return null

}


//endregion -----------------------------
