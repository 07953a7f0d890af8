/*
 * Gives every screen fragment a shared lifecycle skeleton: subclasses fill the resolveArguments,
 * init and update hooks, which run from onCreate, onActivityCreated and onStart in that order. The
 * layout passed to the constructor is inflated, and a click on its root hides the soft keyboard.
 * At most one loading dialog is kept at a time, and isAvailable tracks the started state so that
 * hideLoading can put off the dismissal until the fragment is started and added again. Back
 * navigation hides the keyboard first, then navigates up, optionally carrying a result bundle
 * under a request code.
 */
package com.ralrotia.smartfitness.ui.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.navigation.fragment.findNavController
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.ui.activity.DrawerState
import com.ralrotia.smartfitness.ui.activity.MainActivity
import com.ralrotia.smartfitness.ui.common.alert.LoadingAlert
import com.ralrotia.smartfitness.ui.main.MainFragment
import com.phelat.navigationresult.BundleFragment
import com.phelat.navigationresult.navigateUp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseFragment(@LayoutRes val layoutResId: Int) : BundleFragment() {

    protected open fun resolveArguments() {}
    protected open fun init() {}
    protected open fun update() {}

    /**
     * True between onStart and onStop; the background loop in hideLoading polls it from another
     * thread.
     */
    protected var isAvailable: Boolean = true
    private var loadingDialog: LoadingAlert? = null
    /**
     * Pending deferred dismissal; it is cancelled and replaced on each hideLoading and cancelled
     * in onDestroy so polling stops with the fragment.
     */
    private var hideJob: Job? = null

    protected fun openDrawer(drawerState: DrawerState = DrawerState.NONE) {
        (lifecycleActivity as? MainActivity)?.openDrawer(drawerState)
    }

    protected fun gotoHome(state: MainFragment.State) {
        (lifecycleActivity as? MainActivity)?.gotoHome(state)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resolveArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mView = inflater.inflate(layoutResId, container, false)
        mView.setOnSingleClickListener {
            Helper.hideSoftKeyboard(
                    requireActivity()
            )
        }

        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        init()
    }

    override fun onStart() {
        super.onStart()

        isAvailable = true
        update()
    }

    override fun onStop() {
        super.onStop()

        isAvailable = false
        // isAvailable is already false here, so this dismissal waits until the next onStart sets
        // it true again.
        hideLoading()
    }

    override fun onDestroy() {
        hideJob?.cancel()
        super.onDestroy()
    }

    open fun onBackPressed() {
        Helper.hideSoftKeyboard(
                requireActivity()
        )
        findNavController().navigateUp()
    }

    open fun onBackPressed(requestCode: Int, bundle: Bundle) {
        Helper.hideSoftKeyboard(
                requireActivity()
        )
        navigateUp(requestCode, bundle)
    }

    fun showLoading() {
        // Dismisses any earlier dialog first so two LoadingAlerts never stack.
        loadingDialog?.dismiss()
        loadingDialog = LoadingAlert()
        loadingDialog?.show(childFragmentManager, "Loading")
    }

    fun hideLoading() {
        // Nothing to do when no dialog was shown or the last one was already cleared.
        if (loadingDialog == null) {
            return
        }

        hideJob?.cancel()
        // Captures the current dialog so this job dismisses only that one, even if showLoading
        // later replaces loadingDialog.
        val dialog = loadingDialog
        hideJob = GlobalScope.launch {
            // Wait until the fragment is visible and attached before touching the dialog
            while (!isAvailable || !isAdded) {
                delay(100)
            }
            MainScope().launch {
                try {
                    dialog?.dismiss()
                    // Clears the field only when no newer dialog was shown in the meantime.
                    if (loadingDialog === dialog) loadingDialog = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
