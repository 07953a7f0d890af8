// Stand-in for the app's backend (storage): users, their tokens and data, uploaded files, the read-only catalogue; all in memory.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.UUID

class UserRecord(val id: Long, var email: String, var password: String) {
    var username: String = email.substringBefore('@')
    var firstName: String = ""
    var lastName: String = ""
    var imageUrl: String? = null
    var gender: String? = null
    var goal: String? = null
    var level: String? = null
    var height: Double? = null
    var weight: Double? = null
    var birthDay: Long? = null
    var hasSubscription: Boolean = false
    /** Social sign-in identities ("facebook:<id>") linked to this user. */
    val socialIds = mutableSetOf<String>()
    /** Per-user storage of each area, by key (see [store]). */
    val data = mutableMapOf<String, Any>()
}

/** This user's storage under `key`, created by `init` on first use. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> UserRecord.store(key: String, init: () -> T): T = data.getOrPut(key, init) as T

/** Catalogue that users only read, from stubserver/catalog.json; each key holds a JSON array. */
class Catalog(val root: JsonObject) {
    fun array(key: String): JsonArray = root.getAsJsonArray(key) ?: JsonArray()
    fun <T> list(key: String, cls: Class<T>): MutableList<T> = array(key).map { gson.fromJson(it, cls) }.toMutableList()

    val mealTypes: JsonArray get() = array("mealTypes")
    val nutritionFacts: JsonArray get() = array("nutritionFacts")
    val exercises: JsonArray get() = array("exercises")
    val fixedProgramSections: JsonArray get() = array("fixedProgramSections")
    val fixedPrograms: JsonArray get() = array("fixedPrograms")

    companion object {
        private const val RESOURCE = "stubserver/catalog.json"

        fun load(): Catalog {
            val text = Catalog::class.java.classLoader.getResourceAsStream(RESOURCE)?.use { it.readBytes().toString(Charsets.UTF_8) }
                ?: File("stubs/server/src/main/resources/$RESOURCE").takeIf { it.exists() }?.readText()
                ?: "{}"
            return Catalog(JsonParser.parseString(text).asJsonObject)
        }
    }
}

class Db {
    val users: MutableList<UserRecord> = mutableListOf()
    /** Sessions: token -> user id. */
    val tokens: MutableMap<String, Long> = mutableMapOf()
    /** Shared (non per-user) storage of each area, by key. */
    val extra = mutableMapOf<String, Any>()
    /** Uploaded files served at `<baseUrl>files/<name>`. */
    val files = mutableMapOf<String, ByteArray>()
    val catalog: Catalog by lazy { Catalog.load() }
    /** Set by StubServer once bound. */
    var baseUrl: String = "http://127.0.0.1/"

    private var lastId = 0L

    @Synchronized
    fun nextId(): Long = ++lastId

    fun userById(id: Long): UserRecord? = users.firstOrNull { it.id == id }

    fun userByEmail(email: String): UserRecord? = users.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    fun userByToken(token: String): UserRecord? = tokens[token]?.let { userById(it) }

    /** A new session token for the user. */
    fun issueToken(user: UserRecord): String = UUID.randomUUID().toString().also { tokens[it] = user.id }

    /** Stores an upload and returns the absolute URL it is served at. */
    fun saveFile(bytes: ByteArray, extension: String = "jpg"): String {
        val name = "${nextId()}-${UUID.randomUUID().toString().take(8)}.$extension"
        files[name] = bytes
        return "${baseUrl}files/$name"
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> extra(key: String, init: () -> T): T = extra.getOrPut(key, init) as T

    /** Only tests call this: gives the user with this email a subscription. */
    @Synchronized
    fun grantSubscription(email: String) {
        (userByEmail(email) ?: throw IllegalArgumentException("No user $email")).hasSubscription = true
    }
}
