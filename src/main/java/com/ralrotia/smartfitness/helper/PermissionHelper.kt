package com.ralrotia.smartfitness.helper

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.ralrotia.smartfitness.app.App

/**
 * the class is used to the permission of system like camera, contact etc..
 */

object PermissionHelper {

    //-----------------------------------------------------------------------------
    // region ----- Public Methods -----
    //-----------------------------------------------------------------------------


    //----------------------------------------------------------------------------->
    // Mark:- Permission Checker
    //----------------------------------------------------------------------------->

    /**
     * Checks the permission to which we ask for
     *
     * @param [permissions] - list all the permissions in array to whom we need to validate string array
     *
     * @return Boolean
     */

    fun checkPermissions(permissions: List<String>): Boolean {

        // Empty input returns true, since nothing is left to check.
        for (permission in permissions) {

            if (ActivityCompat.checkSelfPermission(App.instance, permission) != PackageManager.PERMISSION_GRANTED) {

                return false

            }

        }

        return true

    }

    //----------------------------------------------------------------------------->
    // Mark:- Request Permission
    //----------------------------------------------------------------------------->

    /**
     * Asks list of permission at a time
     *
     * @param [fragment] - object of the fragment
     * @param [permissions] - all the permissions needs to be requested
     * @param [requestCode] - request code of requester
     *
     * @return Boolean
     */

    fun checkAndRequestPermissions(fragment: Fragment, permissions: List<String>, requestCode: Int): Boolean {

        // When any permission is missing, every permission in the list is requested again,
        // including already granted ones.
        if (!checkPermissions(permissions)) {

            fragment.requestPermissions(permissions.toTypedArray(), requestCode)

            // False means a request is pending; the outcome arrives later through the fragment's
            // permission result callback.
            return false

        }

        return true

    }

//endregion -----------------------------

}
