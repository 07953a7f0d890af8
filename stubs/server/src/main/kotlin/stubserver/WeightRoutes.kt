// Stand-in for the app's backend: the weight tracker (start/goal, weigh-ins with notes, statistics) and weigh-in reminders.
package stubserver

import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.roundToInt

class WeightEntry(val id: Long, var date: LocalDate, var weight: Double, var noteId: Long?, var flag: String)
class WeightNote(val id: Long, var note: String, val date: LocalDate)

class WeightTracker {
    var startWeight: Double = 0.0
    var startDate: LocalDate = LocalDate.now()
    var goalWeight: Double = 0.0
    var metric: String = "KG"
    /** The goal for which GOAL_REACHED was last reported, so it is reported once per goal. */
    var goalReachedFor: Double? = null
    val entries = mutableListOf<WeightEntry>()
    val notes = mutableListOf<WeightNote>()

    /** LOSE, GAIN or MAINTAIN, from the start and goal weights. */
    val status: String get() = when {
        goalWeight < startWeight -> "LOSE"
        goalWeight > startWeight -> "GAIN"
        else -> "MAINTAIN"
    }

    /** Entries oldest first (ties by id). */
    fun chronological(): List<WeightEntry> = entries.sortedWith(compareBy({ it.date }, { it.id }))

    fun current(): Double = chronological().lastOrNull()?.weight ?: startWeight
}

class ReminderDay(val id: Long, val date: LocalDate)

class WeightReminders {
    var weekly: JsonObject? = null
    var calendar: JsonObject? = null
    val days = mutableListOf<ReminderDay>()
}

val UserRecord.weightTrackerOrNull: WeightTracker? get() = data["weightTracker"] as WeightTracker?
val UserRecord.weightReminders: WeightReminders get() = store("weightReminders") { WeightReminders() }

private val ISO_DAY = DateTimeFormatter.ISO_LOCAL_DATE
private val DISPLAY_DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy")

/** A day sent as "yyyy-MM-dd" (optionally with a time after it), "dd/MM/yyyy", "dd-MM-yyyy" or epoch milliseconds. */
fun parseDay(text: String?, what: String = "date"): LocalDate {
    val t = text?.trim().orEmpty()
    if (t.isEmpty() || t == "null") throw HttpError(400, "Please choose a $what")
    t.toLongOrNull()?.let { return Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate() }
    val candidates = listOf(
        { LocalDate.parse(t.take(10), ISO_DAY) },
        { LocalDate.parse(t, DISPLAY_DAY) },
        { LocalDate.parse(t, DateTimeFormatter.ofPattern("dd-MM-yyyy")) },
        { LocalDate.parse(t, DateTimeFormatter.ofPattern("dd.MM.yyyy")) }
    )
    for (parse in candidates) runCatching { return parse() }
    throw HttpError(400, "Unreadable $what: $t")
}

private fun weightValue(text: String?, what: String): Double {
    val value = text?.trim()?.replace(',', '.')?.toDoubleOrNull() ?: throw HttpError(400, "Please enter the $what")
    if (value <= 0 || value > 500) throw HttpError(400, "The $what must be between 1 and 500 kg")
    return value
}

private fun round1(value: Double) = (value * 10).roundToInt() / 10.0

private fun locale(req: Request): Locale =
    req.header("Accept-Language")?.substringBefore(',')?.trim()?.takeIf { it.isNotEmpty() }?.let { Locale.forLanguageTag(it) } ?: Locale.ENGLISH

private fun WeightNote.toApi() = mapOf("id" to id, "note" to note, "date" to date.format(ISO_DAY))

/** History rows newest first, each with its change from the weigh-in before it. */
private fun WeightTracker.history(req: Request): List<Map<String, Any?>> {
    val ordered = chronological()
    val rows = ordered.mapIndexed { index, entry ->
        val difference = if (index == 0) 0.0 else round1(entry.weight - ordered[index - 1].weight)
        entry.toApi(this, difference, req)
    }
    return rows.reversed()
}

private fun WeightEntry.toApi(tracker: WeightTracker, difference: Double, req: Request, status: String? = null): Map<String, Any?> = mapOf(
    "id" to id,
    "day" to date.dayOfWeek.getDisplayName(TextStyle.FULL, locale(req)),
    "date" to date.format(ISO_DAY),
    "weight" to weight,
    "weightDifference" to difference,
    "metric" to tracker.metric,
    "weightStatus" to (status ?: when {
        difference < 0 -> "LOSE"
        difference > 0 -> "GAIN"
        else -> "MAINTAIN"
    }),
    "weightNoteDto" to noteId?.let { id -> tracker.notes.firstOrNull { it.id == id }?.toApi() },
    "weightFlag" to flag
)

private fun Request.tracker(): WeightTracker =
    user().weightTrackerOrNull ?: throw HttpError(400, "Please set your start and goal weight first")

/** Saves start weight, its date and the goal (create and update alike); the START weigh-in follows them. */
private fun saveDetails(req: Request): Map<String, Any?> {
    val user = req.user()
    val body = req.jsonObject
    val start = weightValue(body.str("startWeight") ?: body.str("weight"), "start weight")
    val goal = weightValue(body.str("goalWeight") ?: body.str("targetWeight"), "goal weight")
    val date = parseDay(body.str("startWeightDate") ?: body.str("date"), "start date")
    if (date.isAfter(LocalDate.now())) throw HttpError(400, "The start date can't be in the future")
    val tracker = user.weightTrackerOrNull ?: WeightTracker().also { user.data["weightTracker"] = it }
    if (tracker.goalWeight != goal) tracker.goalReachedFor = null
    tracker.startWeight = start
    tracker.goalWeight = goal
    tracker.startDate = date
    body.str("metric")?.takeIf { it.isNotBlank() }?.let { tracker.metric = it }
    val startEntry = tracker.entries.firstOrNull { it.flag == "START" }
    if (startEntry == null) tracker.entries.add(WeightEntry(req.db.nextId(), date, start, null, "START"))
    else { startEntry.date = date; startEntry.weight = start }
    user.weight = tracker.current()
    return mapOf("startWeight" to start.toString(), "startWeightDate" to date.format(ISO_DAY), "goalWeight" to goal.toString(),
        "weightStatus" to tracker.status, "metric" to tracker.metric)
}

private val PERIOD_DAYS = mapOf("BI_MONTHLY" to 14L, "MONTHLY" to 31L, "BI_YEARLY" to 183L, "YEARLY" to 365L, "ALL" to null)

/** Change of the current weight over each period, in the order the app reads them. */
private val PROGRESS = listOf("THREE_MONTHS" to 90L, "WEEK" to 7L, "MONTH" to 30L, "SIX_MONTHS" to 182L, "YEAR" to 365L)

fun Router.weightRoutes() {
    post("/weight/create-weight-details") { req -> saveDetails(req) }
    put("/weight/update-weight-details") { req -> saveDetails(req) }

    post("/weight/add-weight") { req ->
        val user = req.user()
        val tracker = req.tracker()
        val body = req.jsonObject
        val weight = weightValue(body.str("weight"), "weight")
        val date = parseDay(body.str("date"))
        if (date.isAfter(LocalDate.now())) throw HttpError(400, "The date can't be in the future")
        val noteDto = body.getAsJsonObject("weightNoteDto")
        val noteText = noteDto?.str("note")?.trim().orEmpty()
        val noteId = noteDto?.lng("id")?.takeIf { id -> tracker.notes.any { it.id == id } }
            ?: noteText.takeIf { it.isNotEmpty() }?.let { WeightNote(req.db.nextId(), it, date).also { n -> tracker.notes.add(n) }.id }
        val entry = WeightEntry(req.db.nextId(), date, weight, noteId, "")
        tracker.entries.add(entry)
        val reached = when (tracker.status) {
            "LOSE" -> weight <= tracker.goalWeight
            "GAIN" -> weight >= tracker.goalWeight
            else -> false
        } && tracker.goalReachedFor != tracker.goalWeight
        if (reached) {
            tracker.goalReachedFor = tracker.goalWeight
            entry.flag = "GOAL"
        }
        user.weight = tracker.current()
        val ordered = tracker.chronological()
        val previous = ordered.getOrNull(ordered.indexOf(entry) - 1)
        val difference = previous?.let { round1(weight - it.weight) } ?: 0.0
        entry.toApi(tracker, difference, req, if (reached) "GOAL_REACHED" else null)
    }

    get("/weight/weight-history") { req -> req.user().weightTrackerOrNull?.history(req) ?: emptyList<Any>() }

    delete("/weight/weight-history/{id}") { req ->
        val user = req.user()
        val tracker = req.tracker()
        val entry = tracker.entries.firstOrNull { it.id == req.pathLong("id") } ?: throw HttpError(404, "This weight no longer exists")
        if (entry.flag == "START") throw HttpError(400, "The start weight can't be deleted")
        tracker.entries.remove(entry)
        user.weight = tracker.current()
        null
    }

    get("/weight/weight-note-history") { req ->
        req.user().weightTrackerOrNull?.notes?.sortedWith(compareByDescending<WeightNote> { it.date }.thenByDescending { it.id })
            ?.map { it.toApi() } ?: emptyList<Any>()
    }

    delete("/weight/weight-note-history/{noteId}") { req ->
        val tracker = req.tracker()
        val id = req.pathLong("noteId")
        if (!tracker.notes.removeIf { it.id == id }) throw HttpError(404, "This note no longer exists")
        tracker.entries.filter { it.noteId == id }.forEach { it.noteId = null }
        null
    }

    put("/weight/update-weight-note/{noteId}") { req ->
        val tracker = req.tracker()
        val note = tracker.notes.firstOrNull { it.id == req.pathLong("noteId") } ?: throw HttpError(404, "This note no longer exists")
        note.note = req.jsonObject.str("note")?.trim()?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "The note is empty")
        note.toApi()
    }

    get("/weight/weight-statistics/{timePeriod}") { req ->
        val period = req.pathParams["timePeriod"]?.uppercase()
        if (period !in PERIOD_DAYS) throw HttpError(400, "Unknown time period")
        val tracker = req.user().weightTrackerOrNull
            ?: return@get mapOf("startWeight" to 0.0, "goalWeight" to 0.0, "currentWeight" to 0.0, "metric" to "KG", "weightLogs" to emptyList<Any>())
        val from = PERIOD_DAYS[period]?.let { LocalDate.now().minusDays(it) }
        val ordered = tracker.chronological()
        val latest = ordered.lastOrNull { it.flag != "START" }
        mapOf(
            "startWeight" to tracker.startWeight, "startWeightDate" to tracker.startDate.format(DISPLAY_DAY),
            "goalWeight" to tracker.goalWeight, "weightStatus" to tracker.status, "metric" to tracker.metric,
            "latestUpdate" to latest?.date?.format(DISPLAY_DAY), "currentWeight" to tracker.current(),
            // The weigh-ins logged after the start weight, which the free plan counts
            "weightLogs" to ordered.filter { it.flag != "START" && (from == null || !it.date.isBefore(from)) }
                .map { mapOf("weight" to it.weight.toString(), "date" to it.date.format(DISPLAY_DAY)) }
        )
    }

    get("/weight/weight-statistics") { req ->
        val tracker = req.user().weightTrackerOrNull
        val ordered = tracker?.chronological().orEmpty()
        val current = tracker?.current() ?: 0.0
        val today = LocalDate.now()
        mapOf(
            "metric" to (tracker?.metric ?: "KG"),
            "weightTarget" to mapOf("targetWeight" to (tracker?.goalWeight ?: 0.0), "currentWeight" to current),
            "weightChange" to mapOf(
                "daysPassed" to (tracker?.let { ChronoUnit.DAYS.between(it.startDate, today).coerceAtLeast(0) } ?: 0),
                "weightChange" to round1(current - (tracker?.startWeight ?: 0.0))
            ),
            "maxMinRecorderWeight" to listOf(
                mapOf("weightLabel" to "MIN", "weight" to (ordered.minOfOrNull { it.weight } ?: 0.0)),
                mapOf("weightLabel" to "MAX", "weight" to (ordered.maxOfOrNull { it.weight } ?: 0.0))
            ),
            "weightProgress" to PROGRESS.map { (label, days) ->
                val since = today.minusDays(days)
                val then = ordered.lastOrNull { !it.date.isAfter(since) } ?: ordered.firstOrNull()
                mapOf("timePeriod" to label, "weight" to (then?.let { round1(current - it.weight) } ?: 0.0))
            }
        )
    }
}

private val WEEKLY_FIELDS = listOf("time", "everyDay", "active", "eachSunday", "eachMonday", "eachTuesday",
    "eachWednesday", "eachThursday", "eachFriday", "eachSaturday")

private fun WeightReminders.calendarDto(): JsonObject? = calendar?.deepCopy()?.also { dto ->
    dto.add("weightNotifications", gson.toJsonTree(days.sortedBy { it.date }.map { mapOf("date" to it.date.format(ISO_DAY), "id" to it.id) }))
}

private fun Request.saveCalendar(): JsonObject {
    val reminders = user().weightReminders
    val body = jsonObject
    val calendar = reminders.calendar ?: JsonObject().also {
        it.addProperty("id", db.nextId())
        it.addProperty("active", false)
        it.addProperty("fixedDaysEachMonth", false)
        reminders.calendar = it
    }
    body.str("time")?.let { calendar.addProperty("time", it) }
    body.bool("active")?.let { calendar.addProperty("active", it) }
    body.bool("fixedDaysEachMonth")?.let { calendar.addProperty("fixedDaysEachMonth", it) }
    if (calendar.get("fixedDaysEachMonth")?.asBoolean == true && reminders.days.map { it.date.monthValue }.distinct().size > 1)
        throw HttpError(400, "Same days each month needs dates within one month")
    return reminders.calendarDto()!!
}

private fun Request.saveWeekly(): JsonObject {
    val reminders = user().weightReminders
    val body = jsonObject
    val weekly = reminders.weekly ?: JsonObject().also { it.addProperty("id", db.nextId()); reminders.weekly = it }
    for (field in WEEKLY_FIELDS) body.get(field)?.takeUnless { it.isJsonNull }?.let { weekly.add(field, it) }
    return weekly.deepCopy()
}

fun Router.weightNotificationRoutes() {
    get("/weight-notification-info/weight-tracker") { req ->
        val reminders = req.user().weightReminders
        mapOf("weightNotificationInfoDto" to reminders.weekly, "weightNotificationCalendarInfoDto" to reminders.calendarDto())
    }

    post("/weight-notification-info") { req -> req.saveWeekly() }
    put("/weight-notification-info") { req -> req.saveWeekly() }

    post("/weight-notification-info/create-notification-calendar-info") { req -> req.saveCalendar() }
    put("/weight-notification-info/update-notification-calendar-info") { req -> req.saveCalendar() }

    // Creates a reminder for each new date; dates already reminded are left out of the reply.
    post("/weight-notification-info/create-notifications") { req ->
        val reminders = req.user().weightReminders
        val dates = req.jsonObject.getAsJsonArray("weightNotifications")?.map { parseDay(it.asString) }?.distinct().orEmpty()
        if (reminders.calendar == null) req.saveCalendar()
        val created = dates.filter { date -> reminders.days.none { it.date == date } }.map { ReminderDay(req.db.nextId(), it) }
        reminders.days.addAll(created)
        created.map { mapOf("date" to it.date.format(ISO_DAY), "id" to it.id) }
    }

    delete("/weight-notification-info/{notificationId}") { req ->
        val id = req.pathLong("notificationId")
        if (!req.user().weightReminders.days.removeIf { it.id == id }) throw HttpError(404, "This reminder no longer exists")
        null
    }
}
