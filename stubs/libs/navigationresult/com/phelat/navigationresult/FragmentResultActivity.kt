// Stand-in for NavigationResult's FragmentResultActivity (com.phelat.navigationresult), written
// from this app's callers: the library is not served here.
package com.phelat.navigationresult

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation

/**
 * Activity that hosts the navigation graph and carries results between its screens: a
 * [BundleFragment] that opens a screen with a request code is remembered for the destination it
 * was on, and gets the bundle the opened screen hands back through [navigateUp].
 */
abstract class FragmentResultActivity : AppCompatActivity() {

    private class PendingRequest(val requestCode: Int, val requester: BundleFragment)

    /** Pending request per destination id the request was made from. */
    private val pendingRequests = mutableMapOf<Int, PendingRequest>()

    abstract fun getNavHostFragmentId(): Int

    internal fun navController(): NavController =
        Navigation.findNavController(this, getNavHostFragmentId())

    internal fun navigateForResult(requester: BundleFragment, requestCode: Int, navigate: (NavController) -> Unit) {
        val navController = navController()
        navController.currentDestination?.id?.let {
            pendingRequests[it] = PendingRequest(requestCode, requester)
        }
        navigate(navController)
    }

    internal fun navigateUpWithResult(requestCode: Int, bundle: Bundle) {
        val navController = navController()
        if (!navController.navigateUp()) return
        val destinationId = navController.currentDestination?.id ?: return
        pendingRequests.remove(destinationId)?.requester?.deliverResult(requestCode, bundle)
    }
}
