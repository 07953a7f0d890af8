// Stand-in for the app's backend (HTTP layer): requests, errors, routing and replies on the JDK's HTTP server.
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLDecoder

/** The one Gson every route uses to read bodies and write replies. */
val gson: Gson = GsonBuilder().create()

/** Thrown by a route; sent as the app's error JSON `{"code": status, "message": message}`. */
class HttpError(val status: Int, override val message: String) : RuntimeException(message)

/** A reply with a status, content type or headers other than 200 JSON; `body` is serialised like a route's return value. */
class Reply(val status: Int = 200, val body: Any? = null, val contentType: String = JSON_TYPE, val headers: Map<String, String> = emptyMap())

const val JSON_TYPE = "application/json; charset=utf-8"

class Request(
    val method: String,
    val path: String,
    val pathParams: Map<String, String>,
    val query: Map<String, String>,
    val headers: Map<String, String>,   // keys lower-case
    val body: ByteArray,
    val db: Db
) {
    val text: String by lazy { String(body, Charsets.UTF_8) }

    fun <T> json(cls: Class<T>): T = try {
        gson.fromJson(text, cls) ?: throw HttpError(400, "Empty request body")
    } catch (e: HttpError) {
        throw e
    } catch (e: Exception) {
        throw HttpError(400, "Malformed request body")
    }

    val jsonObject: JsonObject by lazy {
        val element: JsonElement = try {
            JsonParser.parseString(text.ifBlank { "{}" })
        } catch (e: Exception) {
            throw HttpError(400, "Malformed request body")
        }
        if (element.isJsonObject) element.asJsonObject else throw HttpError(400, "A JSON object was expected")
    }

    fun header(name: String): String? = headers[name.lowercase()]

    /** Token as the app sends it: the bare token in Authorization (a "Bearer " prefix is tolerated). */
    val token: String? get() = header("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }

    fun userOrNull(): UserRecord? = token?.let { db.userByToken(it) }

    fun user(): UserRecord = userOrNull() ?: throw HttpError(401, "Please log in again")

    fun pathLong(name: String): Long =
        pathParams[name]?.toLongOrNull() ?: throw HttpError(400, "Bad $name")

    fun queryInt(name: String, default: Int): Int = query[name]?.toIntOrNull() ?: default

    /** Fields of an application/x-www-form-urlencoded body. */
    val form: Map<String, String> by lazy {
        text.split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }

    private val parts: Map<String, ByteArray> by lazy { parseMultipart() }

    /** A part of a multipart/form-data body by its field name (image uploads). */
    fun part(name: String): ByteArray? = parts[name]

    /** The first file part, whatever its field name. */
    fun firstPart(): ByteArray? = parts.values.firstOrNull()

    private fun parseMultipart(): Map<String, ByteArray> {
        val type = header("Content-Type") ?: return emptyMap()
        val boundary = type.split(";").map { it.trim() }
            .firstOrNull { it.startsWith("boundary=") }?.substringAfter("=")?.trim('"') ?: return emptyMap()
        val delimiter = "--$boundary".toByteArray(Charsets.ISO_8859_1)
        val result = linkedMapOf<String, ByteArray>()
        var start = indexOf(body, delimiter, 0)
        while (start >= 0) {
            val partStart = start + delimiter.size
            if (partStart + 2 <= body.size && body[partStart] == '-'.code.toByte() && body[partStart + 1] == '-'.code.toByte()) break
            val next = indexOf(body, delimiter, partStart)
            if (next < 0) break
            val part = body.copyOfRange(partStart, next)
            val headerEnd = indexOf(part, "\r\n\r\n".toByteArray(), 0)
            if (headerEnd >= 0) {
                val partHeaders = String(part, 0, headerEnd, Charsets.UTF_8)
                val name = Regex("name=\"([^\"]*)\"").find(partHeaders)?.groupValues?.get(1)
                var end = part.size
                if (end >= 2 && part[end - 2] == '\r'.code.toByte() && part[end - 1] == '\n'.code.toByte()) end -= 2
                if (name != null) result[name] = part.copyOfRange(headerEnd + 4, end)
            }
            start = next
        }
        return result
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }

    /**
     * One page of `items` as a Spring-style page (`content`, `totalElements`, `totalPages`, `number`, `size`),
     * from the `page` (0-based) and `size` query parameters; no `size` means everything.
     */
    fun <T> page(items: List<T>): Map<String, Any> {
        // Unlike Spring Data, which uses 20 items per page when size is absent and caps size at
        // 2000, this stub has no cap. Its reply also lacks Spring's first, numberOfElements,
        // empty, sort and pageable fields.
        val size = queryInt("size", items.size.coerceAtLeast(1)).coerceAtLeast(1)
        val number = queryInt("page", 0).coerceAtLeast(0)
        val from = (number.toLong() * size).coerceAtMost(items.size.toLong()).toInt()
        val to = (from + size).coerceAtMost(items.size)
        return mapOf(
            "content" to items.subList(from, to),
            "totalElements" to items.size,
            "totalPages" to (items.size + size - 1) / size,
            "number" to number,
            "size" to size,
            "last" to (to >= items.size)
        )
    }
}

private class Route(val method: String, val segments: List<String>, val handler: (Request) -> Any?) {
    val literalCount = segments.count { !it.startsWith("{") }

    fun match(method: String, path: List<String>): Map<String, String>? {
        if (method != this.method || path.size != segments.size) return null
        val params = mutableMapOf<String, String>()
        for (i in segments.indices) {
            val s = segments[i]
            if (s.startsWith("{") && s.endsWith("}")) params[s.substring(1, s.length - 1)] = path[i]
            else if (s != path[i]) return null
        }
        return params
    }
}

internal fun splitPath(path: String): List<String> =
    path.substringBefore('?').split('/').filter { it.isNotEmpty() }
        .map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }

/** Routes by method and path pattern ("/users/story/{id}"); the most literal matching pattern wins. */
class Router {
    private val routes = mutableListOf<Route>()

    fun get(path: String, h: (Request) -> Any?) = add("GET", path, h)
    fun post(path: String, h: (Request) -> Any?) = add("POST", path, h)
    fun put(path: String, h: (Request) -> Any?) = add("PUT", path, h)
    fun patch(path: String, h: (Request) -> Any?) = add("PATCH", path, h)
    fun delete(path: String, h: (Request) -> Any?) = add("DELETE", path, h)

    private fun add(method: String, path: String, h: (Request) -> Any?) {
        routes.add(Route(method, path.substringBefore('?').split('/').filter { it.isNotEmpty() }, h))
    }

    internal fun find(method: String, path: String): Pair<(Request) -> Any?, Map<String, String>>? {
        val segments = splitPath(path)
        return routes.mapNotNull { r -> r.match(method, segments)?.let { r to it } }
            .maxByOrNull { it.first.literalCount }
            ?.let { it.first.handler to it.second }
    }
}

/** Turns a route's return value into status, content type and bytes. */
internal fun render(value: Any?): Triple<Int, String, ByteArray> = when (value) {
    is Reply -> {
        val inner = render(value.body)
        Triple(value.status, if (value.body is ByteArray) value.contentType else inner.second, inner.third)
    }
    null, Unit -> Triple(200, JSON_TYPE, "{}".toByteArray())
    is ByteArray -> Triple(200, "application/octet-stream", value)
    is String -> {
        val t = value.trimStart()
        val text = if (t.startsWith("{") || t.startsWith("[")) value else gson.toJson(value)
        Triple(200, JSON_TYPE, text.toByteArray(Charsets.UTF_8))
    }
    else -> Triple(200, JSON_TYPE, gson.toJson(value).toByteArray(Charsets.UTF_8))
}

internal fun errorJson(status: Int, message: String): ByteArray =
    gson.toJson(mapOf("code" to status, "message" to message)).toByteArray(Charsets.UTF_8)
