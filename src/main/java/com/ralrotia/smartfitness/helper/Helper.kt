/*
 * A singleton of stateless helpers used across the app. Most fall back to App.instance for a
 * context, and resources, the single private preferences file and system services are all reached
 * through it. Typed preference reads and writes dispatch on the runtime type of the value.
 * Keyboard, scroll, alert and toast helpers act on the views and fragment managers they are given,
 * unwrapping context wrappers to find the activity when needed. Error texts that are null or blank
 * are replaced by a general error message.
 */
package com.ralrotia.smartfitness.helper

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.ui.common.alert.OkAlert

/**
 * App-wide helpers: resources, preferences, keyboard, connectivity, alerts and toasts.
 */
object Helper {

    //-----------------------------------------------------------------------------
    // region ----- Resources -----
    //-----------------------------------------------------------------------------

    /**
     * Uses the application when no context is at hand.
     */
    fun string(context: Context?, @StringRes resId: Int): String = (context ?: App.instance).getString(resId)

    /**
     * Resolved against the application context, so no activity theme is applied.
     */
    fun color(@ColorRes resId: Int): Int = ContextCompat.getColor(App.instance, resId)

    /**
     * Returns pixels: the dimension is already scaled by the display metrics.
     */
    fun dimension(@DimenRes resId: Int): Float = App.instance.resources.getDimension(resId)

    /**
     * Built from the installed package name.
     */
    fun googlePlayStoreLink(): String =
        "https://play.google.com/store/apps/details?id=${App.instance.packageName}"

    //endregion -----------------------------

    //-----------------------------------------------------------------------------
    // region ----- Shared preferences -----
    //-----------------------------------------------------------------------------

    private const val PREFERENCES_NAME = "App"

    /**
     * Fetched again on each access; every helper uses the one private file named App.
     */
    private val preferences: SharedPreferences
        get() = App.instance.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * The stored value of [key], or [defaultValue] when none is stored. The type of the default
     * (String, Boolean, Int, Long or Float) decides how the value is read.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getSharedPreferences(key: String, defaultValue: T): T = with(preferences) {
        // A default of 0 reads an Int and 0L reads a Long, while a null default matches no branch
        // and throws. A value stored under another type makes the platform throw a
        // ClassCastException.
        when (defaultValue) {
            is String -> getString(key, defaultValue) as T
            is Boolean -> getBoolean(key, defaultValue) as T
            is Int -> getInt(key, defaultValue) as T
            is Long -> getLong(key, defaultValue) as T
            is Float -> getFloat(key, defaultValue) as T
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        }
    }

    fun <T> putSharedPreferences(key: String, value: T) {
        // The Kotlin apply fills the editor, and the editor's own apply() then writes
        // asynchronously; if an exception is thrown, nothing is written.
        preferences.edit().apply {
            when (value) {
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                // Storing null deletes the key, so a later read returns its default.
                null -> remove(key)
                else -> throw IllegalArgumentException("Unsupported preference type for $key")
            }
        }.apply()
    }

    //endregion -----------------------------

    //-----------------------------------------------------------------------------
    // region ----- Connectivity -----
    //-----------------------------------------------------------------------------

    val connectivityManager: ConnectivityManager
        get() = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * activeNetworkInfo is null when there is no network, which gives false.
     */
    @Suppress("DEPRECATION")
    fun isNetworkConnectionAvailable(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true

    //endregion -----------------------------

    //-----------------------------------------------------------------------------
    // region ----- Keyboard and scrolling -----
    //-----------------------------------------------------------------------------

    private fun Context.activity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.activity()
        else -> null
    }

    fun hideSoftKeyboard(context: Context?) {
        // An application context unwraps to a base that is not a wrapper and yields null, so
        // nothing happens.
        val activity = context?.activity() ?: return
        // Hiding needs a window token: the focused view's, or the decor view's when nothing has
        // focus.
        val token = (activity.currentFocus ?: activity.window?.decorView)?.windowToken ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(token, 0)
    }

    fun showSoftKeyboard(context: Context, view: View) {
        // The input method shows for the focused view, so focus is requested first; SHOW_IMPLICIT
        // lets the system decline.
        view.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun scrollToBottom(scrollView: NestedScrollView) {
        val content = scrollView.getChildAt(0) ?: return
        scrollView.smoothScrollTo(0, content.bottom)
    }

    /**
     * Scrolls so that the last child of the scroll view's content sits at the top.
     */
    fun scrollToLastChildTop(scrollView: NestedScrollView) {
        val content = scrollView.getChildAt(0) as? ViewGroup ?: return
        // With no children the index is -1 and getChildAt gives null, so nothing scrolls.
        val lastChild = content.getChildAt(content.childCount - 1) ?: return
        scrollView.smoothScrollTo(0, lastChild.top)
    }

    //endregion -----------------------------

    //-----------------------------------------------------------------------------
    // region ----- Alerts and toasts -----
    //-----------------------------------------------------------------------------

    private const val ALERT_TAG = "Helper.Alert"

    /**
     * Shows [message] in an OK alert; skipped once the fragment manager has saved its state.
     */
    fun showAlert(fragmentManager: FragmentManager, message: String) {
        // Showing a dialog after state is saved would throw, so the message is dropped instead.
        if (fragmentManager.isStateSaved) return
        // Every alert uses the same tag.
        OkAlert(message).show(fragmentManager, ALERT_TAG)
    }

    /**
     * Shows [errorMessage] in an OK alert, or a general error text when there is none.
     */
    fun showErrorAlert(fragmentManager: FragmentManager, errorMessage: String?) {
        // The general text comes from the application's resources, since no context is passed.
        showAlert(fragmentManager, errorMessage.orGeneralError(App.instance))
    }

    /**
     * Uses the fragment manager of [context] when it is an activity, else shows a toast.
     */
    fun showErrorAlert(context: Context, errorMessage: String?) {
        // Unwraps wrappers such as a themed context; an application or service context ends as
        // null and gets a toast instead.
        val activity = context.activity() as? FragmentActivity
        if (activity != null) {
            showErrorAlert(activity.supportFragmentManager, errorMessage)
        } else {
            showErrorToast(context, errorMessage)
        }
    }

    /**
     * The context only resolves the string; the text is shown even when it is empty.
     */
    fun showErrorAlert(context: Context, fragmentManager: FragmentManager, @StringRes messageRes: Int) {
        showAlert(fragmentManager, context.getString(messageRes))
    }

    fun showErrorAlert(context: Context, fragmentManager: FragmentManager, message: String) {
        // A blank message is replaced by the general error text.
        showAlert(fragmentManager, message.orGeneralError(context))
    }

    /**
     * Shows [errorMessage], or a general error text when there is none; nothing without a context.
     */
    fun showErrorToast(context: Context?, errorMessage: String?) {
        context ?: return
        // Errors use LENGTH_LONG, while plain toasts use LENGTH_SHORT.
        Toast.makeText(context, errorMessage.orGeneralError(context), Toast.LENGTH_LONG).show()
    }

    fun showErrorToast(context: Context, @StringRes messageRes: Int) {
        Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show()
    }

    fun showToast(context: Context, @StringRes resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Null, empty and whitespace-only texts all give the general error; any other text passes
     * unchanged.
     */
    private fun String?.orGeneralError(context: Context): String =
        takeUnless { it.isNullOrBlank() } ?: context.getString(R.string.general_error_message)

    //endregion -----------------------------
}
