/*
 * Robolectric tests of the shared extension functions: timer texts and their parsing, reminder
 * time conversion, stepping across day and month ends, lenient number parsing, the one-time Event
 * and server-error parsing. Each test states expected outputs directly, so a change to any of
 * these rules fails here.
 */
package com.ralrotia.smartfitness.extensions

import com.ralrotia.smartfitness.livedata.Event
import com.ralrotia.smartfitness.network.ApiManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** Time, date and number rules, one-time events and the server-error parsing the screens rely on. */
@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {

    @Test
    fun timerTextsAndTheirParsing() {
        assertEquals("01:05", 65.timeText())
        // Minutes are not wrapped into hours: 5400 s is 90:00. Parsing still accepts an hour
        // field, so 1:00:05 is 3600 + 5 = 3605.
        assertEquals("90:00", timeText(5400L))
        assertEquals(90L, timerStringToLong("01:30"))
        assertEquals(3605L, timerStringToLong("1:00:05"))
        // Text that does not parse gives 0 instead of throwing.
        assertEquals(0L, timerStringToLong("soon"))
        assertTrue("00:30".isTimeText())
        assertFalse("12".isTimeText())
    }

    @Test
    fun reminderTimesGoToIsoAndBack() {
        val iso = "20:00".fromNormalTimeToISO8601Time()
        assertTrue(iso, iso.matches(Regex("""\d{4}-\d\d-\d\dT20:00:00.*""")))
        assertEquals("20:00", iso.timeToLocalTime(is24Hour = true))
        // Converting a value that is already ISO returns it unchanged.
        assertEquals(iso, iso.fromNormalTimeToISO8601Time())
    }

    @Test
    fun daysAndMonthsCrossTheirEnds() {
        val lastOfJanuary = createDate(2026, 0, 31)
        assertEquals("2026-02-01", lastOfJanuary.nextDay().formattedDateString())
        assertEquals("2026-01-30", lastOfJanuary.prevDay().formattedDateString())
        assertTrue(lastOfJanuary.isSameDay(createDate(2026, 0, 31)))
        // month() must tell the same month in different years apart.
        assertTrue(createDate(2025, 0, 10).month() != createDate(2026, 0, 10).month())
        assertEquals(-1, (null as String?).month())
    }

    @Test
    fun numbersFromServerValuesAndText() {
        assertEquals(3, "3".intValue())
        // Doubles are truncated, not rounded: 2.7 gives 2.
        assertEquals(2, 2.7.intValue())
        assertEquals(0, "abc".intValue())
        assertEquals(2.5, "2.5".doubleValue(), 0.0)
        assertTrue("72.5".isNumber())
        assertFalse("kg".isNumber())
    }

    @Test
    fun eventIsHandledOnce() {
        val event = Event("open")
        assertEquals("open", event.getContentIfNotHandled())
        // The property form shares the handled flag, so after the first read it gives null.
        assertNull(event.contentIfNotHandled)
    }

    @Test
    fun serverErrorsBecomeTheMessageTheAppShows() {
        fun error(json: String) = ApiManager.ErrorHandler(
            Response.error<Any>(400, json.toResponseBody("application/json".toMediaType()))
        ).parseError()
        assertEquals("Wrong email or password", error("""{"code":401,"message":"Wrong email or password"}"""))
        // An empty server message falls back to the code as text.
        assertEquals("404", error("""{"code":404,"message":""}"""))
        // A successful response carries no error, so the result is null.
        assertNull(ApiManager.ErrorHandler(Response.success<Any>(null)).parseError())
    }
}
