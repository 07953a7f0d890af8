/*
 * Shows each dialog in a fixed list, recreates the activity and asserts that every dialog comes
 * back showing. Each dialog is created by class name through the fragment manager's factory, whose
 * default needs a no-argument constructor. Kotlin generates that constructor when every
 * constructor parameter has a default, as the dialogs' do. A dialog missing from the list is not
 * checked.
 */
package com.ralrotia.smartfitness.ui.common

import androidx.fragment.app.DialogFragment
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.ui.bodyfat.history.DeleteRecordDialog
import com.ralrotia.smartfitness.ui.common.alert.ChooseTrainingProgramAlert
import com.ralrotia.smartfitness.ui.common.alert.MultiplyAlert
import com.ralrotia.smartfitness.ui.common.alert.OkAlert
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.dialogs.ChooseMuscleTypeDialog
import com.ralrotia.smartfitness.ui.customprograms.cardio.edit.CardioEditDialog
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.EditResistanceSetDialog
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.SelectTimeDialog
import com.ralrotia.smartfitness.ui.measurements.GoalDialog
import com.ralrotia.smartfitness.ui.measurements.MeasurementValueDialog
import com.ralrotia.smartfitness.ui.measurements.history.DeleteMeasurementDialog
import com.ralrotia.smartfitness.ui.nutrition.plans.SelectPlanTypeDialog
import com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.ChooseMealTypeDialog
import com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts.details.FactValueDialog
import com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts.details.ServingSizeDialog
import com.ralrotia.smartfitness.ui.profile.dialog.WeightDialog
import com.ralrotia.smartfitness.ui.programDetails.dialog.KgEditDialog
import com.ralrotia.smartfitness.ui.timer.RepeatDialog
import com.ralrotia.smartfitness.ui.weight.WeightSuccessDialog
import com.ralrotia.smartfitness.ui.weight.history.DeleteWeightDialog
import com.ralrotia.smartfitness.ui.workoutmode.WorkoutDoneDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Dialogs open while the system recreates the screen (a restored process, a configuration change). */
@RunWith(RobolectricTestRunner::class)
class DialogRestoreTest {

    @Test
    fun everyDialogTheScreenShowsIsRecreatedWithIt() {
        val dialogs = listOf(
            EditResistanceSetDialog::class.java, KgEditDialog::class.java, CardioEditDialog::class.java,
            SelectTimeDialog::class.java, RepeatDialog::class.java, WorkoutDoneDialog::class.java,
            DeleteMeasurementDialog::class.java, DeleteRecordDialog::class.java, DeleteWeightDialog::class.java,
            MeasurementValueDialog::class.java, GoalDialog::class.java, WeightDialog::class.java,
            WeightSuccessDialog::class.java, ServingSizeDialog::class.java,
            FactValueDialog::class.java, SelectPlanTypeDialog::class.java, ChooseMuscleTypeDialog::class.java,
            OkAlert::class.java, YesNoAlert::class.java, MultiplyAlert::class.java,
            ChooseTrainingProgramAlert::class.java, ChooseMealTypeDialog::class.java
        )
        // The test waits for the login destination so the activity has settled before any dialog
        // is added.
        val controller = TestApp.launch()
        TestApp.waitForDestination(controller.get(), R.id.loginMethodFragment)
        val manager = controller.get().supportFragmentManager
        // Made as the fragment manager makes them again on restore.
        for (type in dialogs) (manager.fragmentFactory.instantiate(type.classLoader!!, type.name) as DialogFragment).show(manager, type.name)
        // Lets the pending show transactions run, so every dialog is attached before recreate.
        TestApp.idle()

        // Recreating saves the fragment state and rebuilds the activity, so each dialog must be
        // created again from its class name.
        controller.recreate()
        for (type in dialogs) {
            // The class name serves as the tag, so each entry needs a distinct class. A dialog
            // that was not restored makes this cast throw on null rather than fail the assertion.
            val restored = controller.get().supportFragmentManager.findFragmentByTag(type.name) as DialogFragment
            // The class's simple name is the failure message, which names the dialog that did not
            // reappear.
            assertTrue(type.simpleName, restored.dialog!!.isShowing)
        }
    }
}
