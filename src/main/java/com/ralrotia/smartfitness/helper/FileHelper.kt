package com.ralrotia.smartfitness.helper

import android.os.Environment
import com.ralrotia.smartfitness.app.App
import java.io.File

/**
 * This class is used to create temporary files for the app
 */

object FileHelper {

    /**
     * Unlike the lazy context in the other helpers, this is read when the object is first touched,
     * so App.instance must already be set by then.
     */
    private val context  = App.instance

    //-----------------------------------------------------------------------------
    // region ----- Public Methods -----
    //-----------------------------------------------------------------------------

    /**
     * Create and returns internal temporary path from given data
     * @param [fileName] string value of file name
     * @param [fileExtension] string value of file extension
     * @return [String] The created internal temporary file path
     */

    fun createInternalTempPath(fileName: String, fileExtension: String): String = createInternalTempFile(fileName, fileExtension).path

    //----------------------------------------------------------------------------->
    // Mark:- Temporary File Creator
    //----------------------------------------------------------------------------->

    /**
     * Create and returns internal temporary file from given data
     * @param [fileName] string value of file name
     * @param [fileExtension] string value of file extension
     * @return [File] The created internal temporary file
    */

    fun createInternalTempFile(fileName: String, fileExtension: String): File {

        // Internal temp files share the "Images" folder under the cache directory with the bitmaps
        // stored by MediaHelper, so a name can collide across both callers.
        val path = File(context.cacheDir, "Images")

        // The result is ignored; it returns false when the folder already exists, which is the
        // normal case after the first call.
        path.mkdirs()

        // Only builds the path; no file is created on disk, and an existing file of the same name
        // is reused as is.
        return File(path, fileName + fileExtension)

    }

    /**
     * Create and returns external temporary file from given data
     * @param [fileName] string value of file name
     * @param [fileExtension] string value of file extension
     * @return [File] The created external temporary file
     */

    fun createExternalTempFile(fileName: String, fileExtension: String): File {

        // Unlike the internal variant this creates the file on disk, and the platform appends
        // random characters between name and extension, so the final name differs from the given
        // one.
        return File.createTempFile(fileName, fileExtension, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))

    }


//endregion -----------------------------

}
