// Stand-in for Instagram's OAuth and Graph endpoints the app uses (authorize, token exchange, media list, media item),
// served under /instagram/api/ and /instagram/graph/ for one stand-in Instagram account with a few placeholder photos.
package stubserver

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.util.UUID
import javax.imageio.ImageIO

class InstagramMedia(val id: String, val caption: String, val url: String)

class InstagramAccount(val userId: Long, val media: List<InstagramMedia>) {
    /** Authorization codes not yet exchanged. */
    val codes = mutableSetOf<String>()
    val accessTokens = mutableSetOf<String>()
}

private fun placeholderPng(color: Color): ByteArray {
    val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.color = color
    g.fillRect(0, 0, 64, 64)
    g.dispose()
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

val Db.instagram: InstagramAccount
    get() = extra("instagram") {
        val media = listOf(Color(0xE5, 0x39, 0x35) to "Before", Color(0x43, 0xA0, 0x47) to "Halfway", Color(0x1E, 0x88, 0xE5) to "Now")
            .map { (color, caption) -> InstagramMedia(nextId().toString(), caption, saveFile(placeholderPng(color), "png")) }
        InstagramAccount(nextId(), media)
    }

private fun Request.instagramToken(): InstagramAccount {
    val account = db.instagram
    if (query["access_token"] !in account.accessTokens) throw HttpError(400, "Invalid OAuth access token")
    return account
}

fun Router.instagramRoutes() {
    // The user "approves" at once: back to the redirect address with a fresh code.
    get("/instagram/api/oauth/authorize") { req ->
        val redirect = req.query["redirect_uri"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "Missing redirect_uri")
        if (req.query["client_id"].isNullOrBlank()) throw HttpError(400, "Missing client_id")
        val code = UUID.randomUUID().toString().replace("-", "")
        req.db.instagram.codes.add(code)
        val separator = if (redirect.contains('?')) '&' else '?'
        Reply(302, "", headers = mapOf("Location" to "$redirect${separator}code=${URLEncoder.encode(code, "UTF-8")}#_"))
    }

    post("/instagram/api/oauth/access_token") { req ->
        val form = req.form
        val account = req.db.instagram
        if (form["grant_type"] != "authorization_code") throw HttpError(400, "Unsupported grant_type")
        // Only checks that the client credentials are present. Real Instagram OAuth rejects an
        // unknown client_id, a wrong client_secret, and a redirect_uri that does not match the
        // authorize call.
        if (form["client_id"].isNullOrBlank() || form["client_secret"].isNullOrBlank()) throw HttpError(400, "Missing client credentials")
        val code = form["code"].orEmpty()
        if (!account.codes.remove(code)) throw HttpError(400, "Invalid authorization code")
        val token = UUID.randomUUID().toString()
        account.accessTokens.add(token)
        mapOf("access_token" to token, "user_id" to account.userId)
    }

    get("/instagram/graph/me/media") { req ->
        mapOf("data" to req.instagramToken().media.map { mapOf("id" to it.id, "caption" to it.caption) })
    }

    get("/instagram/graph/{mediaId}") { req ->
        val media = req.instagramToken().media.firstOrNull { it.id == req.pathParams["mediaId"] }
            ?: throw HttpError(404, "This media no longer exists")
        // Always returns these four fields and ignores the fields query parameter, which the Graph
        // API uses to choose which fields come back.
        mapOf("id" to media.id, "media_type" to "IMAGE", "media_url" to media.url, "caption" to media.caption)
    }
}
