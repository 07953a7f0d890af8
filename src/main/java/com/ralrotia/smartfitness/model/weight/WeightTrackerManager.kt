/*
 * Wraps the weight-tracking REST endpoints in one object: a Retrofit interface declares each
 * request, and each public method sends one request and reports the outcome through a completion
 * listener. Suspend endpoints run in GlobalScope coroutines on Dispatchers.IO, while
 * Call-returning ones go through the enqueue helper with onResponse and onFailure blocks. In every
 * branch, ErrorHandler.parseError decides the outcome, and a null result marks success. Two pieces
 * of state are shared: the weights LiveData, which loadWeights fills and deleteWeight and
 * updateWeight patch, and the cache set, which getStatistics fills and several successful writes
 * empty.
 */
package com.ralrotia.smartfitness.model.weight

import androidx.lifecycle.MutableLiveData

import com.ralrotia.smartfitness.extensions.findInstance
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.request.weight.AddWeightRequest
import com.ralrotia.smartfitness.network.request.weight.UpdateWeightDetailsRequest
import com.ralrotia.smartfitness.network.request.weight.notifications.CalenderInfoRequest
import com.ralrotia.smartfitness.network.request.weight.notifications.CreateNotificationRequest
import com.ralrotia.smartfitness.network.request.weight.notifications.WeekDaysRequest
import com.ralrotia.smartfitness.network.request.weightTracker.CreateWeightDetailsRequest
import com.ralrotia.smartfitness.network.response.weight.ApiWeightTrackerStatistics
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationCalendarInfoDto
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationInfoDto
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationItem
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationResponse
import com.ralrotia.smartfitness.network.response.weight.statistics.ApiWeightTrackerStatisticsCache
import com.ralrotia.smartfitness.network.response.weight.statistics.StatisticsResponse
import com.ralrotia.smartfitness.network.response.weightTracker.ApiCreateWeightDetails
import com.ralrotia.smartfitness.network.response.weightTracker.ApiWeightHistoryItem
import com.ralrotia.smartfitness.weightTracker.WeightDetails
import com.ralrotia.smartfitness.weightTracker.WeightItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Being an object, a single instance holds the one cache and the one weights value for the whole
 * process, and it gets retrofit from ApiManager.
 */
object WeightTrackerManager : ApiManager() {

    /**
     * Built on first access only, so retrofit must be ready by the first request; Retrofit
     * generates the implementation from the annotations below.
     */
    internal val api: WeightTrackerApi by lazy { retrofit.create(WeightTrackerApi::class.java) }


    /**
     * The suspend methods return Response directly, and in Retrofit they throw on transport
     * failure but not on an HTTP error status. That is why callers wrap them in try/catch and then
     * still check the response. The other methods return Call objects that callers enqueue.
     */
    internal interface WeightTrackerApi {
        /**
         * Body and result share the ApiCreateWeightDetails type; the caller builds the body from
         * WeightDetails and does not read the returned one.
         */
        @POST("/weight/create-weight-details")
        fun createWeightDetails(
            @Body request: ApiCreateWeightDetails
        ): Call<ApiCreateWeightDetails>

        /**
         * Same payload type as create, sent with PUT to its own path.
         */
        @PUT("/weight/update-weight-details")
        fun updateWeightDetails(
            @Body request: ApiCreateWeightDetails
        ): Call<ApiCreateWeightDetails>

        //Weight History
        @GET("weight/weight-history")
        suspend fun getWeightHistory(): Response<List<ApiWeightHistoryItem>>

        /**
         * Call<Void> carries no body, so success is judged only from the response through
         * ErrorHandler.
         */
        @DELETE("/weight/weight-history/{id}")
        fun deleteWeight(
            @Path("id") id: Int
        ): Call<Void>

        /**
         * Returns the stored entry, which addWeight hands to its listener as it comes.
         */
        @POST("/weight/add-weight")
        fun addWeight(
            @Body request: AddWeightRequest
        ): Call<ApiWeightHistoryItem>

        //Weight Note History
        @GET("/weight/weight-note-history")
        suspend fun getWeightNoteHistory(): Response<List<WeightNoteItem>>

        @DELETE("/weight/weight-note-history/{noteId}")
        fun deleteNote(
            @Path("noteId") noteId: Int
        ): Call<Void>

        /**
         * The id goes in the path and, as part of the WeightNoteItem, in the body too.
         */
        @PUT("/weight/update-weight-note/{noteId}")
        fun updateNote(
            @Path("noteId") noteId: Int,
            @Body request: WeightNoteItem
        ): Call<WeightNoteItem>

        //Weight Statistics
        @GET("/weight/weight-statistics/{timePeriod}")
        suspend fun getWeightTrackerStatistics(
            @Path("timePeriod") timePeriod: String
        ): Response<ApiWeightTrackerStatistics>

        /**
         * Unlike the endpoint above, this one has no period segment; getStatistics caches its
         * result.
         */
        @GET("/weight/weight-statistics")
        suspend fun getStatistics(): Response<StatisticsResponse>

        //Weight Notifications
        @GET("/weight-notification-info/weight-tracker")
        suspend fun getWeightNotificationInfo(): Response<WeightNotificationResponse>

        /**
         * Takes the same WeekDaysRequest and returns the same WeightNotificationInfoDto as the PUT
         * below; the two differ only in HTTP method.
         */
        @POST("/weight-notification-info")
        fun addNotificationInfo(
            @Body request: WeekDaysRequest
        ): Call<WeightNotificationInfoDto>

        @PUT("/weight-notification-info")
        fun updateNotificationInfo(
            @Body request: WeekDaysRequest
        ): Call<WeightNotificationInfoDto>

        /**
         * One request body yields a list of created notification items.
         */
        @POST("/weight-notification-info/create-notifications")
        fun createNotifications(
            @Body request: CreateNotificationRequest
        ): Call<List<WeightNotificationItem>>

        /**
         * Removes one notification by id, and no body comes back.
         */
        @DELETE("/weight-notification-info/{notificationId}")
        fun deleteNotification(
            @Path("notificationId") notificationId: Int
        ): Call<Void>

        //Weight Calender Info
        @POST("/weight-notification-info/create-notification-calendar-info")
        fun addNotificationCalenderInfo(
            @Body request: CalenderInfoRequest
        ): Call<WeightNotificationCalendarInfoDto>

        /**
         * Same body and result as the POST above, sent with PUT to its own path.
         */
        @PUT("/weight-notification-info/update-notification-calendar-info")
        fun updateNotificationCalenderInfo(
            @Body request: CalenderInfoRequest
        ): Call<WeightNotificationCalendarInfoDto>
    }


    /**
     * A set of mixed cached responses, looked up by class through findInstance. In this file only
     * getStatistics adds to it. clear() and the successful create, update, delete and add-weight
     * paths empty it whole rather than removing single entries. It is a plain mutable set, touched
     * from IO coroutines and from request callbacks.
     */
    internal val cache = mutableSetOf<Any>()

    /**
     * Drops every cached response, so the next getStatistics call goes to the network; weights
     * keeps its value.
     */
    fun clear() {
        cache.clear()
    }

    /**
     * On success the listener receives the same WeightDetails that was passed in, not anything
     * parsed from the response, and then the cache is emptied. On an error response the result is
     * null and the error text is set. A null listener still sends the request.
     */
    fun createWeightDetails(weight: WeightDetails, completionListener: ResultCompletionListener<WeightDetails>? = null) {
        val request = CreateWeightDetailsRequest(weight).buildCreate()
        api.createWeightDetails(request).enqueue("WeightTrackerManager.CreateWeightDetails") {
            // parseError gives null for a successful response, so this single check picks the
            // success or error branch.
            onResponse = { response ->
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    runCompletionHandler(completionListener, weight, null)
                    cache.clear()
                } else {
                    runCompletionHandler(completionListener, null, error)
                }
            }
            // The throwable may be null, and then the listener gets neither a result nor an error
            // text.
            onFailure = {
                runCompletionHandler(completionListener, null, it?.localizedMessage)
            }
        }
    }

    /**
     * Follows the same flow as createWeightDetails, but builds the body with
     * UpdateWeightDetailsRequest and sends it with PUT; success also empties the cache.
     */
    fun updateWeightDetails(
            weight: WeightDetails,
            completionListener: ResultCompletionListener<WeightDetails>? = null
    ) {
        val request = UpdateWeightDetailsRequest(weight).buildCreate()
        api.updateWeightDetails(request).enqueue("WeightTrackerManager.UpdateWeightDetails") {
            onResponse = { response ->
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    runCompletionHandler(completionListener, weight, null)
                    cache.clear()
                } else {
                    runCompletionHandler(completionListener, null, error)
                }
            }
            onFailure = {
                runCompletionHandler(completionListener, null, it?.localizedMessage)
            }
        }
    }

    /**
     * Holds no value until loadWeights posts one; deleteWeight and updateWeight derive their new
     * list from whatever value it holds at that moment.
     */
    val weights: MutableLiveData<List<WeightItem>> by lazy { MutableLiveData<List<WeightItem>>() }

    /**
     * Fetches the whole history on an IO coroutine and replaces weights with it. postValue hands
     * the list to the main thread, so weights.value does not show it at once, and if several posts
     * land before it runs only the last is kept. An error response leaves weights untouched, and a
     * success with a null body posts null.
     */
    internal fun loadWeights(completionListener: CompletionListener? = null) {
        GlobalScope.launch(Dispatchers.IO) {
            val response = try {
                api.getWeightHistory()
            } catch (e: Exception) {
                // A transport failure ends the coroutine here, so weights is not touched and the
                // listener gets the exception message.
                runCompletionHandler(completionListener, e.localizedMessage)
                return@launch
            }
            val error = ErrorHandler(response).parseError()
            if (error == null) {
                weights.postValue(response.body()?.map { it.toWeightHistoryItem() })
            }
            // Reached after both success and an error response; a null argument here means
            // success.
            runCompletionHandler(completionListener, error)
        }
    }

    // Weight History
    fun getWeightHistory(completionListener: CompletionListener? = null) {
        // Same as loadWeights: the list itself arrives through weights, not through the listener.
        loadWeights(completionListener)
    }

    /**
     * The !! throws before any request is sent when the item has no id. On success the entry with
     * a matching id is filtered out of the current value and the cache is emptied. For example,
     * ids [3, 5, 8] with item 5 become [3, 8]. If weights has no value yet, null is posted.
     */
    fun deleteWeight(weight: WeightItem, completionListener: CompletionListener? = null) {
        api.deleteWeight(weight.id!!).enqueue("WeightTrackerManager.DeleteWeight") {
            onResponse = { response ->
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    // weights.value is the last applied value, not one still waiting from
                    // postValue, so the filter works on that list.
                    weights.postValue(weights.value?.filter { it.id != weight.id })
                    cache.clear()
                }
                runCompletionHandler(completionListener, error)
            }
            onFailure = {
                runCompletionHandler(completionListener, it?.localizedMessage)
            }
        }
    }

    /**
     * The !! throws before any request is sent when the item has no id; the cache is left as it is
     * on this path.
     */
    fun updateWeight(weight: WeightItem, completionListener: CompletionListener? = null) {
        api.deleteWeight(weight.id!!).enqueue("WeightTrackerManager.DeleteWeight") {
            onResponse = { response ->
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    // Swaps the element with the same id for the passed item and keeps the list
                    // order. For example, ids [3, 5, 8] with a new item 5 give [3, new 5, 8]. An
                    // id not in the list changes nothing, and a missing value posts null.
                    weights.postValue(weights.value?.map { if (it.id == weight.id) weight else it })
                }
                runCompletionHandler(completionListener, error)
            }
            onFailure = {
                runCompletionHandler(completionListener, it?.localizedMessage)
            }
        }
    }

    //Weight Note History
    fun getWeightNotesHistory(completionListener: ResultCompletionListener<List<WeightNoteItem>>? = null) {
        // Notes are not kept in this object; every call fetches them again and hands the body,
        // possibly null, straight to the listener.
        GlobalScope.launch(Dispatchers.IO) {
            val response = try {
                api.getWeightNoteHistory()
            } catch (e: Exception) {
                runCompletionHandler(completionListener, null, e.localizedMessage)
                return@launch
            }
            val error = ErrorHandler(response).parseError()
            if (error == null) {
                runCompletionHandler(completionListener, response.body(), null)
            } else {
                runCompletionHandler(completionListener, null, error)
            }
        }
    }

    /**
     * The listener gets the server's stored entry from the body. weights is not changed here, but
     * the cache is emptied on success.
     */
    fun addWeight(weight: AddWeightRequest, completionListener: ResultCompletionListener<ApiWeightHistoryItem>? = null) {
        api.addWeight(weight).enqueue("WeightTrackerManager.CreateWeightDetails") {
            onResponse = { response ->
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    runCompletionHandler(completionListener, response.body(), null)
                    cache.clear()
                } else {
                    runCompletionHandler(completionListener, null, error)
                }
            }
            onFailure = {
                runCompletionHandler(completionListener, null, it?.localizedMessage)
            }
        }
    }

    /**
     * Answers from the cache only when the cached ApiWeightTrackerStatisticsCache has a period
     * equal to timePeriod. For example, a cached "week" entry answers a "week" call at once, while
     * a "month" call goes to the network.
     */
    fun getWeightTrackerStatistics(
            timePeriod: String,
            completionListener: ResultCompletionListener<ApiWeightTrackerStatistics>? = null
    ) {
        val cachedStats: ApiWeightTrackerStatisticsCache? = cache.findInstance(ApiWeightTrackerStatisticsCache::class.java)
        if (cachedStats != null && cachedStats.period == timePeriod) {
            // A cache hit reports on the caller's thread before this method returns, whereas the
            // network path below reports from the IO coroutine.
            runCompletionHandler(completionListener, cachedStats.statistics, null)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val response = try {
                api.getWeightTrackerStatistics(timePeriod)
            } catch (e: Exception) {
                runCompletionHandler(completionListener, null, e.localizedMessage)
                return@launch
            }
            val error = ErrorHandler(response).parseError()
            if (error == null) {
                val statistics = response.body()
                runCompletionHandler(completionListener, statistics, null)
            } else {
                runCompletionHandler(completionListener, null, error)
            }
        }
    }

    /**
     * The parsed error goes to the listener as it is, so null means the note was deleted; no local
     * state changes.
     */
    fun deleteNote(note: WeightNoteItem, completionListener: CompletionListener? = null) {
        api.deleteNote(note.id!!).enqueue("WeightTrackerManager.DeleteNote") {
            onResponse = { response ->
                runCompletionHandler(completionListener, ErrorHandler(response).parseError())
            }
            onFailure = {
                runCompletionHandler(completionListener, it?.localizedMessage)
            }
        }
    }

    /**
     * On success the listener gets the note from the response body, not the item that was sent.
     */
    fun updateNote(note: WeightNoteItem, completionListener: ResultCompletionListener<WeightNoteItem>? = null) {
        api.updateNote(note.id!!, note).enqueue("WeightTrackerManager.DeleteNote") {
            onResponse = { response ->
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    runCompletionHandler(completionListener, response.body(), null)
                } else {
                    runCompletionHandler(completionListener, null, error)
                }
            }
            onFailure = {
                runCompletionHandler(completionListener, null, it?.localizedMessage)
            }
        }
    }

    /**
     * The first successful non-null body is stored and then served to every later call until
     * something empties the cache. A hit reports on the caller's thread before this returns, and a
     * miss reports from the IO coroutine.
     */
    fun getStatistics(completionListener: ResultCompletionListener<StatisticsResponse>? = null) {
        val cachedStats: StatisticsResponse? = cache.findInstance(StatisticsResponse::class.java)
        if (cachedStats == null) {
            GlobalScope.launch(Dispatchers.IO) {
                val response = try {
                    api.getStatistics()
                } catch (e: Exception) {
                    runCompletionHandler(completionListener, null, e.localizedMessage)
                    return@launch
                }
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    val statistics = response.body()
                    // A success with a null body, such as an empty reply, is not cached. The
                    // listener then gets neither a result nor an error, and the next call fetches
                    // again.
                    if (statistics != null) {
                        cache.add(statistics)
                    }
                    runCompletionHandler(completionListener, statistics, null)
                } else {
                    runCompletionHandler(completionListener, null, error)
                }
            }
        } else {
            runCompletionHandler(completionListener, cachedStats, null)
        }
    }

    /**
     * Fetched anew on every call with no caching; the body goes to the listener as returned.
     */
    fun getWeightNotificationsInfo(completionListener: ResultCompletionListener<WeightNotificationResponse>? = null) {
        GlobalScope.launch(Dispatchers.IO) {
            val response = try {
                api.getWeightNotificationInfo()
            } catch (e: Exception) {
                runCompletionHandler(completionListener, null, e.localizedMessage)
                return@launch
            }
            val error = ErrorHandler(response).parseError()
            if (error == null) {
                runCompletionHandler(completionListener, response.body(), null)
            } else {
                runCompletionHandler(completionListener, null, error)
            }
        }
    }

    /**
     * Nothing is stored locally; on success the listener gets the saved info from the response
     * body.
     */
    fun addNotificationInfo(weight: WeekDaysRequest, completionListener: ResultCompletionListener<WeightNotificationInfoDto>? = null) {
        api.addNotificationInfo(weight).enqueue("WeightTrackerManager.AddNotificationInfo") {
            onResponse = { response ->
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    runCompletionHandler(completionListener, response.body(), null)
                } else {
                    runCompletionHandler(completionListener, null, error)
                }
            }
            onFailure = {
                runCompletionHandler(completionListener, null, it?.localizedMessage)
            }
        }
    }

    /**
     * Same flow as addNotificationInfo, through the PUT endpoint.
     */
    fun updateNotificationInfo(weight: WeekDaysRequest, completionListener: ResultCompletionListener<WeightNotificationInfoDto>? = null) {
        api.updateNotificationInfo(weight).enqueue("WeightTrackerManager.AddNotificationInfo") {
            onResponse = { response ->
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    runCompletionHandler(completionListener, response.body(), null)
                } else {
                    runCompletionHandler(completionListener, null, error)
                }
            }
            onFailure = {
                runCompletionHandler(completionListener, null, it?.localizedMessage)
            }
        }
    }

    /**
     * Unlike the other methods, this one requires a listener and has no null default.
     */
    fun createNotifications(
            requestBody: CreateNotificationRequest,
            completionListener: ResultCompletionListener<List<WeightNotificationItem>>
    ) {
        api.createNotifications(requestBody).enqueue("WeightTrackerManager.AddNotificationInfo") {
            onResponse = { response ->
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    runCompletionHandler(completionListener, response.body(), null)
                } else {
                    runCompletionHandler(completionListener, null, error)
                }
            }
            onFailure = {
                runCompletionHandler(completionListener, null, it?.localizedMessage)
            }
        }
    }

    /**
     * A null from parseError means the notification was removed; no local state is touched.
     */
    fun deleteNotification(id: Int, completionListener: CompletionListener? = null) {
        api.deleteNotification(id).enqueue("WeightTrackerManager.DeleteNote") {
            onResponse = { response ->
                runCompletionHandler(completionListener, ErrorHandler(response).parseError())
            }
            onFailure = {
                runCompletionHandler(completionListener, it?.localizedMessage)
            }
        }
    }

    /**
     * Creates calendar info and passes the returned DTO, or the error text, to the listener.
     */
    fun addNotificationCalenderInfo(weight: CalenderInfoRequest,
                                    completionListener: ResultCompletionListener<WeightNotificationCalendarInfoDto>? = null) {
        api.addNotificationCalenderInfo(weight).enqueue("WeightTrackerManager.AddNotificationInfo") {
                onResponse = { response ->
                    val error = ErrorHandler(response).parseError()
                    if (error == null) {
                        val result = response.body()
                        runCompletionHandler(completionListener, result, null)
                    } else {
                        runCompletionHandler(completionListener, null, error)
                    }
                }
                onFailure = {
                    runCompletionHandler(completionListener, null, it?.localizedMessage)
                }
            }
    }

    /**
     * Same flow as addNotificationCalenderInfo, through the PUT endpoint.
     */
    fun updateNotificationCalenderInfo(weight: CalenderInfoRequest,
                                       completionListener: ResultCompletionListener<WeightNotificationCalendarInfoDto>? = null) {
        api.updateNotificationCalenderInfo(weight).enqueue("WeightTrackerManager.AddNotificationInfo") {
            onResponse = { response ->
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    runCompletionHandler(completionListener, response.body(), null)
                } else {
                    runCompletionHandler(completionListener, null, error)
                }
            }
            onFailure = {
                runCompletionHandler(completionListener, null, it?.localizedMessage)
            }
        }
    }
}
