package com.ralrotia.smartfitness.ui.weight

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.type
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.ui.home.HomeFragment
import com.ralrotia.smartfitness.ui.profile.ProfileScreens
import com.ralrotia.smartfitness.ui.weight.addweight.AddWeightFragment
import com.shawnlin.numberpicker.NumberPicker
import org.robolectric.shadows.ShadowDialog
import stubserver.weightTrackerOrNull
import java.time.LocalDate

/** The weight tests' way in: a new user, the home screen's weight card and the weight screens' dialogs. */
object WeightScreens {

    /** A new user on the main screen, once the home screen's early weight request has been answered. */
    fun signUp(): Pair<FragmentActivity, String> {
        val (activity, email) = TestApp.signUp()
        waitFor("the home screen's weight data") { homeWeightLoaded(activity) }
        return activity to email
    }

    fun homeWeightLoaded(activity: FragmentActivity): Boolean {
        val home = ProfileScreens.mainFragment(activity).childFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()
        val vm = home?.let { ViewModelProvider(it).get(WeightTrackerViewModel::class.java) }
        return vm?.weightsData?.value != null
    }

    fun dialogText(dialog: DialogFragment, id: Int): String = dialog.dialog!!.findViewById<TextView>(id).text.toString()

    /** Taps a weight value, turns the weight dialog's wheels to [kg].[tenth] and saves. */
    fun pickWeight(activity: FragmentActivity, valueId: Int, kg: Int, tenth: Int = 0) {
        click(activity, valueId)
        val picker = TestApp.dialog(activity, "AddWeightFragment.WeightDialog")!!
        picker.dialog!!.findViewById<NumberPicker>(R.id.bigKgPicker).value = kg
        picker.dialog!!.findViewById<NumberPicker>(R.id.smallKgPicker).value = tenth
        TestApp.tapInDialog(picker, R.id.llSave)
    }

    /** Taps a date and picks [date] in the date dialog. */
    fun pickDate(activity: FragmentActivity, dateId: Int, date: LocalDate) {
        click(activity, dateId)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.idle()
    }

    /** From the home screen's weight card of a user without goals: start (from [since]) and goal weights, then the dashboard. */
    fun setGoals(activity: FragmentActivity, email: String, start: Int, goal: Int, since: LocalDate = LocalDate.now()) {
        click(activity, R.id.weightCard)
        waitForDestination(activity, R.id.addTargetFragment)
        if (since != LocalDate.now()) pickDate(activity, R.id.startDate, since)
        pickWeight(activity, R.id.startWeightTv, start)
        pickWeight(activity, R.id.targetWeightTv, goal)
        click(activity, R.id.topBarSave)
        waitForDestination(activity, R.id.weightTrackerFragment)
        TestApp.idle()
        waitFor("the dashboard's data") { TestApp.server.db.userByEmail(email)!!.weightTrackerOrNull != null && text(activity, R.id.goalWeight) == "$goal.0 ${activity.getString(R.string.kg)}" }
    }

    /** From the dashboard: a weight of [kg].[tenth] with [note], on [date], confirmed in the success dialog. */
    fun addWeight(activity: FragmentActivity, kg: Int, tenth: Int, note: String, date: LocalDate = LocalDate.now()) {
        openAddWeight(activity)
        if (date != LocalDate.now()) pickDate(activity, R.id.selectedDate, date)
        pickWeight(activity, R.id.startWeightTv, kg, tenth)
        type(activity, R.id.notesEditText, note)
        saveWeight(activity)
    }

    /** The dashboard's last answer, so that a weigh-in can wait for the next one. */
    private var dashboardData: Any? = null

    private fun dashboard(activity: FragmentActivity) =
        ViewModelProvider(TestApp.currentFragment(activity)).get(com.ralrotia.smartfitness.ui.weight.weighttracker.WeightTrackerViewModel::class.java)

    fun openAddWeight(activity: FragmentActivity) {
        dashboardData = dashboard(activity).weightsData.value
        click(activity, R.id.addWeightBtn)
        waitForDestination(activity, R.id.addWeightFragment)
        waitFor("the notes history") { (TestApp.currentFragment(activity) as AddWeightFragment).vm.notesHistory.value != null }
    }

    fun saveWeight(activity: FragmentActivity) {
        click(activity, R.id.topBarSave)
        waitFor("the weight's success dialog") { TestApp.dialog(activity, "AddWeightFragment.SuccessDialog") != null }
        TestApp.tapInDialog(TestApp.dialog(activity, "AddWeightFragment.SuccessDialog")!!, R.id.okBtn)
        waitForDestination(activity, R.id.weightTrackerFragment)
        TestApp.idle()
        waitFor("the dashboard's new data") { dashboard(activity).weightsData.value.let { it != null && it !== dashboardData } }
    }

    fun text(activity: FragmentActivity, id: Int): String = TestApp.view<TextView>(activity, id).text.toString()

    /** Lays a list out so that its rows exist, and returns the row views. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight.coerceAtLeast(4000))
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }
}
