/*
 * Shows a full-screen page that greets the current user by name and enables its done button only
 * while a checkbox is ticked. Before the layout is set, it applies locale updates, pins the font
 * scale to 1 and sets the layout direction, and it pins the font scale again on attach and on
 * configuration changes. The done button, the cross button and Back all open the same two-button
 * dialog. Either choice in that dialog finishes the activity, and the positive choice first sets
 * the shared needSetGoal flag.
 */
package com.ralrotia.smartfitness.ui.weight.goalreached

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.localization.ContextWrapper
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.model.user.UserManager

class GoalReachedActivity : AppCompatActivity() {

    companion object {
        const val REQUEST_CODE = 12

        /**
         * Process-wide flag that only the dialog's positive action sets to true; nothing in this
         * class sets it back to false.
         */
        @Deprecated("Do not use this variable. This is because of cross navigation issue")
        var needSetGoal: Boolean = false
    }

    /**
     * Checkbox state shared by both click listeners below. It is not saved in the bundle, so it
     * starts again at false whenever the activity is recreated.
     */
    var isChecked = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // These run before setContentView, so the configuration updates are in place when the
        // layout is inflated.
        resolveLocalization()
        resolveDisplayMetrics()
        resolveLayoutDirection()
        // The fullscreen flag is set before the content view is attached.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.fragment_goal_reached_2)

        resolveDisplayMetrics()
        findViewById<TextView>(R.id.userName).text = UserManager.getCurrentUser().username

        // The toggle runs one way to selected image, orange background and enabled done button,
        // and the other way to unselected image, grey background and disabled button.
        findViewById<ImageView>(R.id.checkbox).setOnClickListener {
            if (!isChecked) {
                isChecked = true
                findViewById<ImageView>(R.id.checkbox).setImageResource(R.drawable.check_box_selected)
                findViewById<Button>(R.id.doneBtn).setBackgroundResource(R.drawable.gradient_orange_vertical)
                findViewById<Button>(R.id.doneBtn).isEnabled = true
            } else {
                isChecked = false
                findViewById<Button>(R.id.doneBtn).setBackgroundResource(R.drawable.gradient_grey)
                findViewById<Button>(R.id.doneBtn).isEnabled = false
                findViewById<ImageView>(R.id.checkbox).setImageResource(R.drawable.check_box_not_selected)
            }
        }

        // The label repeats the checkbox toggle so that tapping either one flips isChecked; keep
        // both branches in step when changing the look or the enabled state.
        findViewById<TextView>(R.id.checkbox_txt).setOnClickListener {
            if (!isChecked) {
                isChecked = true
                findViewById<ImageView>(R.id.checkbox).setImageResource(R.drawable.check_box_selected)
                findViewById<Button>(R.id.doneBtn).setBackgroundResource(R.drawable.gradient_orange_vertical)
                findViewById<Button>(R.id.doneBtn).isEnabled = true
            } else {
                isChecked = false
                findViewById<ImageView>(R.id.checkbox).setImageResource(R.drawable.check_box_not_selected)
                findViewById<Button>(R.id.doneBtn).setBackgroundResource(R.drawable.gradient_grey)
                findViewById<Button>(R.id.doneBtn).isEnabled = false
            }
        }


        // Neither button finishes the activity directly; only the dialog actions do.
        findViewById<Button>(R.id.doneBtn).setOnClickListener {
            showConfirmDialog()
        }

        findViewById<ImageView>(R.id.crossBtn).setOnClickListener {
            showConfirmDialog()
        }
    }

    /**
     * Pins the font scale again before the superclass handles the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        resolveDisplayMetrics()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The wrapped context is pinned here because the activity's own resources cannot be used until
     * attachBaseContext has run.
     */
    override fun attachBaseContext(newBase: Context) {
        val context = ContextWrapper.wrap(newBase)
        resolveDisplayMetrics(context)
        super.attachBaseContext(context)
    }

    /**
     * Back does not call super, so it can only leave through the dialog.
     */
    override fun onBackPressed() {
        showConfirmDialog()
    }

    /**
     * Applies the same update to this activity, the application context, the base context and
     * App.instance.
     */
    private fun resolveLocalization() {
        LocaleManager.updateConfiguration(this)
        LocaleManager.updateConfiguration(applicationContext)
        LocaleManager.updateConfiguration(baseContext)
        LocaleManager.updateConfiguration(App.instance)
    }

    private fun resolveDisplayMetrics() {
        resolveDisplayMetrics(this)
        resolveDisplayMetrics(applicationContext)
        resolveDisplayMetrics(baseContext)
        resolveDisplayMetrics(App.instance)
    }

    private fun resolveLayoutDirection() {
        // Right-to-left only when LocaleManager.isIw() returns true; every other locale gets
        // left-to-right.
        if (LocaleManager.isIw()) {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
    }



    // Pins the font scale to 1 so the system font size setting does not affect the layout
    private fun resolveDisplayMetrics(context: Context) {
        // For example, density 2.75 gives scaledDensity 2.75 whatever the user's font size. Any
        // exception is printed and swallowed, so a failure leaves the screen using whatever
        // metrics it already had.
        try {
            val configuration = Configuration(context.resources.configuration)
            configuration.fontScale = 1.0f
            val metrics = context.resources.displayMetrics
            metrics.scaledDensity = metrics.density * configuration.fontScale
            configuration.densityDpi = metrics.densityDpi
            context.resources.updateConfiguration(configuration, metrics)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showConfirmDialog() {
        // The positive action sets needSetGoal before finish(), and the negative action only
        // finishes. The dialog is added under the tag "ConfirmNewGoal".
        TwoButtonsDialog(
            R.string.set_new_goal_question,
            R.string.set_a_goal,
            R.string.no,
            positiveAction = {
                needSetGoal = true
                finish()
            },
            negativeAction = {
                finish()
            }
        ).show(supportFragmentManager, "ConfirmNewGoal")
    }
}
