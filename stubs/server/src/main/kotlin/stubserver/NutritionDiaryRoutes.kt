// Stand-in for the app's backend: the nutrition diary (records with photos, daily notes, entries by date range).
package stubserver

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class DiaryRecordRecord(
    val id: Long,
    var date: String,
    var time: String,
    var calories: Int,
    var type: String,
    var description: String,
    var imageUrl: String? = null
)

/** One user's diary: records, the note of each day and the entry id each day got. */
class DiaryStore {
    val records = mutableListOf<DiaryRecordRecord>()
    val notes = mutableMapOf<String, String>()
    val entryIds = mutableMapOf<String, Long>()
}

private val DIARY_RECORD_TYPES = setOf("MEAL", "BETWEEN_MEALS", "DRINK", "SNACK", "ACTIVITY", "OTHER")

private fun UserRecord.diary(): DiaryStore = store("diary") { DiaryStore() }

/** Checks a "yyyy-MM-dd" date (or "HH:mm:ss" time) and returns it in that canonical form. */
private fun checkedFormat(value: String?, pattern: String, what: String): String {
    val format = SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }
    return try {
        format.format(format.parse(value ?: throw HttpError(400, "Missing $what")))
    } catch (e: ParseException) {
        throw HttpError(400, "Wrong $what format")
    }
}

private fun diaryDate(value: String?) = checkedFormat(value, "yyyy-MM-dd", "date")

private fun DiaryRecordRecord.toJson(): Map<String, Any?> = mapOf(
    "id" to id,
    "time" to time,
    "calories" to calories,
    "diaryRecordType" to type,
    "description" to description,
    "imageS3path" to imageUrl
)

private fun Request.diaryRecord(): DiaryRecordRecord =
    user().diary().records.firstOrNull { it.id == pathLong("id") } ?: throw HttpError(404, "Diary record not found")

/** Fills a record from the app's add/update body (date, time, calories, diaryRecordType, description). */
private fun DiaryRecordRecord.fill(req: Request): DiaryRecordRecord {
    val body = req.jsonObject
    val type = body.get("diaryRecordType")?.takeIf { !it.isJsonNull }?.asString
    if (type !in DIARY_RECORD_TYPES) throw HttpError(400, "Wrong record type")
    date = diaryDate(body.get("date")?.takeIf { !it.isJsonNull }?.asString)
    time = checkedFormat(body.get("time")?.takeIf { !it.isJsonNull }?.asString, "HH:mm:ss", "time")
    calories = body.get("calories")?.takeIf { !it.isJsonNull }?.asInt ?: 0
    this.type = type!!
    description = body.get("description")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
    return this
}

fun Router.nutritionDiaryRoutes() {
    // Days from..to (inclusive) that have records or a note, oldest first, with their calorie totals.
    get("/diary") { req ->
        val diary = req.user().diary()
        val from = diaryDate(req.query["from"])
        val to = diaryDate(req.query["to"])
        val days = (diary.records.map { it.date } + diary.notes.keys).filter { it in from..to }.toSortedSet()
        days.map { day ->
            val records = diary.records.filter { it.date == day }.sortedBy { it.time }
            mapOf(
                "id" to diary.entryIds.getOrPut(day) { req.db.nextId() },
                "date" to day,
                "note" to diary.notes[day],
                "totalCalories" to records.sumOf { it.calories },
                "diaryRecords" to records.map { it.toJson() }
            )
        }
    }

    get("/diary/record/{id}") { req -> req.diaryRecord().toJson() }

    post("/diary/record") { req ->
        val record = DiaryRecordRecord(req.db.nextId(), "", "", 0, "", "").fill(req)
        req.user().diary().records.add(record)
        record.toJson()
    }

    put("/diary/record/{id}") { req -> req.diaryRecord().fill(req).toJson() }

    delete("/diary/record/{id}") { req ->
        val record = req.diaryRecord()
        req.user().diary().records.remove(record)
        null
    }

    // The record's photo, sent as the multipart part "file".
    post("/diary/{recordId}/image") { req ->
        val record = req.user().diary().records.firstOrNull { it.id == req.pathLong("recordId") }
            ?: throw HttpError(404, "Diary record not found")
        val bytes = req.part("file") ?: req.firstPart() ?: throw HttpError(400, "No image")
        record.imageUrl = req.db.saveFile(bytes)
        record.toJson()
    }

    get("/diary/note") { req ->
        val date = diaryDate(req.query["date"])
        mapOf("date" to date, "note" to req.user().diary().notes[date].orEmpty())
    }

    post("/diary/note") { req ->
        val body = req.jsonObject
        val date = diaryDate(body.get("date")?.takeIf { !it.isJsonNull }?.asString)
        val note = body.get("note")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        val notes = req.user().diary().notes
        if (note.isEmpty()) notes.remove(date) else notes[date] = note
        mapOf("date" to date, "note" to note)
    }
}
