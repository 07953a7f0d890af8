// Stand-in for the app's backend: each user's own training programs (resistance, cardio, circuit), stored as the app sends them.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** Keys under which the program JSON holds exercises (ApiExercise), whose "id" is the library exercise's. */
private val EXERCISE_KEYS = setOf("exercise", "exercisesForSuperset", "resistanceExercise")

/** Keys under which the program JSON holds descriptions of a part rather than parts with ids. */
private val DESCRIPTION_KEYS = setOf("programInfo", "group", "cardioDTO")

fun UserRecord.programs(): MutableList<JsonObject> = store("programs") { mutableListOf<JsonObject>() }

private fun JsonObject.hasId(key: String) = get(key)?.let { !it.isJsonNull } ?: false

/**
 * Gives every part of a program that has no id yet (containers, resistances, set method data, sets,
 * circuits and their items, cardio entries) a new one, and each exercise placed in the program a
 * programExerciseId. With `fresh`, existing ids are replaced too (a copy for another user).
 */
fun assignProgramIds(element: JsonElement, db: Db, fresh: Boolean = false, isExercise: Boolean = false) {
    when {
        element.isJsonArray -> element.asJsonArray.forEach { assignProgramIds(it, db, fresh, isExercise) }
        element.isJsonObject -> {
            val obj = element.asJsonObject
            val idKey = if (isExercise) "programExerciseId" else "id"
            if (fresh || !obj.hasId(idKey)) obj.addProperty(idKey, db.nextId())
            if (isExercise) return
            for ((key, value) in obj.entrySet()) {
                if (key in DESCRIPTION_KEYS) continue
                assignProgramIds(value, db, fresh, key in EXERCISE_KEYS)
            }
        }
    }
}

private fun JsonObject.buildingDate(): Long =
    getAsJsonObject("programInfo")?.get("buildingDate")?.takeIf { !it.isJsonNull }?.asLong ?: 0L

private fun Request.programBody(): JsonObject {
    val program = jsonObject
    if (program.get("programType")?.takeIf { !it.isJsonNull }?.asString.isNullOrBlank()) {
        throw HttpError(400, "Program type is required")
    }
    return program
}

/** The current user's program with the id in the path. */
fun Request.ownProgram(key: String = "id"): JsonObject {
    val id = pathLong(key)
    return user().programs().firstOrNull { it.get("id").asLong == id } ?: throw HttpError(404, "Program not found")
}

fun Router.programRoutes() {
    // ApiPrograms: newest first.
    get("/programs") { req ->
        val programs = req.user().programs().sortedByDescending { it.buildingDate() }
        mapOf("componentList" to JsonArray().apply { programs.forEach { add(it) } }, "total" to programs.size)
    }

    post("/programs") { req ->
        val program = req.programBody()
        program.addProperty("id", req.db.nextId())
        assignProgramIds(program, req.db)
        req.user().programs().add(program)
        program
    }

    put("/programs/{id}") { req ->
        val old = req.ownProgram()
        val program = req.programBody()
        program.addProperty("id", old.get("id").asLong)
        assignProgramIds(program, req.db)
        val programs = req.user().programs()
        programs[programs.indexOf(old)] = program
        program
    }

    delete("/programs/{id}") { req ->
        req.user().programs().remove(req.ownProgram())
        null
    }
}
