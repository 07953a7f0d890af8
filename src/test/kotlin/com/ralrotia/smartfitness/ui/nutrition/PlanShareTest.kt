/*
 * Robolectric tests of the nutrition plans list. A plan is written straight into the test server's
 * db for the user, and then the UI is driven to share it or to add another. storePlan builds a
 * one-entry plan from the first nutrition fact. plansList opens the hub from the home card and
 * waits until that plan's row appears. The share test checks the server's shares record. The
 * free-user test checks that adding a second plan leads to the premium screen without opening the
 * plan-type dialog or storing a plan.
 */
package com.ralrotia.smartfitness.ui.nutrition

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.dialog
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.findRow
import com.ralrotia.smartfitness.ui.nutrition.NutritionScreens.tap
import com.ralrotia.smartfitness.ui.nutrition.plans.NutritionPlansFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.MealEntryRecord
import stubserver.PlanMealRecord
import stubserver.PlanRecord
import stubserver.nutritionFacts
import stubserver.nutritionPlans
import stubserver.shares

/** A plan of one's own: sent to another user by a premium user; a free user's second plan asks for premium. */
@RunWith(RobolectricTestRunner::class)
class PlanShareTest {

    /** A one-meal plan already stored for the user, as a saved plan would be. */
    private fun storePlan(email: String, name: String): PlanRecord {
        val db = TestApp.server.db
        val store = db.userByEmail(email)!!.nutritionPlans()
        // The food id is taken from the first nutrition fact on the server, so the server must
        // hold at least one.
        val food = db.nutritionFacts().facts.first().get("id").asLong
        // Each record here (entry, plan and meal) takes its own db.nextId value.
        val entry = MealEntryRecord(db.nextId(), food, 1, 100, base = true, alternative = false, additional = false)
        // The entry is stored under its id, and the meal below refers to it by entry.id.
        store.entries[entry.id] = entry
        // The plan is appended to the user's plans before the app opens the list, so the app's
        // fetch returns it.
        return PlanRecord(db.nextId(), System.currentTimeMillis(), name, "GENERAL", listOf(PlanMealRecord(db.nextId(), 0, 1, entry.id, emptyList())), null, 52)
            .also { store.plans.add(it) }
    }

    private fun plansList(activity: FragmentActivity, name: String): NutritionPlansFragment {
        NutritionScreens.openFromHome(activity)
        // The hub's first page must be the plans list, or this wait fails.
        waitFor("the plans page") { (NutritionScreens.page(activity) as? NutritionPlansFragment)?.view != null }
        val plans = NutritionScreens.page(activity) as NutritionPlansFragment
        // The rows come from the server, so this wait also covers the fetch.
        waitFor("the stored plan") { findRow(plans.requireView(), R.id.itemTitleView, name) != null }
        return plans
    }

    @Test
    fun aPremiumUserSendsAPlanToAnotherUser() {
        // nanoTime makes the friend's name unique, so the search matches only this user even
        // though the server's users build up across tests.
        val friend = "Ben${System.nanoTime()}"
        val (_, friendEmail) = TestApp.signUp(friend)
        // The premium user signs up after the friend, so the relaunch inside signUpPremium leaves
        // the premium user logged in.
        val (activity, email) = NutritionScreens.signUpPremium()
        val plan = storePlan(email, "Summer plan")
        val plans = plansList(activity, "Summer plan")

        // The share button is reached through the row's more button, so the row is looked up again
        // after the tap.
        tap(findRow(plans.requireView(), R.id.itemTitleView, "Summer plan")!!.findViewById(R.id.moreBtn))
        tap(findRow(plans.requireView(), R.id.itemTitleView, "Summer plan")!!.findViewById(R.id.shareBtn))
        val share = NutritionScreens.shown(activity, R.id.nutritionPlanShareFragment)
        // Setting the text drives the share screen's user search.
        share.requireView().findViewById<EditText>(R.id.editTextSearch).setText(friend)
        waitFor("the friend in the list") { findRow(share.requireView(), R.id.nameView, friend) != null }
        tap(findRow(share.requireView(), R.id.nameView, friend)!!.findViewById(R.id.sendBtn))
        // The row's sentView turning visible shows that the send was answered.
        waitFor("the plan marked sent") {
            findRow(share.requireView(), R.id.nameView, friend)?.findViewById<View>(R.id.sentView)?.visibility == View.VISIBLE
        }

        // single fails if this user sent no plan or more than one.
        val sent = TestApp.server.db.shares().plans.single { it.fromUserId == TestApp.server.db.userByEmail(email)!!.id }
        assertEquals(TestApp.server.db.userByEmail(friendEmail)!!.id, sent.toUserId)
        assertEquals(plan.name, sent.plan.name)
    }

    @Test
    fun aFreeUserWithAPlanIsSentToPremiumForASecondOne() {
        val (activity, email) = TestApp.signUp()
        storePlan(email, "First plan")
        val plans = plansList(activity, "First plan")
        // The free user already owns one plan, so this tap is the request for a second one.
        tap(plans, R.id.addPlanBtn)
        waitForDestination(activity, R.id.premiumFragment)
        // The plan-type dialog would sit in the plans page's child manager; null shows it never
        // opened.
        assertEquals(null, dialog(plans, "NutritionPlanFragment.SelectPlanTypeDialog"))
        // The server still holds one plan, so nothing was created.
        assertEquals(1, TestApp.server.db.userByEmail(email)!!.nutritionPlans().plans.size)
    }
}
