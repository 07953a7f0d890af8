// Stand-in for NavigationResult's Fragment.navigateUp(requestCode, bundle)
// (com.phelat.navigationresult), written from this app's callers: the library is not served here.
package com.phelat.navigationresult

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Goes back one screen and hands [bundle] to the screen that opened this one with a request code.
 * Outside a [FragmentResultActivity] it only goes back.
 */
fun Fragment.navigateUp(requestCode: Int, bundle: Bundle) {
    val host = activity as? FragmentResultActivity
    if (host == null) {
        findNavController().navigateUp()
        return
    }
    host.navigateUpWithResult(requestCode, bundle)
}
