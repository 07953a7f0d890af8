// Stand-in for the app's backend: the exercise library (subcategories by muscle group and category) and each user's favourite exercises.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/** Muscle group keys the app sends (MuscleGroup.apiKey()); cardio has no library exercises. */
private val MUSCLE_GROUPS = setOf("chest", "back", "shoulders", "biceps", "triceps", "legs", "abs", "cardio")

/** The library from the catalogue, image and video addresses made absolute: subcategories, each with its exercises. */
class ExerciseLibrary(db: Db) {
    val subcategories: List<JsonObject> = db.catalog.exercises.map { catalogCopy(it, db).asJsonObject }

    /** Each exercise with the subcategory it belongs to. */
    val exercises: List<Pair<JsonObject, JsonObject>> = subcategories.flatMap { sub ->
        sub.getAsJsonArray("exercises")?.map { it.asJsonObject to sub }.orEmpty()
    }

    fun find(id: Long): Pair<JsonObject, JsonObject>? = exercises.firstOrNull { it.first.get("id").asLong == id }
}

fun Db.exerciseLibrary(): ExerciseLibrary = extra("exerciseLibrary") { ExerciseLibrary(this) }

/** Ids of the user's favourite library exercises. */
fun UserRecord.favouriteExercises(): MutableSet<Long> = store("favouriteExercises") { mutableSetOf<Long>() }

/**
 * A deep copy of catalogue JSON in which image and video addresses given relative ("images/x.png",
 * "videos/x.mp4") point at this server; see their routes in FixedProgramRoutes.kt.
 */
fun catalogCopy(element: JsonElement, db: Db): JsonElement {
    val copy = element.deepCopy()
    fun resolve(e: JsonElement) {
        when {
            e.isJsonArray -> e.asJsonArray.forEach { resolve(it) }
            e.isJsonObject -> for ((key, value) in e.asJsonObject.entrySet().toList()) {
                if (value.isJsonPrimitive && value.asJsonPrimitive.isString && value.asString.run { startsWith("images/") || startsWith("videos/") }) {
                    e.asJsonObject.add(key, JsonPrimitive(db.baseUrl + value.asString))
                } else {
                    resolve(value)
                }
            }
        }
    }
    resolve(copy)
    return copy
}

/** The exercise as this user sees it (with "favourite") and the muscle group it trains. */
private fun JsonObject.forUser(user: UserRecord, sub: JsonObject): JsonObject = deepCopy().also {
    it.addProperty("favourite", get("id").asLong in user.favouriteExercises())
    if (!it.has("muscleGroup")) it.add("muscleGroup", sub.get("muscleGroup"))
    if (!it.has("category")) it.add("category", sub.get("category"))
}

private fun JsonObject.key(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

private fun Request.muscleGroupFilter(): String? {
    val muscleGroup = query["muscleGroup"]?.takeIf { it.isNotBlank() } ?: return null
    if (muscleGroup.lowercase() !in MUSCLE_GROUPS) throw HttpError(400, "Unknown muscle group")
    return muscleGroup
}

private fun Request.libraryExercise(): Pair<JsonObject, JsonObject> =
    db.exerciseLibrary().find(pathLong("id")) ?: throw HttpError(404, "Exercise not found")

fun Router.exerciseRoutes() {
    // Subcategories of ?muscleGroup (and ?category), each with its exercises, in catalogue order.
    get("/exercises") { req ->
        val user = req.user()
        val library = req.db.exerciseLibrary()
        val muscleGroup = req.muscleGroupFilter()
        val category = req.query["category"]?.takeIf { it.isNotBlank() }
        library.subcategories.filter { sub ->
            (muscleGroup == null || sub.key("muscleGroup").equals(muscleGroup, ignoreCase = true)) &&
                (category == null || sub.key("category").equals(category, ignoreCase = true))
        }.map { sub ->
            sub.deepCopy().also { copy ->
                copy.add("exercises", JsonArray().apply {
                    sub.getAsJsonArray("exercises")?.forEach { add(it.asJsonObject.forUser(user, sub)) }
                })
            }
        }
    }

    // The user's favourite exercises, of ?muscleGroup when given.
    get("/exercises/favourite") { req ->
        val user = req.user()
        val library = req.db.exerciseLibrary()
        val muscleGroup = req.muscleGroupFilter()
        library.exercises.filter { (exercise, sub) ->
            exercise.get("id").asLong in user.favouriteExercises() &&
                (muscleGroup == null || sub.key("muscleGroup").equals(muscleGroup, ignoreCase = true))
        }.map { (exercise, sub) -> exercise.forUser(user, sub) }
    }

    get("/exercises/{id}") { req ->
        val (exercise, sub) = req.libraryExercise()
        exercise.forUser(req.user(), sub)
    }

    post("/exercises/favourite/{id}") { req ->
        val (exercise, sub) = req.libraryExercise()
        val user = req.user()
        user.favouriteExercises().add(exercise.get("id").asLong)
        exercise.forUser(user, sub)
    }

    delete("/exercises/favourite/{id}") { req ->
        val (exercise, sub) = req.libraryExercise()
        val user = req.user()
        user.favouriteExercises().remove(exercise.get("id").asLong)
        exercise.forUser(user, sub)
    }
}
