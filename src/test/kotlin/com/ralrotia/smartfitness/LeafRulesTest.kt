/*
 * Robolectric tests of three small rules: the sign-up email check, the mapping of a body-fat
 * history response to the app's record, and the ordering and deep copying of weight entries. Each
 * test builds its inputs inline and needs no server.
 */
package com.ralrotia.smartfitness

import com.ralrotia.smartfitness.model.weight.LoadWeightsDateComparator
import com.ralrotia.smartfitness.network.response.bodyfat.ApiBodyFatHistoryRecord
import com.ralrotia.smartfitness.ui.onboard.isEmailInvalidOrWrong
import com.ralrotia.smartfitness.utils.deepCopy
import com.ralrotia.smartfitness.weightTracker.WeightItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** Rules the sign-up, body-fat history and weight history jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class LeafRulesTest {

    @Test
    fun signUpRejectsMalformedAndMistypedEmails() {
        assertFalse(isEmailInvalidOrWrong("anna@example.com"))
        // A well-formed address whose domain ending looks mistyped also counts as wrong, not only
        // one with no at sign.
        assertTrue(isEmailInvalidOrWrong("anna@gmail.con"))
        assertTrue(isEmailInvalidOrWrong("anna.example.com"))
    }

    @Test
    fun bodyFatHistoryRecordKeepsServerValues() {
        val record = ApiBodyFatHistoryRecord(7, 1_700_000_000_000, 18.5f).toBodyFatHistoryRecord()
        assertEquals(7, record.id)
        // The server's number becomes a Date as epoch milliseconds, unchanged.
        assertEquals(Date(1_700_000_000_000), record.date)
        assertEquals(18.5f, record.bodyFatPercentage)
    }

    @Test
    fun weightHistoryIsNewestFirstAndCopiesAreIndependent() {
        val items = listOf(
            WeightItem(1, "Mon", "2026-01-01", 80f),
            WeightItem(2, "Wed", "2026-03-01", 78f),
            WeightItem(3, "Tue", "2026-02-01", 79f)
        )
        // Order follows the date field, newest first, not the id or the day label.
        assertEquals(listOf(2, 3, 1), items.sortedWith(LoadWeightsDateComparator<Any>()).map { it.id })
        val copy = items[0].deepCopy()
        assertEquals(items[0], copy)
        assertNotSame(items[0], copy)
    }
}
