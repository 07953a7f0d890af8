/*
 * Checks the custom programs list opened from the home screen, and deleting a program from it. Two
 * cardio programs are saved for a signed-in user, and the app is relaunched so the list loads
 * them. Deleting Long run goes through the card's more menu and a confirmation dialog. The result
 * is checked on screen, in the toast, and in the programs the test server keeps for that email.
 */
package com.ralrotia.smartfitness.ui.customprograms

import android.view.View
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens.clickIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The custom programs list, reached from the home screen, and a delete from it. */
@RunWith(RobolectricTestRunner::class)
class CustomProgramsTest {

    /**
     * The titles are sorted, so the assertions do not depend on the order the cards are shown in.
     */
    private fun titles(cards: List<View>) = cards.map { it.findViewById<TextView>(R.id.itemTitleView).text.toString() }.sorted()

    @Test
    fun listShowsTheUsersProgramsAndDeletesOneAfterConfirming() {
        val (email, _) = ProgramScreens.signedIn()
        ProgramScreens.save(ProgramScreens.cardioProgram("Intervals"))
        ProgramScreens.save(ProgramScreens.cardioProgram("Long run", minutes = 40))
        val activity = ProgramScreens.relaunch()
        ProgramScreens.openCustomPrograms(activity)
        val cards = ProgramScreens.programCards(activity)
        assertEquals(listOf("Intervals", "Long run"), titles(cards))

        val card = cards.first { it.findViewById<TextView>(R.id.itemTitleView).text == "Long run" }
        // The delete button sits in the card's more menu, and TestApp.idle lets the menu open
        // before that button is clicked.
        card.findViewById<View>(R.id.moreBtn).performClick()
        TestApp.idle()
        card.findViewById<View>(R.id.deleteBtn).performClick()
        val confirm = ProgramScreens.dialog(activity, "HomeProgram.Dialog")
        // The app's alerts take the screen's width (less margins), so their texts read in full.
        assertTrue(confirm.requireView().width > activity.window.decorView.width / 2)
        assertEquals(activity.getString(R.string.are_you_sure_you_want_to_delete_this_program),
            confirm.requireView().findViewById<TextView>(R.id.messageView).text.toString())
        clickIn(confirm, R.id.yesBtn)

        // The list reloads after the deletion, so it is polled until only Intervals is left.
        waitFor("the list without it") { titles(ProgramScreens.programCards(activity)) == listOf("Intervals") }
        assertEquals(activity.getString(R.string.program_deleted), ShadowToast.getTextOfLatestToast())
        // The server stores each program as JSON with its name under programInfo.programName.
        assertEquals(listOf("Intervals"), ProgramScreens.storedPrograms(email).map { it.getAsJsonObject("programInfo").get("programName").asString })
    }
}
