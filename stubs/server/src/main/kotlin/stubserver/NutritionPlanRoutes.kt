// Stand-in for the app's backend: nutrition plans, their meal entries, meal types and the nutrition facts database.
package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class MealEntryRecord(
    val id: Long,
    var nutritionId: Long,
    var qty: Int,
    var grams: Int,
    var base: Boolean,
    var alternative: Boolean,
    var additional: Boolean,
    var notes: String? = null
) {
    fun copy(newId: Long) = MealEntryRecord(newId, nutritionId, qty, grams, base, alternative, additional, notes)
}

class PlanMealRecord(val id: Long, val order: Int, val mealTypeId: Long, val baseId: Long, val extraIds: List<Long>)

class PlanRecord(
    val id: Long,
    val buildingDate: Long,
    var name: String,
    var type: String,
    var meals: List<PlanMealRecord>,
    var notes: String?,
    var totalCalories: Int
)

/** One user's plans and the meal entries they are built from. */
class NutritionPlanStore {
    val entries = mutableMapOf<Long, MealEntryRecord>()
    val plans = mutableListOf<PlanRecord>()
}

/** The nutrition facts everyone searches: the catalogue's, plus those users add or correct. */
class NutritionFactsStore(db: Db) {
    val facts: MutableList<JsonObject> = db.catalog.nutritionFacts.map { element ->
        catalogCopy(element, db).asJsonObject.also { it.addProperty("id", db.nextId()) }
    }.toMutableList()

    fun find(id: Long): JsonObject? = facts.firstOrNull { it.get("id").asLong == id }
}

/** Nutrient keys of ApiNutritionFacts that hold whole numbers; the other nutrients hold decimals. */
private val INT_FACT_KEYS = setOf(
    "calories", "calcium_mg", "magnesium_mg", "phosphorus_mg", "potassium_mg", "sodium_mg", "folate_ug",
    "vitamin_a_IU", "vitamin_a_RAE", "beta_carotene_ug", "cholosterol_mg"
)
private val FLOAT_FACT_KEYS = setOf(
    "fat_total_g", "carbs_g", "sugar_total_g", "fiber_td_g", "protein_g", "water_g", "iron_mg", "zinc_mg",
    "copper_mg", "manganese_mg", "selenium_ug", "vitamin_c_mg", "thiamin_mg", "riboflavian_mg", "niacin_mg",
    "pantothenic_acid_mg", "vitamin_b6_mg", "choline_total_mg", "vitamin_b12_ug", "vitamin_e_mg", "vitamin_d_ug",
    "vitamin_k_ug", "fat_satured_g", "fat_mono_satured_g", "fat_poly_satured_g"
)
private val PLAN_TYPES = setOf("GENERAL", "BY_DAYS")

fun Db.nutritionFacts(): NutritionFactsStore = extra("nutritionFacts") { NutritionFactsStore(this) }

fun UserRecord.nutritionPlans(): NutritionPlanStore = store("nutritionPlans") { NutritionPlanStore() }

private fun Request.fact(id: Long): JsonObject = db.nutritionFacts().find(id) ?: throw HttpError(404, "Nutrition facts not found")

/** Copies a nutrient into `target` after checking it is a number of the right kind (or null). */
private fun putNutrient(target: JsonObject, key: String, value: JsonElement?) {
    if (value == null || value.isJsonNull) {
        target.remove(key)
        return
    }
    val number = (value as? JsonPrimitive)?.takeIf { it.isNumber }?.asNumber ?: throw HttpError(400, "$key must be a number")
    if (number.toDouble() < 0) throw HttpError(400, "$key can't be negative")
    if (key in INT_FACT_KEYS) target.addProperty(key, number.toDouble().toInt()) else target.addProperty(key, number.toFloat())
}

private fun mealTypeJson(db: Db, id: Long): JsonObject =
    db.catalog.mealTypes.map { it.asJsonObject }.firstOrNull { it.get("id").asLong == id }
        ?: throw HttpError(400, "Unknown meal type")

private fun MealEntryRecord.toJson(db: Db): Map<String, Any?> = mapOf(
    "id" to id,
    "notes" to notes,
    "qty" to qty,
    "grams" to grams,
    "base" to base,
    "alternative" to alternative,
    "additional" to additional,
    "nutritionFacts" to (db.nutritionFacts().find(nutritionId) ?: JsonObject().apply {
        addProperty("id", nutritionId); addProperty("barcode", ""); addProperty("description", "")
    })
)

/** A plan as ApiPlan, its meal entries looked up in `entries`; the image is the first meal's food photo. */
fun PlanRecord.toJson(db: Db, entries: Map<Long, MealEntryRecord>): Map<String, Any?> {
    val meals = meals.sortedBy { it.order }.map { meal ->
        mapOf(
            "id" to meal.id,
            "order" to meal.order,
            "mealType" to mealTypeJson(db, meal.mealTypeId),
            "base" to (entries[meal.baseId] ?: throw HttpError(500, "Missing meal entry")).toJson(db),
            "extraMeals" to meal.extraIds.mapNotNull { entries[it]?.toJson(db) }
        )
    }
    val image = meals.firstOrNull()?.let { (it["base"] as Map<*, *>)["nutritionFacts"] as JsonObject }
        ?.get("image_url")?.takeIf { !it.isJsonNull }?.asString
    return mapOf(
        "id" to id,
        "buildingDate" to buildingDate,
        "planName" to name,
        "planType" to type,
        "meals" to meals,
        "planNotes" to notes,
        "totalCalories" to totalCalories,
        "image_url" to image
    )
}

/** Fills a meal entry from the app's body (mealtype_id, nutrition_id, base, alternative, additional, grams, qty). */
private fun MealEntryRecord.fill(req: Request): MealEntryRecord {
    val body = req.jsonObject
    nutritionId = body.get("nutrition_id")?.takeIf { !it.isJsonNull }?.asLong ?: throw HttpError(400, "Missing nutrition_id")
    req.fact(nutritionId)
    qty = body.get("qty")?.takeIf { !it.isJsonNull }?.asInt ?: 0
    grams = body.get("grams")?.takeIf { !it.isJsonNull }?.asInt ?: 0
    base = body.get("base")?.takeIf { !it.isJsonNull }?.asBoolean ?: false
    alternative = body.get("alternative")?.takeIf { !it.isJsonNull }?.asBoolean ?: false
    additional = body.get("additional")?.takeIf { !it.isJsonNull }?.asBoolean ?: false
    if (qty < 0 || grams < 0) throw HttpError(400, "Amounts can't be negative")
    return this
}

private fun Request.mealEntry(): MealEntryRecord =
    user().nutritionPlans().entries[pathLong("id")] ?: throw HttpError(404, "Meal entry not found")

private fun Request.plan(): PlanRecord =
    user().nutritionPlans().plans.firstOrNull { it.id == pathLong("id") } ?: throw HttpError(404, "Plan not found")

/** Reads the app's plan body (planName, planType, meals[order, mealTypeId, baseId, extraMealIds], planNotes, totalCalories). */
private fun Request.planFromBody(id: Long, buildingDate: Long): PlanRecord {
    val body = jsonObject
    val entries = user().nutritionPlans().entries
    val type = body.get("planType")?.takeIf { !it.isJsonNull }?.asString ?: "GENERAL"
    if (type !in PLAN_TYPES) throw HttpError(400, "Wrong plan type")
    val meals = body.getAsJsonArray("meals")?.map { element ->
        val meal = element.asJsonObject
        val mealTypeId = meal.get("mealTypeId").asLong
        mealTypeJson(db, mealTypeId)
        val baseId = meal.get("baseId").asLong
        val extraIds = meal.getAsJsonArray("extraMealIds")?.map { it.asLong }.orEmpty()
        (extraIds + baseId).forEach { if (it !in entries) throw HttpError(400, "Unknown meal entry $it") }
        PlanMealRecord(db.nextId(), meal.get("order")?.asInt ?: 0, mealTypeId, baseId, extraIds)
    }.orEmpty()
    return PlanRecord(
        id = id,
        buildingDate = buildingDate,
        name = body.get("planName")?.takeIf { !it.isJsonNull }?.asString.orEmpty(),
        type = type,
        meals = meals,
        notes = body.get("planNotes")?.takeIf { !it.isJsonNull }?.asString,
        totalCalories = body.get("totalCalories")?.takeIf { !it.isJsonNull }?.asInt ?: 0
    )
}

fun Router.nutritionPlanRoutes() {
    get("/meal-types") { req -> req.db.catalog.mealTypes }

    // Paged search by description (or exact barcode); a blank search lists everything, by name.
    get("/nutrition-facts") { req ->
        val search = req.query["search"].orEmpty().trim()
        val found = req.db.nutritionFacts().facts.filter { fact ->
            search.isEmpty() ||
                fact.get("description")?.asString.orEmpty().contains(search, ignoreCase = true) ||
                fact.get("barcode")?.takeIf { !it.isJsonNull }?.asString == search
        }.sortedBy { it.get("description")?.asString.orEmpty().lowercase() }
        req.page(found)
    }

    get("/nutrition-facts/{id}") { req -> req.fact(req.pathLong("id")) }

    post("/nutrition-facts") { req ->
        val body = req.jsonObject
        val description = body.get("description")?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
        if (description.isEmpty()) throw HttpError(400, "Description is required")
        val fact = JsonObject().apply {
            addProperty("id", req.db.nextId())
            addProperty("barcode", body.get("barcode")?.takeIf { !it.isJsonNull }?.asString.orEmpty())
            addProperty("description", description)
        }
        (INT_FACT_KEYS + FLOAT_FACT_KEYS).forEach { putNutrient(fact, it, body.get(it)) }
        req.db.nutritionFacts().facts.add(fact)
        fact
    }

    // Corrects single nutrients: {"protein_g": 12.5}.
    patch("/nutrition-facts/{id}") { req ->
        val fact = req.fact(req.pathLong("id"))
        val body = req.jsonObject
        body.keySet().forEach { key ->
            if (key !in INT_FACT_KEYS && key !in FLOAT_FACT_KEYS) throw HttpError(400, "Unknown nutrient $key")
        }
        body.keySet().forEach { putNutrient(fact, it, body.get(it)) }
        fact
    }

    // The food's photo, sent as the multipart part "file".
    post("/nutrition-facts/{id}/image") { req ->
        val fact = req.fact(req.pathLong("id"))
        val bytes = req.part("file") ?: req.firstPart() ?: throw HttpError(400, "No image")
        fact.addProperty("image_url", req.db.saveFile(bytes))
        null
    }

    post("/meals") { req ->
        val entry = MealEntryRecord(req.db.nextId(), 0, 0, 0, false, false, false).fill(req)
        req.user().nutritionPlans().entries[entry.id] = entry
        entry.toJson(req.db)
    }

    put("/meals/{id}") { req -> req.mealEntry().fill(req).toJson(req.db) }

    patch("/meals/{id}") { req ->
        val entry = req.mealEntry()
        entry.notes = req.jsonObject.get("notes")?.takeIf { !it.isJsonNull }?.asString
        entry.toJson(req.db)
    }

    get("/plans") { req ->
        val store = req.user().nutritionPlans()
        store.plans.sortedByDescending { it.buildingDate }.map { it.toJson(req.db, store.entries) }
    }

    post("/plans") { req ->
        val store = req.user().nutritionPlans()
        val plan = req.planFromBody(req.db.nextId(), System.currentTimeMillis())
        store.plans.add(plan)
        plan.toJson(req.db, store.entries)
    }

    put("/plans/{id}") { req ->
        val store = req.user().nutritionPlans()
        val old = req.plan()
        val plan = req.planFromBody(old.id, old.buildingDate)
        store.plans[store.plans.indexOf(old)] = plan
        plan.toJson(req.db, store.entries)
    }

    delete("/plans/{id}") { req ->
        val store = req.user().nutritionPlans()
        val plan = req.plan()
        store.plans.remove(plan)
        plan.meals.forEach { meal -> (meal.extraIds + meal.baseId).forEach { store.entries.remove(it) } }
        null
    }
}
