package com.ralrotia.smartfitness.helper

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App

/**
 * This class is used for mobile device configuration like device type.
 */


object DeviceHelper {

    //-----------------------------------------------------------------------------
    // region ----- Local Variables -----
    //-----------------------------------------------------------------------------

    private val context by lazy { App.instance }

    //endregion -----------------------------


    //-----------------------------------------------------------------------------
    // region ----- Public Methods -----
    //-----------------------------------------------------------------------------


    //----------------------------------------------------------------------------->
    // Mark:- Public Variables
    //----------------------------------------------------------------------------->

    /**
     * @Property :- Property to check device type.
     *              Value `true` if device is a tablet.
     *              Value `false` if device is not a tablet.
     */

    val isTablet: Boolean by lazy {

        // Read once on first access and cached for the process, so a configuration change after
        // that point is not reflected in this value.
        context.resources.getBoolean(R.bool.isTablet)

    }


//endregion -----------------------------

}
