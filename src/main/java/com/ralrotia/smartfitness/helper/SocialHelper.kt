package com.ralrotia.smartfitness.helper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.ralrotia.smartfitness.app.App

/**
 * This class is used to open share intents for text and images
 *
 * @property [context] context of application instance
 */

object SocialHelper {

    private val context = App.instance

    //-----------------------------------------------------------------------------
    // region ----- Share Methods -----
    //-----------------------------------------------------------------------------

    /**
     * Opens the text share intent to share the text on any application in the application's device
     *
     * @param [activity] - object of activity
     * @param [subject] - title of subject
     * @param [body] - text for sharing
     *
     * @return Optional String value of error message, if error occurred
     */

    fun openTextShare(activity: Activity, subject: String, body: String): String? {

        val intent = Intent(Intent.ACTION_SEND)

        intent.type = "text/plain"

        // This value is computed but never placed in the intent, so only the given body is shared.
        val text = Helper.googlePlayStoreLink()

        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)

        try {

            // Exceptions such as a missing handler are turned into a returned message instead of
            // being thrown.
            activity.startActivity(Intent.createChooser(intent, subject))

            return null

        }

        catch (error: Exception) {

            return error.localizedMessage

        }


    }

    //----------------------------------------------------------------------------->
    // Mark:- Share Image
    //----------------------------------------------------------------------------->

    /**
     * Share the image to the applications
     *
     * @param [fragment] - object of the fragment
     * @param [image] - image contains the bitmap of photo
     *
     * @return Optional String value of error message, if error occurred
    */

    fun openImageShare(fragment: Fragment, image:Bitmap): String? {

        return try {

            val imageFile = MediaHelper.storeBitmapInternal(image)

            // The authority is hard-coded here, while MediaHelper builds it from the package name;
            // both must match the declared provider.
            val imageUri = FileProvider.getUriForFile(context, "com.ralrotia.smartfitness.FileProvider", imageFile)

            val intent = Intent()

            intent.action = Intent.ACTION_SEND

            // Without the read grant, the receiving app could not open the stored file through the
            // provider URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            intent.setDataAndType(imageUri, context.contentResolver.getType(imageUri))

            intent.putExtra(Intent.EXTRA_STREAM, imageUri)

            fragment.startActivity(Intent.createChooser(intent, "Choose an app"));

            null

        }

        catch (error: Exception) {

            error.printStackTrace()

            // Any failure, including storing the bitmap or building the URI, is reported as its
            // message; null means the chooser was started.
            error.localizedMessage

        }

    }


//endregion -----------------------------

}
