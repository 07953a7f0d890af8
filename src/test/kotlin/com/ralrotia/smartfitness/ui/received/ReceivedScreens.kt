/*
 * Holds shared helpers: opening a drawer entry, collecting all texts under a view, and Sender.
 * Sender is a second account that talks to the stub server directly over OkHttp, the way its own
 * app would. It signs up in its constructor and keeps the returned token for every later call.
 * shareProgram and sharePlan build content from the server's catalogue, save it as Sender's own,
 * and share it with a recipient found by email in the server's database.
 */
package com.ralrotia.smartfitness.ui.received

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import stubserver.nutritionFacts

/** Taps and lookups that the received-content, built-in program, premium, push and link tests share. */
object ReceivedScreens {

    fun openDrawerEntry(activity: FragmentActivity, entryId: Int) {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        // The navigation view is opened first so its entries can be clicked. Idling lets the open
        // finish before the tap.
        drawer.openDrawer(activity.findViewById<View>(R.id.mainNavigationView))
        TestApp.idle()
        activity.findViewById<View>(entryId).performClick()
        TestApp.idle()
    }

    /** Every text shown under [view]. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Another user of the stand-in, who talks to it directly (as their own app would). */
    class Sender(name: String) {
        /**
         * Each Sender has its own client and token, so several senders can act side by side.
         */
        private val client = OkHttpClient()
        private var token: String? = null

        init {
            // The sign-up call runs while token is still null, so it carries no Authorization
            // header. A new email each time keeps sign-ups from colliding.
            token = call("POST", "users/sign-up",
                """{"username":"$name","email":"${TestApp.newEmail()}","password":"secret1"}""").get("token").asString
        }

        fun call(method: String, path: String, body: String? = null): JsonObject {
            // GET sends no body, while other methods send the given JSON or "{}", because OkHttp
            // requires a body for POST.
            val request = Request.Builder().url(TestApp.server.baseUrl + path)
                .method(method, if (method == "GET") null else (body ?: "{}").toRequestBody("application/json".toMediaType()))
                .apply { token?.let { header("Authorization", it) } }
                .build()
            client.newCall(request).execute().use { response ->
                val text = response.body!!.string()
                // Any non-2xx answer throws IllegalStateException with method, path, code and
                // response text. Callers match the code in this message.
                check(response.isSuccessful) { "$method $path: ${response.code} $text" }
                // An answer that is not a JSON object, such as an array, becomes an empty object
                // so the return type holds.
                return JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
            }
        }

        /** One of the stand-in catalogue's programs, saved as this user's own under [programName], and sent to [email]'s user. */
        fun shareProgram(programName: String, email: String) {
            // The catalogue entry is deep-copied, so renaming the copy leaves the shared catalogue
            // unchanged.
            val program = TestApp.server.db.catalog.fixedPrograms[0].asJsonObject.getAsJsonObject("program").deepCopy()
            program.getAsJsonObject("programInfo").addProperty("programName", programName)
            val id = call("POST", "programs", program.toString()).get("id").asLong
            // For programs, the recipient id goes in the path.
            call("POST", "share/${recipientId(email)}/program/$id")
        }

        /** A new plan of this user's, named [planName], with one meal, sent to [email]'s user. */
        fun sharePlan(planName: String, email: String) {
            val db = TestApp.server.db
            val mealType = db.catalog.mealTypes[0].asJsonObject.get("id").asLong
            // The nutrition facts are read while holding a lock on db.
            val fact = synchronized(db) { db.nutritionFacts().facts[0].get("id").asLong }
            // The meal entry of 100 grams is created first, because the plan refers to it by its
            // id as baseId.
            val entry = call("POST", "meals", """{"mealtype_id":$mealType,"nutrition_id":$fact,"qty":1,"grams":100,"base":true}""")
                .get("id").asLong
            val plan = call("POST", "plans",
                """{"planName":"$planName","planType":"GENERAL","meals":[{"order":0,"mealTypeId":$mealType,"baseId":$entry}]}""")
            // Plans name the recipient in a user query parameter rather than in the path.
            call("POST", "share/plans/${plan.get("id").asLong}?user=${recipientId(email)}")
        }

        /**
         * The !! fails when no user has that email, so recipients must sign up before anything is
         * shared with them.
         */
        private fun recipientId(email: String) = TestApp.server.db.userByEmail(email)!!.id
    }
}
