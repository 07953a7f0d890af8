package com.ralrotia.smartfitness.helper

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.extensions.CustomGlideTarget
import com.ralrotia.smartfitness.extensions.glideSignature
import com.ralrotia.smartfitness.network.ApiManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Date

/**
 * This class is used for media files, gallery, camera and image download
 *
 * @property [context] context of application instance
 *
 * @property [fileProviderAuthority] string value of file provider authority
 */

object MediaHelper : ApiManager() {

    /**
     * Captured eagerly when the object is first used, so App.instance must be initialised before
     * any MediaHelper call.
     */
    private val context = App.instance

    //-----------------------------------------------------------------------------
    // region ----- Local Variables -----
    //-----------------------------------------------------------------------------

    private val fileProviderAuthority by lazy { context.applicationContext.packageName + ".FileProvider" }

    //endregion -----------------------------


    //-----------------------------------------------------------------------------
    // region ----- Public Methods -----
    //-----------------------------------------------------------------------------


    //----------------------------------------------------------------------------->
    // Mark:- Temporary File Creator
    //----------------------------------------------------------------------------->


    //----------------------------------------------------------------------------->
    // Mark:- Internal Temporary File Creator
    //----------------------------------------------------------------------------->

    /**
     * Create and returns internal temporary file named by the current time
     *
     * @return Temporary file
    */

    fun createInternalTempFile() = FileHelper.createInternalTempFile(Date().time.toString(), ".jpeg")

    //----------------------------------------------------------------------------->
    // Mark:- External Temporary File Creator
    //----------------------------------------------------------------------------->

    /**
     * Create and returns external temporary file named by the current time
     *
     * @return Temporary file
     */

    fun createExternalTempFile() = FileHelper.createExternalTempFile(Date().time.toString(), ".jpeg")

    //----------------------------------------------------------------------------->
    // Mark:- Save
    //----------------------------------------------------------------------------->

    /**
     * Store the image
     *
     * @param [bitmap] object of bitmap to store it
     *
     * @return file of the stored image
     */

    fun storeBitmapInternal(bitmap: Bitmap): File {

        val path = File(context.cacheDir, "Images")

        path.mkdirs()

        // The leading slash is harmless: it resolves inside the "Images" folder, named by epoch
        // milliseconds, e.g. 1700000000000.jpeg.
        val tempFile = File(path, "/" + Date().time + ".jpeg")

        try {

            val stream: OutputStream = FileOutputStream(tempFile)

            // Quality 100 is the highest JPEG setting, trading file size for no extra loss.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)

            stream.flush()

            stream.close()

        }

        catch (error: IOException) {
            // On a write failure the file is still returned, possibly empty or partial, so callers
            // cannot tell success from failure.
            error.printStackTrace()
        }

        return tempFile

    }

    //----------------------------------------------------------------------------->
    // Mark:- Gallery
    //----------------------------------------------------------------------------->

    /**
     * Opens the image gallery.
     *
     * @param [fragment] - object of fragment
     * @param [requestCode] - code of request
     *
     * @return void
     */

    fun openImageGallery(fragment: Fragment, requestCode: Int) {

        val intent = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {

            Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)

        } else {

            Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI)

        }

        intent.type = "image/*"
        // Setting the action here replaces the pick action chosen above, so the media URI only
        // serves as the intent data.
        intent.action = Intent.ACTION_GET_CONTENT
        intent.putExtra("return-data", true)
        fragment.startActivityForResult(intent, requestCode)

    }


    //----------------------------------------------------------------------------->
    // Mark:- Open Camera
    //----------------------------------------------------------------------------->

    /**
     * Opens the camera to take a photo into a new internal temporary file.
     *
     * @return Uri of the photo file, or null if no camera app is available
     */

    fun openCameraForPhoto(fragment: Fragment, requestCode: Int): Uri? {

        // The file is named by the current time; two calls in the same millisecond would share one
        // path.
        val photoFile = createInternalTempFile()

        // The authority is built from the package name and must match the provider declared for
        // the app, or this throws.
        val photoURI = FileProvider.getUriForFile(context, fileProviderAuthority, photoFile)

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // The check runs after the file and URI are made, so a null return still leaves that path
        // allocated.
        return if (intent.resolveActivity(fragment.requireActivity().packageManager) != null) {

            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            // Grants the camera app temporary access to write the photo into the provider URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            fragment.startActivityForResult(intent, requestCode)

            photoURI

        } else {

            null

        }

    }

    //----------------------------------------------------------------------------->
    // Mark:- Open Permission Setting
    //----------------------------------------------------------------------------->

    /**
     * Opens the permission setting of application inside the device.
     *
     * @param [fragment] - object of Fragment
     * @param [requestCode] - code of request
     *
     * @return Void
     */

    fun openPermissionSetting(fragment: Fragment, requestCode: Int) {

        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)

        intent.data = Uri.fromParts("package", App.instance.packageName, null)

        fragment.startActivityForResult(intent, requestCode)

    }


    //----------------------------------------------------------------------------->
    // Mark:- Galler Bitmap
    //----------------------------------------------------------------------------->

    /**
     * get the gallery bitmap.
     *
     * @param [uri] - uri for getting the path of bitmap
     *
     * @return Bitmap
     */

    fun galleryBitmap(uri: Uri): Bitmap = MediaStore.Images.Media.getBitmap(App.instance.contentResolver, uri)


    //----------------------------------------------------------------------------->
    // Mark:- Resize Bitmap
    //----------------------------------------------------------------------------->

    /**
     * Resize the bitmap.
     *
     * @param [bitmap] - object of bitmap for resize
     * @param [newWidth] - width of bitmap
     * @param [newHeight] - height of bitmap
     *
     * @return Resized Bitmap.
     */

    fun resizeBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {

        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        // Landscape gets the requested width and portrait a proportional width; e.g. 2000x1000 to
        // 500x500 gives 500 wide.
        val width = if (bitmapWidth > bitmapHeight) newWidth else (bitmapWidth * (newHeight.toFloat() / bitmapHeight)).toInt()
        // Same rule for height; the 2000x1000 example gives 1000*(500/2000) = 250 high, keeping
        // the 2:1 ratio.
        val height = if (bitmapHeight > bitmapWidth) newHeight else (bitmapHeight * (newWidth.toFloat() / bitmapWidth)).toInt()

        var finalWidth = width
        var finalHeight = height

        // Images already within both limits keep their size, so this never upscales.
        if (bitmapWidth <= newWidth && bitmapHeight <= newHeight) {

            finalWidth = bitmapWidth
            finalHeight = bitmapHeight

        }

        // Filtering is off, so downscaled results may look jagged.
        return Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, false)

    }


    //----------------------------------------------------------------------------->
    // Mark:- Helper
    //----------------------------------------------------------------------------->

    fun bitmap(resourceId: Int): Bitmap? = BitmapFactory.decodeResource(context.resources, resourceId)


    //----------------------------------------------------------------------------->
    // Mark:- Backend
    //----------------------------------------------------------------------------->

    /**
     * Download image and pass the bitmap to the completion listener
     *
     * @param url - Web link of image
    */

    fun downloadImage(url: String, completionListener: ApiManager.ResultCompletionListener<Bitmap>) {

        // The signature derived from the URL sets the cache key, so disk cache entries change only
        // when that signature changes.
        Glide.with(App.instance).setDefaultRequestOptions(
            RequestOptions().skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(ObjectKey(url.glideSignature()))
        ).asBitmap().load(url).into(object : CustomGlideTarget() {

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                super.onResourceReady(resource, transition)
                runCompletionHandler(completionListener, resource, null)

            }

            override fun onLoadFailed(errorDrawable: Drawable?) {

                super.onLoadFailed(errorDrawable)
                // A failed load reports a null bitmap and a null error, so callers must treat null
                // as failure.
                runCompletionHandler(completionListener, null, null)

            }


        })

    }


//endregion -----------------------------

}
