/*
 * Wraps a Retrofit service for nutrition plans, meal types, meal entries, nutrition facts and plan
 * sharing. Each call maps the response body through its to… conversion and throws
 * ResponseException on a non-success response. A cached plan list sits behind a setter that sorts
 * it and publishes it to the plans StateFlow. loadPlans fills that cache, and savePlan, deletePlan
 * and updateMealEntryNotes change it in place. savePlan must save every meal entry before the
 * plan, because the plan request refers to the entry ids the server returns.
 * NutritionFactsPageSource feeds searchFacts results into the Paging library.
 */
package com.ralrotia.smartfitness.model.nutrition.plans

import android.net.Uri
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.helper.MediaHelper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.localization.Language
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.model.received.SharedPlan
import com.ralrotia.smartfitness.model.user.User
import com.ralrotia.smartfitness.network.ResponseException
import com.ralrotia.smartfitness.network.provider.RetrofitProvider
import com.ralrotia.smartfitness.network.request.nutrition.plan.ApiSaveMealRequest
import com.ralrotia.smartfitness.network.request.nutrition.plan.ApiSaveNutritionFactsRequest
import com.ralrotia.smartfitness.network.request.nutrition.plan.ApiSavePlanMeal
import com.ralrotia.smartfitness.network.request.nutrition.plan.ApiSavePlanRequest
import com.ralrotia.smartfitness.network.request.nutrition.plan.ApiUpdateMealEntryNotesRequest
import com.ralrotia.smartfitness.network.response.common.ApiPagedList
import com.ralrotia.smartfitness.network.response.nutrition.plans.ApiMealEntry
import com.ralrotia.smartfitness.network.response.nutrition.plans.ApiMealType
import com.ralrotia.smartfitness.network.response.nutrition.plans.ApiNutritionFacts
import com.ralrotia.smartfitness.network.response.nutrition.plans.ApiPlan
import com.ralrotia.smartfitness.network.response.nutrition.plans.ApiPlanType
import com.ralrotia.smartfitness.network.response.nutrition.plans.ApiSharedPlan
import com.bumptech.glide.Glide
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

object NutritionPlanManager {

    /**
     * Uses zero-based page numbers as keys, and each load asks searchFacts for one page of
     * params.loadSize items.
     */
    class NutritionFactsPageSource(private val query: String) : PagingSource<Int, NutritionFacts>() {
        override fun getRefreshKey(state: PagingState<Int, NutritionFacts>): Int? {
            // The refresh key is worked out from the neighbours of the page nearest the anchor. A
            // page whose prevKey is 2 gives 3; the first page has no prevKey, so a nextKey of 1
            // gives 0.
            return state.anchorPosition?.let { anchorPosition ->
                state.closestPageToPosition(anchorPosition)?.let { anchorPage ->
                    anchorPage.prevKey?.plus(1) ?: anchorPage.nextKey?.minus(1)
                }
            }
        }

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, NutritionFacts> {
            // A null key means the initial load, which starts at page 0.
            val page = params.key ?: 0
            return try {
                val list = searchFacts(query, page, params.loadSize)
                // A page shorter than loadSize ends the list: with loadSize 20 and 12 items
                // returned, nextKey is null. Page 0 never has a previous key.
                LoadResult.Page(
                    data = list,
                    prevKey = if (page == 0) null else page - 1,
                    nextKey = if (list.size < params.loadSize) null else page + 1
                )
            } catch (e: Exception) {
                // Every exception, ResponseException included, goes back to the Paging library as
                // an error result instead of being thrown.
                LoadResult.Error(e)
            }
        }
    }


    /**
     * Null until the first successful getMealTypes call and never cleared here, so later calls
     * reuse the first result.
     */
    private var mealTypes: List<MealType>? = null
    /**
     * The Retrofit service is created on first use.
     */
    private val api: PlanApi by lazy { RetrofitProvider.retrofit.create(PlanApi::class.java) }
    /**
     * Stays Loading until loadPlans finishes or _plans is assigned.
     */
    private val _plansFlow = MutableStateFlow<Resource<List<Plan>>>(Resource.Loading)
    val plans = _plansFlow.asStateFlow()

    /**
     * Every assignment re-sorts newest date first and emits Success. Callers only assign a list,
     * and the server's order is not kept.
     */
    private var _plans: List<Plan> = emptyList()
        set(list) {
            field = list.sortedByDescending { it.date }
            _plansFlow.value = Resource.Success(field)
        }

    suspend fun loadPlans() {
        // Loading is emitted first so collectors see the refresh. On an exception or a non-success
        // code the flow ends at Error, while _plans keeps its previous list.
        _plansFlow.emit(Resource.Loading)
        val res = try {
            api.getPlans()
        } catch (e: Exception) {
            _plansFlow.emit(Resource.Error(e))
            return
        }
        if (res.isSuccessful) {
            // This requireNotNull is outside the try, so a null body throws to the caller instead
            // of reaching the flow as Error.
            _plans = requireNotNull(res.body())
                .map { it.toPlan() }
        } else {
            _plansFlow.emit(Resource.Error(ResponseException(res)))
        }
    }

    /**
     * Returns the cached list when it is non-empty. Otherwise it fetches, but the result is
     * neither stored nor sorted, so each call while the cache is empty goes to the network.
     */
    suspend fun getPlans(): List<Plan> {
        if (_plans.isNotEmpty()) return _plans
        val res = api.getPlans()
        if (res.isSuccessful) {
            return requireNotNull(res.body()).map { it.toPlan() }
        } else throw ResponseException(res)
    }

    suspend fun getMealTypes(): List<MealType> {
        if (mealTypes != null) return mealTypes!!
        val res = api.getMealTypes()
        if (res.isSuccessful) {
            return requireNotNull(res.body()).map { it.toMealType() }.also { mealTypes = it }
        } else throw ResponseException(res)
    }

    suspend fun searchFacts(query: String, page: Int, size: Int): List<NutritionFacts> {
        val search: String
        val lang: String
        // A query starting with a character coded 1488 lies in 1424..1535 and selects
        // Language.HEBREW.locale, while one starting with code 109 selects English.
        if (query.isNotEmpty()) {
            // the language is picked from the first character: Hebrew blocks mean Hebrew, anything else English
            val firstChar = query.firstOrNull()?.code
            lang = if ((firstChar in 1424..1535) or (firstChar in 64285..64335)) {
                Language.HEBREW.locale
            } else {
                Language.ENGLISH.locale
            }
            search = query
        } else {
            // An empty query uses the app's current language header and sends a single space as
            // the search term.
            lang = LocaleManager.apiHeader()
            search = " "
        }
        val res = api.searchFacts(
            search = search,
            page = page,
            size = size,
            lang = lang
        )
        if (res.isSuccessful) {
            // Only content is kept from the paged wrapper. The page source decides where the list
            // ends from the item count alone.
            return requireNotNull(res.body()).content.map { it.toNutritionFacts() }
        } else throw ResponseException(res)
    }

    suspend fun getFacts(id: Int): NutritionFacts {
        val res = api.getFacts(id)
        if (res.isSuccessful) {
            return requireNotNull(res.body()).toNutritionFacts()
        } else throw ResponseException(res)
    }


    /**
     * The two PATCH endpoints take typed maps, so the runtime type picks one. For example,
     * updateFact(5, key, 2.5f) takes the Float path, while a Double or Long throws before any
     * request is made.
     */
    suspend fun updateFact(id: Int, key: String, value: Number): NutritionFacts {
        val res = when (value) {
            is Float -> api.updateFactFloat(
                id,
                hashMapOf(key to value)
            )
            is Int -> api.updateFactInt(
                id,
                hashMapOf(key to value)
            )
            else -> throw RuntimeException("Unsupported value type: ${value.javaClass.simpleName}")
        }
        if (res.isSuccessful) {
            return requireNotNull(res.body()).toNutritionFacts()
        } else throw ResponseException(res)
    }


    /**
     * A new entry is POSTed and an existing one is PUT by id. The server's copy is returned, and
     * its id is what savePlan uses.
     */
    internal suspend fun saveMealEntry(entry: MealEntry): MealEntry {
        val request = ApiSaveMealRequest.fromMealEntry(entry)
        val res = when {
            entry.isNew() -> api.saveMealEntry(request)
            else -> api.updateMealEntry(entry.id, request)
        }
        if (res.isSuccessful) {
            val body = requireNotNull(res.body())
            return body.toMealEntry()
        } else throw ResponseException(res)
    }

    suspend fun savePlan(plan: Plan): Plan {

        // Entries of all meals are flattened in meal order. Each async sits in its own
        // coroutineScope, which waits for its child, so entries are saved one after another and
        // awaitAll only collects finished ids. A failure stops the plan request, but entries
        // already saved stay saved.
        val mealIds = plan.meals.map {
            it.allEntries
        }.flatten().map { entry ->
            coroutineScope {
                async {
                    saveMealEntry(entry).id
                }
            }
        }.awaitAll()
        // entryIndex walks through mealIds: a meal's first id becomes baseId and the rest become
        // extraMealIds. With meals of 3 and 2 entries and ids [a,b,c,d,e], meal 0 gets a and [b,c]
        // and the index moves to 3, then meal 1 gets d and [e].
        var entryIndex = 0
        val planRequest = ApiSavePlanRequest(
            planName = plan.name,
            planType = ApiPlanType.fromPlanType(plan.type),
            meals = plan.meals.mapIndexed { index, meal ->
                ApiSavePlanMeal(
                    index,
                    meal.mealType.id,
                    baseId = mealIds[entryIndex],
                    extraMealIds = mealIds.subList(entryIndex + 1, entryIndex + meal.allEntries.size).also {
                        entryIndex += meal.allEntries.size
                    }
                )
            },
            planNotes = plan.notes,
            totalCalories = plan.totalCalories
        )

        // A new plan is POSTed and an existing one is PUT by id.
        val res = when {
            plan.isNew() -> api.savePlan(planRequest)
            else -> api.updatePlan(plan.id, planRequest)
        }
        if (res.isSuccessful) {
            val savedPlan = requireNotNull(res.body()).toPlan()
            // update plans
            val newPlans = if (!plan.isNew()) {
                // An edited plan replaces its old copy at the same position, and a new one is
                // appended. The setter re-sorts in either case.
                _plans.toMutableList().also { list ->
                    val index = list.indexOfFirst { it.id == savedPlan.id }
                    list.removeAt(index)
                    list.add(index, savedPlan)
                }
            } else (_plans + savedPlan)
            _plans = newPlans
            return savedPlan
        } else throw ResponseException(res)
    }

    suspend fun updateMealEntryNotes(id: Int, notes: String) {
        val res = api.updateMealEntryNotes(
            id,
            ApiUpdateMealEntryNotesRequest(notes)
        )
        if (res.isSuccessful) {
            // update local copy of notes
            _plans.forEach { plan ->
                plan.meals.forEach { meal ->
                    meal.allEntries.firstOrNull { it.id == id }?.apply {
                        this.notes = notes
                    }
                }
            }
        } else throw ResponseException(res)
    }

    suspend fun deletePlan(plan: Plan) {
        val res = api.deletePlan(plan.id)
        if (res.isSuccessful) {
            requireNotNull(res.body())
            // List minus removes the first cached element equal to plan, and the setter then
            // re-emits the list.
            _plans = _plans - plan
        } else throw ResponseException(res)

    }

    suspend fun uploadFactImage(factId: Int, uri: Uri) {
        // Runs on the IO dispatcher because Glide's submit().get() blocks the thread.
        withContext(Dispatchers.IO) {
            // The runCatching result is discarded. Decode, resize or upload failures, including
            // the ResponseException thrown below, never reach the caller.
            kotlin.runCatching {
                val bitmap = Glide.with(App.instance).asBitmap().load(uri).submit().get()
                // scale down so that the estimated size (rowBytes * 170) stays within 700000 bytes
                val size = (bitmap.rowBytes * 170).toDouble()
                // Both sides are scaled by the same ratio. rowBytes 4000 gives an estimate of
                // 680000 and a ratio of 1. rowBytes 8000 gives 1360000 and a ratio of about 0.515,
                // so a width of 2000 becomes 1029.
                val ratio = if (size <= 700000.0) 1.0 else 700000.0 / size
                val resized = MediaHelper.resizeBitmap(
                    bitmap,
                    (bitmap.width * ratio).roundToInt(),
                    (bitmap.height * ratio).roundToInt()
                )
                val file = MediaHelper.storeBitmapInternal(resized).asRequestBody("image/*".toMediaTypeOrNull())

                val part = MultipartBody.Part.createFormData(
                    "file",
                    "fact${factId}.jpeg",
                    file
                )
                val res = api.uploadFactImage(factId, part)
                if (!res.isSuccessful) {
                    throw ResponseException(res)
                }
            }
        }
    }

    /**
     * Always creates new facts through POST. Changing an existing field goes through updateFact
     * instead.
     */
    suspend fun saveFacts(facts: NutritionFacts): NutritionFacts {
        val res = api.saveFacts(ApiSaveNutritionFactsRequest.fromNutritionFacts(facts))
        if (res.isSuccessful) {
            return requireNotNull(res.body()).toNutritionFacts()
        } else throw ResponseException(res)
    }

    suspend fun share(user: User, plan: Plan) {
        // The plan id goes in the path and the user id in a query parameter. No cached state
        // changes.
        val res = api.sharePlan(plan.id, user.id)
        if (!res.isSuccessful) {
            throw ResponseException(res)
        }
    }

    suspend fun acceptSharedPlan(sharedPlan: SharedPlan) {
        val res = api.acceptSharedPlan(sharedPlan.id, accept = true)
        if (res.isSuccessful) {
            // Reloads so the accepted plan appears in the plans flow. Reject and delete do not
            // reload.
            loadPlans()
        } else throw ResponseException(res)
    }

    suspend fun rejectSharedPlan(sharedPlan: SharedPlan) {
        val res = api.acceptSharedPlan(sharedPlan.id, accept = false)
        if (!res.isSuccessful) throw ResponseException(res)
    }

    suspend fun deleteSharedPlan(sharedPlan: SharedPlan) {
        val res = api.deleteSharedPlan(sharedPlan.id)
        if (!res.isSuccessful) throw ResponseException(res)
    }

    suspend fun getSharedPlans(): List<SharedPlan> {
        val res = api.getSharedPlans()
        if (res.isSuccessful) {
            return requireNotNull(res.body()).map(ApiSharedPlan::toSharedPlan)
        } else throw ResponseException(res)
    }

    /**
     * Paths without a leading slash resolve against the base URL's path, while those with one
     * resolve against the host root.
     */
    private interface PlanApi {
        @GET("plans")
        suspend fun getPlans(): Response<List<ApiPlan>>

        @GET("meal-types")
        suspend fun getMealTypes(): Response<List<ApiMealType>>

        @GET("nutrition-facts")
        suspend fun searchFacts(
            @Query("search") search: String,
            @Query("page") page: Int,
            @Query("size") size: Int,
            @Header("Accept-Language") lang: String
        ): Response<ApiPagedList<ApiNutritionFacts>>

        @GET("nutrition-facts/{id}")
        suspend fun getFacts(
            @Path("id") id: Int
        ): Response<ApiNutritionFacts>

        /**
         * Same endpoint as updateFactInt. The two differ only in the value type of the body map.
         */
        @PATCH("nutrition-facts/{id}")
        suspend fun updateFactFloat(
            @Path("id") id: Int,
            @Body json: Map<String, Float>
        ): Response<ApiNutritionFacts>

        @PATCH("nutrition-facts/{id}")
        suspend fun updateFactInt(
            @Path("id") id: Int,
            @Body json: Map<String, Int>
        ): Response<ApiNutritionFacts>

        @POST("nutrition-facts")
        suspend fun saveFacts(
            @Body request: ApiSaveNutritionFactsRequest
        ): Response<ApiNutritionFacts>

        @Multipart
        @POST("nutrition-facts/{id}/image")
        suspend fun uploadFactImage(
            @Path("id") recordId: Int,
            @Part image: MultipartBody.Part
        ): Response<Unit>

        @POST("/meals")
        suspend fun saveMealEntry(
            @Body request: ApiSaveMealRequest
        ): Response<ApiMealEntry>

        @PUT("/meals/{id}")
        suspend fun updateMealEntry(
            @Path("id") id: Int,
            @Body request: ApiSaveMealRequest
        ): Response<ApiMealEntry>

        @PATCH("/meals/{id}")
        suspend fun updateMealEntryNotes(
            @Path("id") id: Int,
            @Body request: ApiUpdateMealEntryNotesRequest
        ): Response<ApiMealEntry>

        @POST("/share/plans/{id}")
        suspend fun sharePlan(
            @Path("id") planId: Int,
            @Query("user") userId: Int
        ): Response<Unit>

        @POST("/plans")
        suspend fun savePlan(
            @Body request: ApiSavePlanRequest
        ): Response<ApiPlan>

        @PUT("/plans/{id}")
        suspend fun updatePlan(
            @Path("id") id: Int,
            @Body request: ApiSavePlanRequest
        ): Response<ApiPlan>

        @DELETE("/plans/{id}")
        suspend fun deletePlan(
            @Path("id") id: Int
        ): Response<Unit>

        @POST("/share/plans/{id}/accept")
        suspend fun acceptSharedPlan(
            @Path("id") sharedPlanId: Int,
            @Query("accept") accept: Boolean
        ): Response<Unit>

        @DELETE("/share/plans/{id}")
        suspend fun deleteSharedPlan(
            @Path("id") sharedPlanId: Int
        ): Response<Unit>

        @GET("/share/plans/me")
        suspend fun getSharedPlans(): Response<List<ApiSharedPlan>>
    }
}
