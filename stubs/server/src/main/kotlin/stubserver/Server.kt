// Stand-in for the app's backend: a small in-memory server on the JDK's HTTP server, bound to 127.0.0.1.
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubServer(port: Int = 0) {
    val db: Db = Db()
    private val router = Router()
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start(): StubServer {
        db.baseUrl = baseUrl
        router.userRoutes()
        router.bodyFatRoutes()
        router.measurementRoutes()
        router.weightRoutes()
        router.weightNotificationRoutes()
        router.instagramRoutes()
        router.fileRoutes()
        router.programRoutes()
        router.exerciseRoutes()
        router.fixedProgramRoutes()
        router.nutritionDiaryRoutes()
        router.nutritionPlanRoutes()
        router.shareRoutes()
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
    }

    /**
     * Points the app at this server: sets the system properties RetrofitProvider and Instagram read their
     * addresses from, in this JVM (RetrofitProvider reads its one once, on first use: set it before the app's first request).
     */
    fun useForApp(): StubServer {
        System.setProperty("smartfitness.api.url", baseUrl)
        System.setProperty("smartfitness.instagram.api.url", "${baseUrl}instagram/api/")
        System.setProperty("smartfitness.instagram.graph.url", "${baseUrl}instagram/graph/")
        return this
    }

    private fun handle(exchange: HttpExchange) {
        var replyHeaders = emptyMap<String, String>()
        val (status, type, bytes) = try {
            val method = exchange.requestMethod.uppercase()
            val path = exchange.requestURI.rawPath
            val found = router.find(method, path) ?: throw HttpError(404, "Not found: $method $path")
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
            val request = Request(
                method, path, found.second, parseQuery(exchange.requestURI.rawQuery), headers,
                exchange.requestBody.readBytes(), db
            )
            synchronized(db) {
                val value = found.first(request)
                if (value is Reply) replyHeaders = value.headers
                render(value)
            }
        } catch (e: HttpError) {
            Triple(e.status, JSON_TYPE, errorJson(e.status, e.message))
        } catch (e: Exception) {
            e.printStackTrace()
            Triple(500, JSON_TYPE, errorJson(500, e.toString()))
        }
        exchange.responseHeaders.set("Content-Type", type)
        replyHeaders.forEach { (name, value) -> exchange.responseHeaders.set(name, value) }
        if (exchange.requestMethod.equals("HEAD", true)) {
            exchange.sendResponseHeaders(status, -1)
        } else {
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        }
        exchange.close()
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    companion object {
        /** Starts the stand-in (port from the first argument, else a free one) and blocks. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer(args.firstOrNull()?.toIntOrNull() ?: 0).start()
            println("Stub server listening on ${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}

/** Uploaded files, by the URL Db.saveFile returned. */
fun Router.fileRoutes() {
    get("/files/{name}") { req ->
        val bytes = req.db.files[req.pathParams["name"]] ?: throw HttpError(404, "No such file")
        Reply(200, bytes, if (req.pathParams["name"].orEmpty().endsWith(".png")) "image/png" else "image/jpeg")
    }
}
