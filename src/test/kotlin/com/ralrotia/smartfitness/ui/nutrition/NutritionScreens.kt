package com.ralrotia.smartfitness.ui.nutrition

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.model.user.UserManager
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileInputStream

/** The nutrition tests' way in: a premium user, the hub and its screens' dialogs. */
object NutritionScreens {

    /** A user the test made premium: the next start's auto-login fetches the subscription. */
    fun signUpPremium(): Pair<FragmentActivity, String> {
        val (_, email) = TestApp.signUp()
        TestApp.server.db.grantSubscription(email)
        val activity = TestApp.launch().get()
        waitForDestination(activity, R.id.mainFragment)
        waitFor("the subscription") { UserManager.currentUser.hasSubscription }
        return activity to email
    }

    fun hub(activity: FragmentActivity) = TestApp.currentFragment(activity) as NutritionFragment

    /** The screen the nav host shows once it is a [T] with its view. */
    inline fun <reified T : Fragment> screen(activity: FragmentActivity): T {
        waitFor("the ${T::class.java.simpleName}") { (TestApp.currentFragment(activity) as? T)?.view != null }
        return TestApp.currentFragment(activity) as T
    }

    /** The screen of [destination] once the nav host shows it with its view. */
    fun shown(activity: FragmentActivity, destination: Int): Fragment {
        waitForDestination(activity, destination)
        val className = (Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination as FragmentNavigator.Destination).className
        waitFor("the $className") { TestApp.currentFragment(activity).let { it.javaClass.name == className && it.view != null } }
        return TestApp.currentFragment(activity)
    }

    /** A camera app is installed and the user has let the app use it. */
    fun allowCamera(activity: FragmentActivity) {
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(activity.packageManager).addActivityIfNotPresent(camera)
        shadowOf(activity.packageManager).addIntentFilterForActivity(
            camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) }
        )
    }

    /** Answers the camera the app opened with a photo written where the app asked, as a camera app would. */
    fun takePhoto(activity: FragmentActivity, color: Int) {
        val request = shadowOf(activity).nextStartedActivityForResult
        check(request.intent.action == MediaStore.ACTION_IMAGE_CAPTURE) { "no camera was opened" }
        val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The app's file provider keeps "images/<name>" in cacheDir/Images; the photo is read back
        // from that file (this JVM can't close provider file descriptors).
        val file = File(File(activity.cacheDir, "Images").apply { mkdirs() }, output.lastPathSegment!!)
        file.outputStream().use {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(activity.contentResolver).registerInputStreamSupplier(output) { FileInputStream(file) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        TestApp.idle()
    }

    /** The home screen's nutrition card. */
    fun openFromHome(activity: FragmentActivity): NutritionFragment {
        tap(activity.findViewById(R.id.nutritionCard))
        return shown(activity, R.id.nutritionFragment) as NutritionFragment
    }

    /** The drawer's nutrition entry. */
    fun openFromDrawer(activity: FragmentActivity): NutritionFragment {
        activity.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(activity.findViewById<View>(R.id.mainNavigationView))
        TestApp.idle()
        tap(activity.findViewById(R.id.drawerNutritionBtn))
        return shown(activity, R.id.nutritionFragment) as NutritionFragment
    }

    /** Taps one of the hub's tabs and returns the page it shows, once its view exists. */
    inline fun <reified T : Fragment> tab(activity: FragmentActivity, tabId: Int): T {
        tap(hub(activity).requireView().findViewById(tabId))
        waitFor("the tab's page") { page(activity) is T && page(activity)?.view != null }
        return page(activity) as T
    }

    fun page(activity: FragmentActivity): Fragment? =
        (TestApp.currentFragment(activity) as? NutritionFragment)?.childFragmentManager?.findFragmentById(R.id.nutritionContainer)

    fun tap(view: View) {
        view.performClick()
        TestApp.idle()
    }

    fun tap(fragment: Fragment, id: Int) = tap(fragment.requireView().findViewById<View>(id))

    /** The rows a list shows now. */
    fun rows(list: RecyclerView): List<View> = list.children.toList()

    /** The rows with a text view [id] showing [text]. */
    fun row(list: RecyclerView, id: Int, text: String): View? =
        rows(list).firstOrNull { it.findViewById<TextView>(id)?.text?.toString() == text }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    fun dialog(fragment: Fragment, tag: String): DialogFragment? =
        fragment.childFragmentManager.findFragmentByTag(tag) as? DialogFragment

    /** Taps a fact's [row] on the facts screen and enters [value] in its dialog. */
    fun setFact(facts: Fragment, row: View, value: String) {
        tap(row)
        val valueDialog = dialog(facts, "NutritionFactsDetailsFragment.FactValueDialog")!!
        valueDialog.dialog!!.findViewById<EditText>(R.id.sizeEdt).setText(value)
        TestApp.tapInDialog(valueDialog, R.id.doneBtn)
    }

    /** [root] and every view below it, nested lists' rows included. */
    fun descendants(root: View): Sequence<View> = sequenceOf(root) +
        ((root as? ViewGroup)?.children?.flatMap { descendants(it) } ?: emptySequence())

    /** The list row (the child of the nearest list) holding a text view [id] that shows [text], anywhere below [root]. */
    fun findRow(root: View, id: Int, text: String): View? =
        descendants(root).firstOrNull { it.id == id && (it as? TextView)?.text?.toString() == text }?.let { found ->
            var row: View = found
            while (row.parent !is RecyclerView) row = row.parent as View
            row
        }
}
