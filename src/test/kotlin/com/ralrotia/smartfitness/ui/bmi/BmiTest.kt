/*
 * Follows the BMI card from a new sign-up through the first-run dialog and the profile editor,
 * then back to the BMI screen. Answering no in the BmiSetData dialog opens the editor. Weight and
 * height are set with the dialogs' number pickers and saved, and done returns to the BMI screen.
 * The values shown there are the ones the test server computed from the saved profile.
 */
package com.ralrotia.smartfitness.ui.bmi

import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.ui.profile.ProfileScreens
import com.ralrotia.smartfitness.ui.profile.ProfileScreens.dialog
import com.ralrotia.smartfitness.ui.profile.ProfileScreens.tap
import com.ralrotia.smartfitness.TestApp.tapInDialog
import com.ralrotia.smartfitness.ui.profile.ProfileScreens.tapRow
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home screen's BMI card: the first-run check leads to the profile editor, and the BMI and its class follow the stand-in. */
@RunWith(RobolectricTestRunner::class)
class BmiTest {

    @Test
    fun bmiCardShowsTheBmiAndClassTheStandInComputesAfterEditing() {
        val (activity, _) = TestApp.signUp()
        click(activity, R.id.bmiCard)
        waitForDestination(activity, R.id.bmiFragment)

        // The first-run check is a dialog fragment on the activity's own fragment manager, found
        // by its tag.
        val check = activity.supportFragmentManager.findFragmentByTag("BmiSetData") as DialogFragment
        check.dialog!!.findViewById<android.view.View>(R.id.noBtn).performClick()
        TestApp.idle()
        val edit = ProfileScreens.screen(activity, R.id.editProfileFragment)
        tapRow(edit, R.id.weightContainer)
        val weight = dialog(edit, "EditProfileFragment.WeightDialog")
        // A whole-kg value of 95 and a fractional picker value of 5 are saved as 95.5 kg, the
        // weight the scales row shows below.
        weight.dialog!!.findViewById<NumberPicker>(R.id.bigKgPicker).value = 95
        weight.dialog!!.findViewById<NumberPicker>(R.id.smallKgPicker).value = 5
        tapInDialog(weight, R.id.llSave)
        tapRow(edit, R.id.heightContainer)
        val height = dialog(edit, "EditProfileFragment.HeightDialog")
        // With 180 cm and 95.5 kg the BMI is 95.5 / 1.8² = 29.47, shown as 29.5 and classed as
        // overweight.
        height.dialog!!.findViewById<NumberPicker>(R.id.numberPicker).value = 180
        tapInDialog(height, R.id.llSave)
        tap(edit, R.id.doneBtn)
        val bmi = ProfileScreens.screen(activity, R.id.bmiFragment)
        fun text(id: Int) = bmi.requireView().findViewById<TextView>(id).text.toString()
        fun row(id: Int): Drawable? = bmi.requireView().findViewById<FrameLayout>(id).background
        // The BMI comes back from the server after saving, so the text is polled rather than read
        // once.
        waitFor("the stand-in's BMI") { text(R.id.yourBmiTextValue) == "29.5" }
        assertEquals(activity.getString(R.string.your_weight_higher), text(R.id.bmiDescriptionText))
        // Only the row of the user's class has a background, so the normal-weight row must have
        // none.
        assertNotNull(row(R.id.overweightRow))
        assertNull(row(R.id.normalWeightRow))
        // The range matches 18.5 and 24.9 times 1.8², that is 59.94 and 80.68, each rounded to one
        // decimal.
        assertEquals("59.9 - 80.7", text(R.id.idealWeightValue))
        assertEquals("95.5 ${activity.getString(R.string.kg)}", text(R.id.scalesWeightValue))
        // The first-run check is not asked again
        assertNull(activity.supportFragmentManager.findFragmentByTag("BmiSetData"))
    }
}
