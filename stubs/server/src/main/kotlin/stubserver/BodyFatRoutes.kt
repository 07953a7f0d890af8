// Stand-in for the app's backend: skinfold body-fat records, computed by the method the user picks.
package stubserver

import kotlin.math.log10
import kotlin.math.roundToInt

class SkinfoldRecord(
    val id: Long, val calculationTime: Long, val methodId: Int, val folds: Map<String, Int>, val notes: String?,
    val bodyFatPercentage: Double, val weight: Double, val height: Int, val gender: String, val age: Int
) {
    val bodyFatWeight: Double get() = weight * bodyFatPercentage / 100
    val leanBodyMassWeight: Double get() = weight - bodyFatWeight
}

val UserRecord.bodyFat: MutableList<SkinfoldRecord> get() = store("bodyFat") { mutableListOf<SkinfoldRecord>() }

/** Method id (as the app sends it) -> the name the app's ApiBodyFatMethod reads, and the skinfolds it needs. */
private val METHODS = mapOf(
    1 to ("Jackson & Pollock 3" to listOf("chest", "suprailiac", "thigh")),
    2 to ("Jackson & Pollock 4" to listOf("triceps", "midaxillary", "suprailiac", "thigh")),
    3 to ("Jackson & Pollock 7" to listOf("biceps", "triceps", "chest", "midaxillary", "suprailiac", "subscapular", "thigh")),
    4 to ("Durnin & wormersley" to listOf("biceps", "triceps", "suprailiac", "subscapular")),
    5 to ("Parrillo 9 Points" to listOf("biceps", "triceps", "chest", "midaxillary", "suprailiac", "subscapular", "lowerBack", "thigh", "calf"))
)
private val FOLDS = listOf("biceps", "triceps", "chest", "midaxillary", "suprailiac", "subscapular", "lowerBack", "thigh", "calf")

/** Siri's equation: body density -> % fat. */
private fun siri(density: Double) = 495.0 / density - 450.0

/**
 * % body fat from the skinfolds (mm) by the published equations: Jackson & Pollock 3 and 7 (body density, Siri),
 * Jackson & Pollock 4 (% fat directly), Durnin & Womersley (density by age band, Siri), Parrillo (27 x sum / lb).
 */
fun bodyFatPercentage(methodId: Int, folds: Map<String, Int>, male: Boolean, age: Int, weightKg: Double): Double {
    val sum = METHODS.getValue(methodId).second.sumOf { folds[it] ?: 0 }.toDouble()
    val percentage = when (methodId) {
        1 -> siri(
            if (male) 1.10938 - 0.0008267 * sum + 0.0000016 * sum * sum - 0.0002574 * age
            else 1.0994921 - 0.0009929 * sum + 0.0000023 * sum * sum - 0.0001392 * age
        )
        2 -> if (male) 0.29288 * sum - 0.0005 * sum * sum + 0.15845 * age - 5.76377
        else 0.29669 * sum - 0.00043 * sum * sum + 0.02963 * age + 1.4072
        3 -> siri(
            if (male) 1.112 - 0.00043499 * sum + 0.00000055 * sum * sum - 0.00028826 * age
            else 1.097 - 0.00046971 * sum + 0.00000056 * sum * sum - 0.00012828 * age
        )
        4 -> {
            val (c, m) = if (male) when {
                age < 17 -> 1.1533 to 0.0643
                age < 20 -> 1.1620 to 0.0630
                age < 30 -> 1.1631 to 0.0632
                age < 40 -> 1.1422 to 0.0544
                age < 50 -> 1.1620 to 0.0700
                else -> 1.1715 to 0.0779
            } else when {
                age < 17 -> 1.1369 to 0.0598
                age < 20 -> 1.1549 to 0.0678
                age < 30 -> 1.1599 to 0.0717
                age < 40 -> 1.1423 to 0.0632
                age < 50 -> 1.1333 to 0.0612
                else -> 1.1339 to 0.0645
            }
            siri(c - m * log10(sum))
        }
        else -> 27.0 * sum / (weightKg * 2.2046226)
    }
    return (percentage.coerceIn(0.0, 100.0) * 10).roundToInt() / 10.0
}

/** Body-fat classes (% ranges by gender); the one the percentage falls in is active. */
private fun classifications(percentage: Double, male: Boolean): List<Map<String, Any>> {
    val bands = if (male) listOf("Essential fat" to (2.0 to 6.0), "Athletes" to (6.0 to 14.0), "Fitness" to (14.0 to 18.0),
        "Average" to (18.0 to 25.0), "Obese" to (25.0 to Double.MAX_VALUE))
    else listOf("Essential fat" to (10.0 to 14.0), "Athletes" to (14.0 to 21.0), "Fitness" to (21.0 to 25.0),
        "Average" to (25.0 to 32.0), "Obese" to (32.0 to Double.MAX_VALUE))
    return bands.mapIndexed { index, (name, range) ->
        val text = if (range.second == Double.MAX_VALUE) "${range.first.toInt()}%+" else "${range.first.toInt()}-${range.second.toInt() - 1}%"
        val active = (percentage >= range.first || index == 0) && (percentage < range.second)
        mapOf("classification" to name, "fatPercentage" to text, "active" to active)
    }
}

private fun round1(value: Double) = (value * 10).roundToInt() / 10.0

private fun SkinfoldRecord.toApi(): Map<String, Any?> = mapOf(
    "id" to id, "calculationTime" to calculationTime, "method" to METHODS.getValue(methodId).first,
    "bodyFatPercentage" to bodyFatPercentage, "bodyFatWeight" to round1(bodyFatWeight),
    "leanBodyMassWeight" to round1(leanBodyMassWeight), "height" to height, "gender" to gender, "age" to age,
    "weight" to weight, "classifications" to classifications(bodyFatPercentage, gender == "Male"), "notes" to notes
)

private fun UserRecord.bodyFatRecord(req: Request): SkinfoldRecord =
    bodyFat.firstOrNull { it.id == req.pathLong("id") } ?: throw HttpError(404, "This record no longer exists")

/** The "field,asc|desc" sort parameter over calculationTime (default newest first). */
private fun sorted(records: List<SkinfoldRecord>, sort: String?): List<SkinfoldRecord> {
    val ascending = sort?.substringAfter(',', "desc")?.equals("asc", true) == true
    return if (ascending) records.sortedWith(compareBy({ it.calculationTime }, { it.id }))
    else records.sortedWith(compareByDescending<SkinfoldRecord> { it.calculationTime }.thenByDescending { it.id })
}

fun Router.bodyFatRoutes() {
    get("/body-fat/users/measurements") { req ->
        val user = req.user()
        mapOf("height" to (user.height ?: 0.0).roundToInt(), "gender" to (user.gender ?: "Male"),
            "age" to user.age(), "weight" to (user.weight ?: 0.0))
    }

    post("/body-fat") { req ->
        val user = req.user()
        val body = req.jsonObject
        val methodId = body.lng("methodId")?.toInt()?.takeIf { it in METHODS } ?: throw HttpError(400, "Unknown body fat method")
        val folds = FOLDS.associateWith { (body.lng(it) ?: 0L).toInt() }
        if (folds.values.any { it < 0 }) throw HttpError(400, "Skinfolds can't be negative")
        if (METHODS.getValue(methodId).second.any { folds.getValue(it) <= 0 }) throw HttpError(400, "Please fill in all skinfolds")
        val weight = user.weight?.takeIf { it > 0 } ?: throw HttpError(400, "Please enter your weight in your profile")
        val gender = user.gender ?: "Male"
        val age = user.age()
        val record = SkinfoldRecord(
            req.db.nextId(), body.lng("calculationTime") ?: System.currentTimeMillis(), methodId, folds,
            body.str("notes"), bodyFatPercentage(methodId, folds, gender == "Male", age, weight),
            weight, (user.height ?: 0.0).roundToInt(), gender, age
        )
        user.bodyFat.add(record)
        record.id
    }

    get("/body-fat/history") { req ->
        val records = sorted(req.user().bodyFat, req.query["sort"])
        req.page(records.map { mapOf("id" to it.id, "calculationTime" to it.calculationTime, "bodyFatPercentage" to it.bodyFatPercentage) })
    }

    get("/body-fat/graphs") { req ->
        val records = sorted(req.user().bodyFat, "calculationTime,asc")
        mapOf(
            "bodyFatPercentages" to records.map { mapOf("percentage" to it.bodyFatPercentage, "calculationTime" to it.calculationTime) },
            "bodyFatWeights" to records.map { mapOf("weight" to round1(it.bodyFatWeight), "calculationTime" to it.calculationTime) },
            // The app's ApiBodyFatLeanWeightGraphItem reads this key.
            "leanBodyMassWeights" to records.map { mapOf("leanBodyMassWeigh" to round1(it.leanBodyMassWeight), "calculationTime" to it.calculationTime) }
        )
    }

    get("/body-fat/{id}") { req -> req.user().let { it.bodyFatRecord(req).toApi() } }

    delete("/body-fat/{id}") { req ->
        val user = req.user()
        user.bodyFat.remove(user.bodyFatRecord(req))
        null
    }
}
