// Stand-in for the app's backend: the built-in (fixed) programs by section, their details, each user's favourites, and catalogue images and videos.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** The catalogue's built-in programs, image addresses made absolute and every program part given an id. */
class FixedProgramCatalog(db: Db) {
    val sections: List<JsonObject> = db.catalog.fixedProgramSections.map { it.asJsonObject }
    val programs: List<JsonObject> = db.catalog.fixedPrograms.map { element ->
        catalogCopy(element, db).asJsonObject.also { fixed ->
            fixed.getAsJsonObject("program")?.let { program ->
                program.addProperty("id", fixed.get("id").asLong)
                program.getAsJsonObject("programInfo")?.add("imageUrl", fixed.get("imageUrl"))
                assignProgramIds(program, db)
            }
        }
    }

    fun find(id: Long): JsonObject? = programs.firstOrNull { it.get("id").asLong == id }
}

fun Db.fixedPrograms(): FixedProgramCatalog = extra("fixedPrograms") { FixedProgramCatalog(this) }

/** Ids of the user's favourite built-in programs. */
fun UserRecord.favouriteFixedPrograms(): MutableSet<Long> = store("favouriteFixedPrograms") { mutableSetOf<Long>() }

private fun JsonObject.id() = get("id").asLong

private fun JsonObject.isPremium() = get("premium")?.takeIf { !it.isJsonNull }?.asBoolean ?: false

/** ApiLightFixedProgram. */
private fun JsonObject.light(user: UserRecord): Map<String, Any?> = mapOf(
    "id" to id(),
    "name" to get("name").asString,
    "imageUrl" to get("imageUrl")?.asString.orEmpty(),
    "programLevel" to (get("programLevel")?.asInt ?: 1),
    "favorite" to (id() in user.favouriteFixedPrograms()),
    "premium" to isPremium()
)

/** The built-in programs of one section that pass `filter`. */
private fun FixedProgramCatalog.inSection(sectionId: Long, filter: (JsonObject) -> Boolean) =
    programs.filter { it.get("sectionId")?.asLong == sectionId && filter(it) }

/** ApiPagedList of ApiFixedProgramsSection: sections with programs passing `filter`, each with its first ?programsSize. */
private fun Request.sections(filter: (JsonObject) -> Boolean): Map<String, Any> {
    val user = user()
    val catalog = db.fixedPrograms()
    val programsSize = queryInt("programsSize", 10).coerceAtLeast(0)
    val sections = catalog.sections.mapNotNull { section ->
        val programs = catalog.inSection(section.id(), filter)
        if (programs.isEmpty()) null else mapOf(
            "id" to section.id(),
            "sectionName" to section.get("sectionName").asString,
            "totalPrograms" to programs.size,
            "programs" to programs.take(programsSize).map { it.light(user) }
        )
    }
    return page(sections)
}

/** ApiPagedList of ApiLightFixedProgram: one section's programs passing `filter`. */
private fun Request.sectionPrograms(filter: (JsonObject) -> Boolean): Map<String, Any> {
    val user = user()
    val catalog = db.fixedPrograms()
    val sectionId = pathLong("sectionId")
    if (catalog.sections.none { it.id() == sectionId }) throw HttpError(404, "Section not found")
    return page(catalog.inSection(sectionId, filter).map { it.light(user) })
}

private fun Request.fixedProgram(): JsonObject =
    db.fixedPrograms().find(pathLong("programId")) ?: throw HttpError(404, "Program not found")

/** A small solid-colour PNG standing in for a catalogue picture; the colour follows the name. */
private fun placeholderImage(name: String): ByteArray {
    val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
    val graphics = image.createGraphics()
    graphics.color = Color.getHSBColor((name.hashCode() and 0xff) / 255f, 0.45f, 0.8f)
    graphics.fillRect(0, 0, 64, 64)
    graphics.dispose()
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

/** The stand-in's one placeholder clip (stubserver/placeholder.mp4). */
private val placeholderVideo: ByteArray by lazy {
    FixedProgramCatalog::class.java.classLoader.getResourceAsStream("stubserver/placeholder.mp4")!!.use { it.readBytes() }
}

fun Router.fixedProgramRoutes() {
    get("/programs/fixed/groupedBySections") { req -> req.sections { true } }

    get("/programs/fixed/bySectionId/{sectionId}") { req -> req.sectionPrograms { true } }

    get("/programs/fixed/favourite/groupedBySections") { req ->
        val favourites = req.user().favouriteFixedPrograms()
        req.sections { it.id() in favourites }
    }

    get("/programs/fixed/favourite/bySectionId/{sectionId}") { req ->
        val favourites = req.user().favouriteFixedPrograms()
        req.sectionPrograms { it.id() in favourites }
    }

    // ApiFixedProgram.
    get("/programs/structuredFixed/{programId}") { req ->
        val fixed = req.fixedProgram()
        mapOf(
            "programName" to fixed.get("name").asString,
            "programLevel" to (fixed.get("programLevel")?.asInt ?: 1),
            "weeks" to fixed.get("weeks")?.asString,
            "minutes" to fixed.get("minutes")?.asString,
            "favourite" to (fixed.id() in req.user().favouriteFixedPrograms()),
            "premium" to fixed.isPremium(),
            "programNeeds" to (fixed.getAsJsonArray("programNeeds") ?: JsonArray()),
            "program" to fixed.getAsJsonObject("program")
        )
    }

    post("/programs/fixed/favourite/{programId}") { req ->
        req.user().favouriteFixedPrograms().add(req.fixedProgram().id())
        null
    }

    delete("/programs/fixed/favourite/{programId}") { req ->
        req.user().favouriteFixedPrograms().remove(req.fixedProgram().id())
        null
    }

    // Pictures the catalogue names as "images/<name>".
    get("/images/{name}") { req -> Reply(200, placeholderImage(req.pathParams["name"].orEmpty()), "image/png") }

    // Videos the catalogue names as "videos/<name>": one short solid-colour clip stands in for each.
    get("/videos/{name}") { _ -> Reply(200, placeholderVideo, "video/mp4") }
}
