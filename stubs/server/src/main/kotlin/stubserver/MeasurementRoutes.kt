// Stand-in for the app's backend: body circumference measurements (cm), per user.
package stubserver

class MeasurementRecord(val id: Long, var values: Map<String, Double?>, var notes: String, var timestamp: Long)

val UserRecord.measurements: MutableList<MeasurementRecord> get() = store("measurements") { mutableListOf<MeasurementRecord>() }

private val PARTS = listOf("neck", "bust", "upperArm", "waist", "hips", "thigh", "calf")

private fun readMeasurement(req: Request): Triple<Map<String, Double?>, String, Long> {
    val body = req.jsonObject
    val values = PARTS.associateWith { body.dbl(it)?.takeIf { v -> v != 0.0 } }
    if (values.values.any { it != null && (it < 0 || it > 500) }) throw HttpError(400, "Measurements must be between 0 and 500 cm")
    if (values.values.all { it == null }) throw HttpError(400, "Please enter at least one measurement")
    return Triple(values, body.str("notes").orEmpty(), body.lng("timestamp") ?: System.currentTimeMillis())
}

fun Router.measurementRoutes() {
    get("/measurements") { req ->
        req.user().measurements.sortedByDescending { it.timestamp }.map { m ->
            m.values + mapOf("id" to m.id, "notes" to m.notes, "timestamp" to m.timestamp,
                "isGainWeight" to (req.user().goal == "gain"))
        }
    }

    post("/measurements") { req ->
        val user = req.user()
        val (values, notes, timestamp) = readMeasurement(req)
        val record = MeasurementRecord(req.db.nextId(), values, notes, timestamp)
        user.measurements.add(record)
        record.id
    }

    put("/measurements/{id}") { req ->
        val user = req.user()
        val record = user.measurements.firstOrNull { it.id == req.pathLong("id") } ?: throw HttpError(404, "This measurement no longer exists")
        val (values, notes, timestamp) = readMeasurement(req)
        record.values = values
        record.notes = notes
        record.timestamp = timestamp
        null
    }

    delete("/measurements/{id}") { req ->
        val id = req.pathLong("id")
        if (!req.user().measurements.removeIf { it.id == id }) throw HttpError(404, "This measurement no longer exists")
        null
    }
}
