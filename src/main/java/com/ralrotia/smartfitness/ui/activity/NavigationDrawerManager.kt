/*
 * Wires the side-menu views of MainActivity to navigation. setupListeners gives each entry one
 * click handler, and every click goes to onEntrySelected. That method first highlights the entry
 * through setDrawerState, then navigates with the NavController, shows a dialog or starts a share,
 * and closes the drawer in every branch. gotoHome and gotoProgramReceived can also be called from
 * outside, so other callers route the same way. The entries map is the one list that both listener
 * setup and highlighting walk, so a new menu entry needs a key there and a branch in the when of
 * onEntrySelected.
 */
package com.ralrotia.smartfitness.ui.activity

import android.view.View
import androidx.core.view.GravityCompat
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.helper.SocialHelper
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.ui.common.alert.ChooseLanguageAlert
import com.ralrotia.smartfitness.ui.common.alert.OkAlert
import com.ralrotia.smartfitness.ui.main.MainFragment
import com.ralrotia.smartfitness.ui.main.MainFragmentDirections
import kotlinx.android.synthetic.main.activity_main.*

/**
 * Binds the entries of the side menu in activity_main to the screens they open. MainActivity builds
 * a new manager on every destination change, so the manager keeps no state beyond the views.
 */
class NavigationDrawerManager(
    private val activity: MainActivity,
    private val navController: NavController
) {

    // Lazy, so the synthetic view lookups on the activity run on first use rather than when the
    // manager is constructed. NONE has no view, so it is never a key.
    private val entries: Map<DrawerState, View> by lazy {
        mapOf(
            DrawerState.PROFILE to activity.drawerProfileBtn,
            DrawerState.HOME to activity.drawerHomeBtn,
            DrawerState.PROGRAM_RECEIVED to activity.drawerProgramReceivedBtn,
            DrawerState.LANGUAGE to activity.drawerLanguageBtn,
            DrawerState.NUTRITION to activity.drawerNutritionBtn,
            DrawerState.TRACK to activity.drawerTrackBtn,
            DrawerState.GPS to activity.drawerGpsBtn,
            DrawerState.FEEDBACK to activity.drawerFeedbackBtn,
            DrawerState.SHARE to activity.drawerShareBtn,
            DrawerState.ABOUT to activity.drawerAboutBtn,
            DrawerState.LOGOUT to activity.drawerLogoutBtn
        )
    }

    fun setupListeners() {
        entries.forEach { (state, view) ->
            view.setOnSingleClickListener { onEntrySelected(state) }
        }
    }

    /**
     * Marks the entry of the screen the drawer was opened from; NONE marks no entry.
     */
    fun setDrawerState(state: DrawerState) {
        // At most one entry ends up selected; NONE matches no key, so every entry is cleared.
        entries.forEach { (entryState, view) -> view.isSelected = entryState == state }
    }

    /**
     * On the main screen only the page changes; from any other screen the main screen is opened on
     * the page of the given state.
     */
    fun gotoHome(state: MainFragment.State) {
        closeDrawer()
        // The page is switched in place only when the destination id is the main fragment and the
        // activity's current fragment really is a MainFragment. If either check fails, toMain with
        // the state's rawValue opens the main screen on that page.
        val mainFragment = activity.currentFragment as? MainFragment
        if (navController.currentDestination?.id == R.id.mainFragment && mainFragment != null) {
            mainFragment.setCurrentState(state)
        } else {
            navController.navigate(AppNavigationDirections.toMain(state.rawValue))
        }
    }

    fun gotoProgramReceived() {
        closeDrawer()
        // When that screen is already shown, nothing is navigated; the drawer has already been
        // closed above.
        if (navController.currentDestination?.id == R.id.receivedProgramsFragment) return
        navController.navigate(MainFragmentDirections.toReceivedPrograms())
    }

    private fun onEntrySelected(state: DrawerState) {
        // The entry is highlighted first, so it is marked even when it only shows a dialog or a
        // share sheet and the screen stays the same.
        setDrawerState(state)
        when (state) {
            DrawerState.PROFILE -> gotoHome(MainFragment.State.Profile)
            DrawerState.HOME -> gotoHome(MainFragment.State.Home)
            DrawerState.PROGRAM_RECEIVED -> gotoProgramReceived()
            DrawerState.LANGUAGE -> {
                closeDrawer()
                ChooseLanguageAlert().show(
                    activity.supportFragmentManager,
                    "NavigationDrawerManager.LanguageSelectionDialog"
                )
            }
            DrawerState.NUTRITION -> open(MainFragmentDirections.toNutrition(isFromSideMenu = true))
            // These entries lead to no screen; they only show the coming-soon message.
            DrawerState.TRACK, DrawerState.GPS, DrawerState.FEEDBACK -> {
                closeDrawer()
                OkAlert(Helper.string(activity, R.string.coming_soon))
                    .show(activity.supportFragmentManager, "NavigationDrawerManager.OkDialog")
            }
            DrawerState.SHARE -> {
                closeDrawer()
                // A non-null return from openTextShare is passed to showErrorToast; a null return
                // shows nothing.
                SocialHelper.openTextShare(
                    activity,
                    Helper.string(activity, R.string.app_name),
                    Helper.googlePlayStoreLink()
                )?.let { Helper.showErrorToast(activity, it) }
            }
            DrawerState.ABOUT -> open(MainFragmentDirections.toAbout())
            DrawerState.LOGOUT -> {
                closeDrawer()
                // The user is logged out before the navigation, so the login method screen opens
                // with no signed-in user.
                UserManager.logout()
                navController.navigate(AppNavigationDirections.toLoginMethod())
            }
            DrawerState.NONE -> closeDrawer()
        }
    }

    // The shared path for entries that simply open a screen: the drawer closes, then the
    // navigation runs.
    private fun open(directions: NavDirections) {
        closeDrawer()
        navController.navigate(directions)
    }

    // START follows the layout direction, so the drawer that closes is on the left in
    // left-to-right locales and on the right in right-to-left ones such as Hebrew.
    private fun closeDrawer() {
        activity.drawerLayout.closeDrawer(GravityCompat.START)
    }
}
