// Stand-in for the app's backend: sharing programs and nutrition plans between users (and by link), and the content users received.
package stubserver

import com.google.gson.JsonObject
import java.util.UUID

/**
 * A program sent to `toUserId`: a copy with its own ids (so accepting keeps the id the app already
 * holds), which becomes the recipient's on accept.
 */
class SharedProgramRecord(val id: Long, val fromUserId: Long, val toUserId: Long, val date: Long, val program: JsonObject)

/** A plan sent to `toUserId`: copies of the plan and of its meal entries, with their own ids. */
class SharedPlanRecord(
    val id: Long,
    val fromUserId: Long,
    val toUserId: Long,
    val date: Long,
    val plan: PlanRecord,
    val entries: Map<Long, MealEntryRecord>
)

/** A program's share link the app asked for (the app opens such links itself, as a deep link to its received programs). */
class ShareLinkRecord(val token: String, val fromUserId: Long, val program: JsonObject)

class ShareStore {
    val programs = mutableListOf<SharedProgramRecord>()
    val plans = mutableListOf<SharedPlanRecord>()
    val links = mutableMapOf<String, ShareLinkRecord>()
    /** (sender id, recipient id) pairs whose programs, or plans, the recipient rejected: no longer delivered. */
    val blockedPrograms = mutableSetOf<Pair<Long, Long>>()
    val blockedPlans = mutableSetOf<Pair<Long, Long>>()
}

fun Db.shares(): ShareStore = extra("shares") { ShareStore() }

private fun UserRecord.displayName(): String =
    "$firstName $lastName".trim().ifEmpty { username }

/** The user the content goes to; not the sender, nor one who rejected this sender's content of this kind ([blocked]). */
private fun Request.recipient(id: Long?, blocked: Set<Pair<Long, Long>>): UserRecord {
    val recipient = id?.let { db.userById(it) } ?: throw HttpError(404, "User not found")
    if (recipient.id == user().id) throw HttpError(400, "You can't share with yourself")
    if ((user().id to recipient.id) in blocked) throw HttpError(403, "${recipient.displayName()} has stopped receiving this content from you")
    return recipient
}

private fun Db.sendProgram(from: UserRecord, to: UserRecord, program: JsonObject) {
    val copy = program.deepCopy()
    assignProgramIds(copy, this, fresh = true)
    // The received list shows the program's image as the sender's picture.
    from.imageUrl?.let { copy.getAsJsonObject("programInfo")?.addProperty("imageUrl", it) }
    shares().programs.add(SharedProgramRecord(nextId(), from.id, to.id, System.currentTimeMillis(), copy))
}

/** A copy of the plan and its entries with new ids, for another user. */
private fun Db.copyPlan(plan: PlanRecord, entries: Map<Long, MealEntryRecord>): Pair<PlanRecord, Map<Long, MealEntryRecord>> {
    val newEntries = mutableMapOf<Long, MealEntryRecord>()
    val newIds = mutableMapOf<Long, Long>()
    plan.meals.flatMap { it.extraIds + it.baseId }.forEach { oldId ->
        val entry = entries[oldId] ?: return@forEach
        val copy = entry.copy(nextId())
        newIds[oldId] = copy.id
        newEntries[copy.id] = copy
    }
    val meals = plan.meals.map { meal ->
        PlanMealRecord(nextId(), meal.order, meal.mealTypeId, newIds.getValue(meal.baseId), meal.extraIds.mapNotNull { newIds[it] })
    }
    return PlanRecord(nextId(), plan.buildingDate, plan.name, plan.type, meals, plan.notes, plan.totalCalories) to newEntries
}

private fun Request.receivedProgram(programId: Long): SharedProgramRecord {
    val me = user()
    return db.shares().programs.firstOrNull { it.toUserId == me.id && it.program.get("id").asLong == programId }
        ?: throw HttpError(404, "Shared program not found")
}

private fun Request.receivedPlan(): SharedPlanRecord {
    val me = user()
    val id = pathLong("id")
    return db.shares().plans.firstOrNull { it.toUserId == me.id && it.id == id } ?: throw HttpError(404, "Shared plan not found")
}

fun Router.shareRoutes() {
    post("/share/{userId}/program/{programId}") { req ->
        val program = req.ownProgram("programId")
        req.db.sendProgram(req.user(), req.recipient(req.pathParams["userId"]?.toLongOrNull(), req.db.shares().blockedPrograms), program)
        null
    }

    // ApiSharedPrograms: what others sent to this user, newest first, paged by ?page&size.
    get("/share/programs") { req ->
        val me = req.user()
        val received = req.db.shares().programs.filter { it.toUserId == me.id }.sortedByDescending { it.date }
        val size = req.queryInt("size", 20).coerceAtLeast(1)
        val page = req.queryInt("page", 0).coerceAtLeast(0)
        val content = received.drop(page * size).take(size).map { shared ->
            val sender = req.db.userById(shared.fromUserId)
            mapOf(
                "id" to shared.id,
                "username" to (sender?.displayName() ?: ""),
                "imageUrl" to sender?.imageUrl,
                "date" to shared.date,
                "program" to shared.program
            )
        }
        mapOf("componentList" to content, "total" to received.size)
    }

    // Accept (the program becomes the user's, keeping its id) or reject (?accept=false: the sender's programs are no longer delivered).
    post("/share/program/{programId}") { req ->
        val shared = req.receivedProgram(req.pathLong("programId"))
        if (req.query["accept"]?.toBoolean() != false) req.user().programs().add(shared.program)
        else req.db.shares().blockedPrograms.add(shared.fromUserId to shared.toUserId)
        req.db.shares().programs.remove(shared)
        null
    }

    delete("/share/programs/{id}") { req ->
        val me = req.user()
        val id = req.pathLong("id")
        val removed = req.db.shares().programs.removeIf { it.toUserId == me.id && it.id == id }
        if (!removed) throw HttpError(404, "Shared program not found")
        null
    }

    post("/share/link/program/{programId}") { req ->
        val program = req.ownProgram("programId")
        val token = UUID.randomUUID().toString().replace("-", "").take(12)
        req.db.shares().links[token] = ShareLinkRecord(token, req.user().id, program.deepCopy())
        mapOf("shortLink" to "${req.db.baseUrl}share/link/$token")
    }

    post("/share/plans/{id}") { req ->
        val me = req.user()
        val store = me.nutritionPlans()
        val id = req.pathLong("id")
        val plan = store.plans.firstOrNull { it.id == id } ?: throw HttpError(404, "Plan not found")
        val recipient = req.recipient(req.query["user"]?.toLongOrNull(), req.db.shares().blockedPlans)
        val (planCopy, entries) = req.db.copyPlan(plan, store.entries)
        req.db.shares().plans.add(SharedPlanRecord(req.db.nextId(), me.id, recipient.id, System.currentTimeMillis(), planCopy, entries))
        null
    }

    get("/share/plans/me") { req ->
        val me = req.user()
        req.db.shares().plans.filter { it.toUserId == me.id }.sortedByDescending { it.date }.map { shared ->
            mapOf(
                "id" to shared.id,
                "plan" to shared.plan.toJson(req.db, shared.entries),
                "sharedDate" to shared.date,
                "username" to (req.db.userById(shared.fromUserId)?.displayName() ?: "")
            )
        }
    }

    // Accept (?accept=true: the plan and its entries become the user's) or reject a received plan (the sender's plans are no longer delivered).
    post("/share/plans/{id}/accept") { req ->
        val shared = req.receivedPlan()
        if (req.query["accept"]?.toBoolean() == true) {
            val store = req.user().nutritionPlans()
            store.entries.putAll(shared.entries)
            store.plans.add(shared.plan)
        } else req.db.shares().blockedPlans.add(shared.fromUserId to shared.toUserId)
        req.db.shares().plans.remove(shared)
        null
    }

    delete("/share/plans/{id}") { req ->
        req.db.shares().plans.remove(req.receivedPlan())
        null
    }
}
