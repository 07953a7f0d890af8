/*
 * Serves as the base for navigation screens. onCreate calls resolveArguments, onCreateView
 * inflates layoutResId, onActivityCreated calls init, and every onStart registers the fragment
 * with MainActivity, sets the banner and calls update. isAvailable is true between onResume and
 * onStop, and hideLoading waits on it before dismissing the loading dialog. Back handling hides
 * the keyboard and navigates up, optionally passing a result bundle back to the previous
 * destination.
 */
package com.ralrotia.smartfitness.ui.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.ui.activity.DrawerState
import com.ralrotia.smartfitness.ui.activity.MainActivity
import com.ralrotia.smartfitness.ui.common.alert.LoadingAlert
import com.phelat.navigationresult.BundleFragment
import com.phelat.navigationresult.navigateUp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseActivityFragment(
    val layoutResId: Int,
    private val showBanner: Boolean = true
) : BundleFragment() {

    /**
     * Holds the loading dialog most recently created by showLoading. hideLoading clears it only if
     * it is still that same instance.
     */
    var loadingDialog: LoadingAlert? = null

    protected fun openDrawer(drawerState: DrawerState = DrawerState.NONE) {
        // Forwards the call only when the host returned here is a MainActivity; otherwise nothing
        // happens.
        getLifecycleActivity()?.run {
            if (this is MainActivity)
                openDrawer(drawerState)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resolveArguments()
    }

    protected open fun resolveArguments() {}

    /**
     * Looked up on first access and cached after that.
     */
    protected val navController: NavController by lazy { findNavController() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(layoutResId, container, false)
        // Tapping empty space on the root view hides the soft keyboard.
        view.setOnSingleClickListener {
            Helper.hideSoftKeyboard(requireActivity())
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Subclass init runs here, once the view has been inflated.
        init()
    }

    override fun onStart() {
        super.onStart()
        (requireActivity() as MainActivity)?.currentFragment = this
        // showBanner is applied on every start, so returning to this screen restores its own
        // banner state.
        if (showBanner) {
            (requireActivity() as MainActivity)?.showBanner()
        } else {
            (requireActivity() as MainActivity)?.hideBanner()
        }

        // Runs on every start, after init on the first one, so overrides should refresh content
        // rather than build it.
        update()
    }

    /**
     * Starts true, turns true again in onResume and false in onStop.
     */
    protected var isAvailable = true
    override fun onResume() {
        super.onResume()
        isAvailable = true
    }

    override fun onStop() {
        super.onStop()
        isAvailable = false
    }

    protected open fun init() {
    }

    open fun update() {
    }

    open fun onBackPressed() {
        Helper.hideSoftKeyboard(requireActivity())
        findNavController().navigateUp()
    }

    open fun onBackPressed(requestCode: Int, bundle: Bundle) {
        Helper.hideSoftKeyboard(requireActivity())
        navigateUp(requestCode, bundle)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Utility Function
    ///////////////////////////////////////////////////////////////////////////

    fun showLoading() {
        // Any earlier loading dialog is dismissed first, so only the newest one is referenced.
        loadingDialog?.dismiss()
        loadingDialog = LoadingAlert()
        childFragmentManager.beginTransaction().add(loadingDialog!!, "Loading")
            .commitAllowingStateLoss()
    }

    fun hideLoading() {
        // With no stored reference, the dialog is found by its "Loading" tag and removed directly.
        if (loadingDialog == null) {
            childFragmentManager.findFragmentByTag("Loading")?.run {
                this@BaseActivityFragment.childFragmentManager.beginTransaction().remove(this).commit()
            }
        } else {
            val dialog = loadingDialog
            // Polls every 100 ms until the fragment is both available and added, and gives up once
            // the lifecycle reaches DESTROYED. The dismiss itself then runs on the main thread.
            GlobalScope.launch {
                // Wait until the fragment is resumed and attached before dismissing
                while (isAvailable == false || isAdded == false) {
                    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@launch
                    delay(100)
                }

                MainScope().launch {
                    try {
                        dialog?.dismiss()
                        // The field is cleared only if showLoading has not replaced it meanwhile.
                        // Example: show A, hide A, show B; when A's dismiss finally runs,
                        // loadingDialog is B and is kept.
                        if (loadingDialog === dialog) loadingDialog = null
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }
    }

    fun replaceFragment(containerId: Int, fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(containerId, fragment).commit()
    }

}
