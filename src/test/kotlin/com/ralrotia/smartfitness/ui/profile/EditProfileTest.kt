/*
 * One Robolectric test that edits each profile row from the edit screen. The date is set through
 * the platform date dialog, weight and height through number pickers in dialog fragments, and
 * gender and level by tapping an option. After Done, the server's user record is checked field by
 * field. Then the profile page's labels are checked, and the BMI panel opened from that page.
 */
package com.ralrotia.smartfitness.ui.profile

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.ui.profile.ProfileScreens.dialog
import com.ralrotia.smartfitness.ui.profile.ProfileScreens.tap
import com.ralrotia.smartfitness.TestApp.tapInDialog
import com.ralrotia.smartfitness.ui.profile.ProfileScreens.tapRow
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar

/** Editing birthday, weight, height, gender and level from the profile tab; the profile and its BMI panel follow. */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest {

    @Test
    fun editedProfileIsSavedAndShownWithTheNewBmi() {
        val (activity, email) = TestApp.signUp()
        tap(ProfileScreens.openProfileTab(activity), R.id.editBtn)
        val edit = ProfileScreens.screen(activity, R.id.editProfileFragment)

        tapRow(edit, R.id.birthdayContainer)
        // The birthday row opens a platform DatePickerDialog, not a DialogFragment, so it is
        // fetched from ShadowDialog.
        val datePicker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Calendar months start at zero, so MAY is 4; the check below reads it back as month 5.
        datePicker.updateDate(1990, Calendar.MAY, 15)
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.idle()

        tapRow(edit, R.id.weightContainer)
        val weight = dialog(edit, "EditProfileFragment.WeightDialog")
        // The two pickers together make the weight: 95 here and 5 below are saved as 95.5, so the
        // small picker holds tenths.
        weight.dialog!!.findViewById<NumberPicker>(R.id.bigKgPicker).value = 95
        weight.dialog!!.findViewById<NumberPicker>(R.id.smallKgPicker).value = 5
        tapInDialog(weight, R.id.llSave)

        tapRow(edit, R.id.heightContainer)
        val height = dialog(edit, "EditProfileFragment.HeightDialog")
        // A height of 180 is saved as 180.0 and shown as "180 CM".
        height.dialog!!.findViewById<NumberPicker>(R.id.numberPicker).value = 180
        tapInDialog(height, R.id.llSave)

        tapRow(edit, R.id.genderContainer)
        tapInDialog(dialog(edit, "EditProfileFragment.GenderDialog"), R.id.femaleContainer)
        tapRow(edit, R.id.fitnessLevelContainer)
        tapInDialog(dialog(edit, "EditProfileFragment.FitnessLevelDialog"), R.id.expertContainer)

        tap(edit, R.id.doneBtn)
        waitForDestination(activity, R.id.mainFragment)

        val saved = TestApp.server.db.userByEmail(email)!!
        assertEquals(95.5, saved.weight)
        assertEquals(180.0, saved.height)
        assertEquals("Female", saved.gender)
        assertEquals("Expert", saved.level)
        // birthDay is read as epoch milliseconds and turned into a local date in the system
        // default zone before the comparison.
        assertEquals(LocalDate.of(1990, 5, 15), java.util.Date(saved.birthDay!!).toInstant().atZone(ZoneId.systemDefault()).toLocalDate())

        waitFor("the profile page") { ProfileScreens.profile(activity)?.view != null }
        val profile = ProfileScreens.profile(activity)!!
        fun text(id: Int) = profile.requireView().findViewById<TextView>(id).text.toString()
        assertEquals("15 May 1990", text(R.id.birthdayView))
        assertEquals("95.5 KG", text(R.id.weightView))
        assertEquals("180 CM", text(R.id.heightView))
        // Gender and level are compared with the app's string resources, not with the "Female" and
        // "Expert" values the server stores.
        assertEquals(activity.getString(R.string.female), text(R.id.genderView))
        assertEquals(activity.getString(R.string.expert), text(R.id.fitnessLevelView))

        // 95.5 kg at 1.80 m: the stand-in's BMI is 29.5
        tap(profile, R.id.bmiContainer)
        // 95.5 / (1.80 × 1.80) = 95.5 / 3.24 ≈ 29.47, shown with one decimal as 29.5. The panel is
        // the fragment in the profile's bottomMenuContainer.
        waitFor("the BMI panel") {
            profile.childFragmentManager.findFragmentById(R.id.bottomMenuContainer)?.view
                ?.findViewById<TextView>(R.id.scalePointerText)?.text?.toString() == "29.5"
        }
    }
}
