// Stand-in for NavigationResult's BundleFragment (com.phelat.navigationresult), written from this
// app's callers: the library is not served here.
package com.phelat.navigationresult

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

/**
 * A screen that can open another one with a request code and receive the bundle that screen
 * returns in [onFragmentResult].
 */
abstract class BundleFragment : Fragment() {

    /** The activity this fragment is attached to, or null while detached. */
    @get:JvmName("lifecycleActivityOrNull")
    val lifecycleActivity: FragmentActivity?
        get() = activity

    fun getLifecycleActivity(): FragmentActivity? = activity

    open fun onFragmentResult(requestCode: Int, bundle: Bundle) {}

    fun navigate(directions: NavDirections, requestCode: Int) {
        navigateForResult(requestCode) { it.navigate(directions) }
    }

    fun navigate(@IdRes resId: Int, bundle: Bundle?, requestCode: Int) {
        navigateForResult(requestCode) { it.navigate(resId, bundle) }
    }

    private fun navigateForResult(requestCode: Int, navigate: (androidx.navigation.NavController) -> Unit) {
        val host = activity as? FragmentResultActivity
        if (host == null) {
            navigate(findNavController())
            return
        }
        host.navigateForResult(this, requestCode, navigate)
    }

    /**
     * Hands the result over once this screen is resumed again, as the pop back to it completes
     * after the navigation call returns.
     */
    internal fun deliverResult(requestCode: Int, bundle: Bundle) {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            onFragmentResult(requestCode, bundle)
            return
        }
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        source.lifecycle.removeObserver(this)
                        onFragmentResult(requestCode, bundle)
                    }
                    Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(this)
                    else -> {}
                }
            }
        })
    }
}
