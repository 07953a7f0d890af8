// Stand-in for the app's backend: accounts (sign-up, login, social login, password recovery), profile, avatar,
// progress stories, BMI, users to share with, device tokens and the gym-code subscription (always refused).
package stubserver

import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.Period
import java.time.ZoneId
import kotlin.math.pow
import kotlin.math.roundToInt

private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
const val MIN_PASSWORD_LENGTH = 6

class StoryRecord(val id: Long, val url: String, val date: Long)

val UserRecord.stories: MutableList<StoryRecord> get() = store("stories") { mutableListOf<StoryRecord>() }
val UserRecord.deviceTokens: MutableSet<String> get() = store("deviceTokens") { mutableSetOf<String>() }

/** Recovery emails the stand-in "sent" (it has no mail server): email addresses in order. */
val Db.recoveryEmails: MutableList<String> get() = extra("recoveryEmails") { mutableListOf<String>() }

fun JsonObject.str(name: String): String? =
    get(name)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

fun JsonObject.dbl(name: String): Double? =
    get(name)?.takeUnless { it.isJsonNull }?.let { runCatching { it.asDouble }.getOrNull() }

fun JsonObject.lng(name: String): Long? =
    get(name)?.takeUnless { it.isJsonNull }?.let { runCatching { it.asLong }.getOrNull() }

fun JsonObject.bool(name: String): Boolean? =
    get(name)?.takeUnless { it.isJsonNull }?.let { runCatching { it.asBoolean }.getOrNull() }

/** Whole years from the birthday to today; 0 when no birthday is known. */
fun UserRecord.age(): Int = birthDay?.let {
    val born = Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate()
    Period.between(born, LocalDate.now()).years.coerceAtLeast(0)
} ?: 0

/** The user as the app's ApiUser reads it. */
fun UserRecord.toApi(): Map<String, Any?> = mapOf(
    "id" to id, "username" to username, "email" to email,
    "firstName" to firstName, "lastName" to lastName, "imageUrl" to imageUrl,
    "gender" to gender, "goal" to goal, "level" to level,
    "height" to height, "weight" to weight, "birthDay" to birthDay,
    "usersInBlackLists" to emptyList<Any>(), "hasSubscription" to hasSubscription
)

private fun tokenReply(db: Db, user: UserRecord) = mapOf("token" to db.issueToken(user))

private fun round1(value: Double) = (value * 10).roundToInt() / 10.0

/** BMI, its class, the class's range and the weight range of a normal BMI at the user's height. */
fun bmiInfo(user: UserRecord): Map<String, Any> {
    val height = user.height?.takeIf { it > 0 } ?: throw HttpError(400, "Please enter your height and weight in your profile")
    val weight = user.weight?.takeIf { it > 0 } ?: throw HttpError(400, "Please enter your height and weight in your profile")
    val meters = height / 100.0
    val bmi = weight / meters.pow(2)
    val (title, range) = when {
        bmi < 18.5 -> "Underweight" to "Below 18.5"
        bmi < 25 -> "Normal" to "18.5 - 24.9"
        bmi < 30 -> "Overweight" to "25.0 - 29.9"
        bmi < 35 -> "Obese class I" to "30.0 - 34.9"
        bmi < 40 -> "Obese class II" to "35.0 - 39.9"
        else -> "Obese class III" to "40.0 and above"
    }
    val ideal = "%.1f - %.1f".format(java.util.Locale.US, 18.5 * meters.pow(2), 24.9 * meters.pow(2))
    return mapOf(
        "height" to height, "weight" to weight, "age" to user.age(),
        "bmi" to round1(bmi),
        "bmiClassificationDTO" to mapOf("title" to title, "bmiRange" to range, "idealWeight" to ideal)
    )
}

fun Router.userRoutes() {
    post("/users/sign-up") { req ->
        val body = req.jsonObject
        val email = body.str("email")?.trim().orEmpty()
        val password = body.str("password").orEmpty()
        if (!EMAIL.matches(email)) throw HttpError(400, "Please enter a valid email address")
        if (password.length < MIN_PASSWORD_LENGTH) throw HttpError(400, "The password must have at least $MIN_PASSWORD_LENGTH characters")
        if (req.db.userByEmail(email) != null) throw HttpError(409, "An account with this email already exists")
        val user = UserRecord(req.db.nextId(), email, password)
        body.str("username")?.takeIf { it.isNotBlank() }?.let { user.username = it.trim() }
        body.str("firstName")?.let { user.firstName = it.trim() }
        body.str("lastName")?.let { user.lastName = it.trim() }
        req.db.users.add(user)
        tokenReply(req.db, user)
    }

    post("/users/login") { req ->
        val body = req.jsonObject
        val user = req.db.userByEmail(body.str("email").orEmpty())
        if (user == null || user.password != body.str("password")) throw HttpError(401, "Wrong email or password")
        tokenReply(req.db, user)
    }

    // The stand-in cannot ask Facebook, Google or Twitter who a token belongs to: the provider's token
    // (with Twitter's secret) names the account, created on first use.
    post("/users/login/social") { req ->
        val body = req.jsonObject
        val provider = body.str("provider")?.lowercase()?.takeIf { it in setOf("facebook", "google", "twitter") }
            ?: throw HttpError(400, "Unknown sign-in provider")
        val accessToken = body.str("accessToken")?.takeIf { it.isNotBlank() } ?: throw HttpError(401, "The sign-in was not accepted")
        val identity = "$provider:$accessToken:${body.str("secretKey").orEmpty()}"
        val user = req.db.users.firstOrNull { identity in it.socialIds } ?: run {
            val id = req.db.nextId()
            UserRecord(id, "$provider-$id@users.invalid", "").also {
                it.username = "$provider user $id"
                it.socialIds.add(identity)
                req.db.users.add(it)
            }
        }
        tokenReply(req.db, user)
    }

    post("/users/password-recovery") { req ->
        val email = req.jsonObject.str("email").orEmpty()
        val user = req.db.userByEmail(email) ?: throw HttpError(404, "No account is registered with this email address")
        req.db.recoveryEmails.add(user.email)
        null
    }

    get("/users/me") { req -> req.user().toApi() }

    patch("/users") { req ->
        val user = req.user()
        val body = req.jsonObject
        body.str("username")?.let { user.username = it }
        body.str("firstName")?.let { user.firstName = it }
        body.str("lastName")?.let { user.lastName = it }
        body.str("gender")?.let {
            if (it != "Male" && it != "Female") throw HttpError(400, "Unknown gender")
            user.gender = it
        }
        body.str("level")?.let {
            if (it !in setOf("Beginner", "Intermediate", "Expert")) throw HttpError(400, "Unknown fitness level")
            user.level = it
        }
        body.str("goal")?.let {
            if (it != "lose" && it != "gain") throw HttpError(400, "Unknown goal")
            user.goal = it
        }
        body.dbl("height")?.let {
            if (it <= 0 || it > 300) throw HttpError(400, "Height must be between 1 and 300 cm")
            user.height = it
        }
        body.dbl("weight")?.let {
            if (it <= 0 || it > 500) throw HttpError(400, "Weight must be between 1 and 500 kg")
            user.weight = it
        }
        body.lng("birthDay")?.let { user.birthDay = it }
        user.toApi()
    }

    post("/users/image") { req ->
        val user = req.user()
        val bytes = req.part("file") ?: req.firstPart() ?: throw HttpError(400, "No image was sent")
        user.imageUrl = req.db.saveFile(bytes)
        null
    }

    get("/users/story") { req ->
        val user = req.user()
        mapOf("id" to user.id, "s3Urls" to user.stories.sortedByDescending { it.date }.map { it.toApi() })
    }

    post("/users/story") { req ->
        val user = req.user()
        val bytes = req.part("file") ?: req.firstPart() ?: throw HttpError(400, "No image was sent")
        val story = StoryRecord(req.db.nextId(), req.db.saveFile(bytes), System.currentTimeMillis())
        user.stories.add(story)
        story.toApi()
    }

    delete("/users/story/{id}") { req ->
        val user = req.user()
        val id = req.pathLong("id")
        if (!user.stories.removeIf { it.id == id }) throw HttpError(404, "This story no longer exists")
        null
    }

    get("/users/bmi") { req -> bmiInfo(req.user()) }

    // Gym codes would be checked against a licence server, which can't be had: every code is refused.
    post("/users/subscribe") { req ->
        req.user()
        throw HttpError(403, "This gym code is not valid")
    }

    // Other users to share with, matched by name or email; page and size optional.
    get("/users") { req ->
        val me = req.user()
        val search = req.query["search"].orEmpty().trim().lowercase()
        val found = req.db.users.filter { it.id != me.id }.filter {
            search.isEmpty() || listOf(it.username, it.firstName, it.lastName, it.email, "${it.firstName} ${it.lastName}")
                .any { field -> field.lowercase().contains(search) }
        }.sortedBy { it.username.lowercase() }
        @Suppress("UNCHECKED_CAST")
        val page = req.page(found)["content"] as List<UserRecord>
        mapOf("componentList" to page.map { it.toApi() }, "total" to found.size)
    }

    post("/users/device-token") { req ->
        val token = req.jsonObject.str("token")?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "No device token")
        req.user().deviceTokens.add(token)
        null
    }
}

private fun StoryRecord.toApi() = mapOf("id" to id, "s3Urls" to url, "date" to date)
