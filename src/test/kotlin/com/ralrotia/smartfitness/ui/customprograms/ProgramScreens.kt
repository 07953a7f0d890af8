/*
 * Drives the app's custom-program screens under Robolectric for the tests in this package and the
 * ones below it. signedIn creates a new account through UserManager and reaches the home screen
 * through relaunch. save, resistanceProgram and cardioProgram put programs in place through
 * ProgramManager without going through the editors. The other helpers tap views, look up dialogs
 * and rows, and drag list items. Almost every step calls TestApp.idle or waitFor so the UI and
 * pending callbacks settle before the next lookup. Callers go from the home screen to
 * openCustomPrograms, then to openTheProgram or programCards.
 */
package com.ralrotia.smartfitness.ui.customprograms

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.click
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.model.program.ProgramManager
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.model.cardio.activity.Running
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet
import com.google.gson.JsonObject
import stubserver.programs

/** Steps through the program screens that the custom-program tests share. */
object ProgramScreens {

    /**
     * A new user of the stand-in, signed up with the app's own call, then the app started as it
     * starts for a signed-in user (auto-login to the home screen). [premium] makes the stand-in
     * grant the subscription first, so the auto-login fetches a premium user.
     */
    fun signedIn(premium: Boolean = false, name: String = "Anna"): Pair<String, FragmentActivity> {
        // The value is not kept, so this read matters only for what the server getter does before
        // the account is made.
        TestApp.server
        // Logging out first makes the sign-up below start from a signed-out state.
        UserManager.logout()
        // A new process starts with no cached programs.
        ProgramManager.clear()
        val email = TestApp.newEmail()
        // Reset before each call. A true left over from an earlier sign-up would end the wait
        // below at once, before this sign-up's callback runs.
        signUpDone = false
        UserManager.signUp(name, email, "secret1", object : ApiManager.CompletionListener {
            override fun onCompleted(error: String?) {
                signUpError = error
                signUpDone = true
            }
        })
        waitFor("sign-up") { signUpDone }
        // Fails the test with the returned message rather than going on with an account that was
        // never made.
        check(signUpError == null) { "sign-up failed: $signUpError" }
        if (premium) TestApp.server.db.grantSubscription(email)
        return email to relaunch()
    }

    @Volatile private var signUpDone = false
    @Volatile private var signUpError: String? = null

    /** Stores [program] for the signed-in user with the app's own save, as the editors do. */
    fun save(program: Program): Program {
        // Locals captured by the listener; the wait ends as soon as either one is set.
        var saved: Program? = null
        var failure: String? = null
        ProgramManager.save(program, object : ApiManager.ResultCompletionListener<Program> {
            override fun onCompleted(result: Program?, error: String?) {
                saved = result
                // A callback with neither a result nor an error still ends the wait. failure
                // becomes "no program", and checkNotNull below throws "save failed: no program".
                failure = error ?: if (result == null) "no program" else null
            }
        })
        waitFor("the saved program") { saved != null || failure != null }
        return checkNotNull(saved) { "save failed: $failure" }
    }

    /** A resistance program of one chest exercise of the stand-in's library, with [sets]. */
    fun resistanceProgram(name: String, vararg sets: ResistanceSet): Program =
        Program(ProgramType.RESISTANCE).apply {
            programInfo.programName = name
            // The next line reaches this exercise through first() twice, so this must stay the
            // only add before it.
            resistanceProgram!!.addExercise(MuscleGroup.CHEST, Exercise(1001, "Machine chest press", category = ExerciseCategory.MACHINES))
            // Replaces that resistance's sets with a mutable copy of the varargs; passing no sets
            // gives an empty list.
            resistanceProgram!!.first().resistances.first().sets = sets.toMutableList()
        }

    /** A cardio program of one running activity of [minutes]. */
    fun cardioProgram(name: String, minutes: Int = 10): Program =
        Program(ProgramType.CARDIO).apply {
            programInfo.programName = name
            // time is in seconds, so the default of 10 minutes gives 600.
            cardioProgram!!.addActivities(listOf(Running().apply { time = minutes * 60 }))
        }

    /** The app started again (a new process: nothing cached), auto-logged in to the home screen. */
    fun relaunch(): FragmentActivity {
        // Cleared again here because relaunch is also called on its own, after a program was saved
        // in the earlier session.
        ProgramManager.clear()
        val activity = TestApp.launch().get()
        // Returns only after navigation reaches mainFragment, so callers can tap the home cards
        // right away.
        waitForDestination(activity, R.id.mainFragment)
        return activity
    }

    /** Home card -> the custom programs list, once loaded. */
    fun openCustomPrograms(activity: FragmentActivity) {
        click(activity, R.id.customProgramsCard)
        waitForDestination(activity, R.id.customProgramsFragment)
        // Either container counts, so the wait ends for an empty list as well as a filled one.
        // Checking which one shows is left to the caller.
        waitFor("the programs list") {
            TestApp.view<View>(activity, R.id.programContainer).visibility == View.VISIBLE ||
                TestApp.view<View>(activity, R.id.noProgramContainer).visibility == View.VISIBLE
        }
    }

    /** The list's only program card tapped: its details, once shown. */
    fun openTheProgram(activity: FragmentActivity) {
        // single() throws unless exactly one card is listed, so the caller must have stored
        // exactly one program.
        programCards(activity).single().findViewById<View>(R.id.itemImageView).performClick()
        waitForDestination(activity, R.id.programDetailFragment)
        // Settles the details screen so the caller can read its views immediately.
        TestApp.idle()
    }

    /** The user's programs as the stand-in holds them. */
    fun storedPrograms(email: String): List<JsonObject> = TestApp.server.db.userByEmail(email)!!.programs()

    /**
     * Idles first so a dialog opened by the last tap has been committed. The dialog is looked up
     * by tag among the current fragment's children, and the cast throws if no fragment has that
     * tag.
     */
    fun dialog(activity: FragmentActivity, tag: String): DialogFragment {
        TestApp.idle()
        return TestApp.currentFragment(activity).childFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    /**
     * Idles after the tap so the dialog's outcome, such as closing or navigating, has happened
     * before the next step.
     */
    fun clickIn(dialog: DialogFragment, id: Int) {
        dialog.requireView().findViewById<View>(id).performClick()
        TestApp.idle()
    }

    /**
     * Unlike clickIn, this does not idle, so a caller that reads the effect of the text must
     * settle first.
     */
    fun typeIn(dialog: DialogFragment, id: Int, text: String) =
        dialog.requireView().findViewById<EditText>(id).setText(text)

    /**
     * Does not scroll. A position with no bound view holder, such as one off screen, fails at the
     * !!. ResistanceScreens.rowAt scrolls first.
     */
    fun row(list: RecyclerView, position: Int): View {
        TestApp.idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun clickRow(list: RecyclerView, position: Int) {
        row(list, position).performClick()
        TestApp.idle()
    }

    fun clickInRow(list: RecyclerView, position: Int, id: Int) {
        row(list, position).findViewById<View>(id).performClick()
        TestApp.idle()
    }

    fun textInRow(list: RecyclerView, position: Int, id: Int): String =
        row(list, position).findViewById<TextView>(id).text.toString()

    /** The programs list's program cards, left column then right, as their titles. */
    fun programCards(activity: FragmentActivity): List<View> {
        TestApp.idle()
        val months = TestApp.view<RecyclerView>(activity, R.id.programsRecyclerView)
        // months has one row per entry, and each row has a left and a right nested list read in
        // that order. Cards therefore come out row by row, left column before right. A missing
        // adapter counts as zero items.
        return (0 until (months.adapter?.itemCount ?: 0)).flatMap { month ->
            val day = row(months, month)
            listOf(R.id.leftRecyclerView, R.id.rightRecyclerView).flatMap { column ->
                val list = day.findViewById<RecyclerView>(column)
                (0 until (list.adapter?.itemCount ?: 0)).map { row(list, it) }
            }
        }
    }

    /**
     * A drag as the user makes it: a finger down on the row's [handleId], held until the long
     * press starts the drag, moved over the row at [to], and lifted. Drags go down the list:
     * a row dragged above the list's top edge makes ItemTouchHelper scroll on every frame.
     */
    fun drag(list: RecyclerView, from: Int, to: Int, handleId: Int) {
        val start = row(list, from)
        val target = row(list, to)
        val handle = start.findViewById<View>(handleId)
        // The handle's centre in the list's coordinates: the row's offset plus the handle's offset
        // inside the row.
        val x = start.left + handle.left + handle.width / 2f
        val y = start.top + handle.top + handle.height / 2f
        // All events of the gesture share this down time, as MotionEvent expects.
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // Lets the list handle the down before the first move arrives.
        TestApp.idle()
        // Aims a quarter row past the target's top, in the direction of the drag, so the dragged
        // row clearly crosses it. Example: rows 200 px high, start.top 0 and target.top 200 give
        // distance = 200 + 50 = 250.
        val distance = (target.top - start.top) + if (target.top < start.top) -start.height / 4 else start.height / 4
        val steps = 10
        // Ten evenly spaced moves, 25 px each in that example, with the list settled after each
        // one.
        for (step in 1..steps) {
            val now = SystemClock.uptimeMillis()
            list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, y + distance * step / steps, 0))
            TestApp.idle()
        }
        val up = SystemClock.uptimeMillis()
        // The finger lifts at the full distance, where the last move ended.
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y + distance, 0))
        TestApp.idle()
    }
}
