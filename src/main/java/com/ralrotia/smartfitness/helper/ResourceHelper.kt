package com.ralrotia.smartfitness.helper

import android.util.TypedValue
import com.ralrotia.smartfitness.app.App

/**
 * This class is used to resolve attributes of the app theme
 *
 * @property [context] context of application instance
 */

object ResourceHelper {

    //-----------------------------------------------------------------------------
    // region ----- Local Variables -----
    //-----------------------------------------------------------------------------

    private val context by lazy { App.instance }

    //endregion -----------------------------


    //-----------------------------------------------------------------------------
    // region ----- Public Methods -----
    //-----------------------------------------------------------------------------


    //----------------------------------------------------------------------------->
    // Mark:- Theme resolver
    //----------------------------------------------------------------------------->

    /**
     * Get the color from Theme.
     *
     * @param [attributeResId] - theme attribute to resolve.
     *
     * @return resolved value, or null if the attribute is not found
     */

    fun resolveTheme(attributeResId: Int): Int? {

        val typedValue = TypedValue()
        val theme = context.theme

        // The final true resolves references, so data holds the target value instead of a
        // reference id.
        return if (theme.resolveAttribute(attributeResId, typedValue, true)) {

            typedValue.data

        } else null

    }


//endregion -----------------------------

}
