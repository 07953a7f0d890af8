/*
 * Keeps an in-memory list of the user's own programs and keeps it in step with the server through
 * a Retrofit service. `loadPrograms` fills the list once, and later saves, deletes and accepted
 * shares change it locally so it stays sorted newest-first by `builtAt`. Callback methods send
 * their result or error message to completion listeners. Suspend methods throw `ResponseException`
 * or `HttpException` on a non-2xx reply. Nested `PagingSource` classes load fixed programs and
 * their sections page by page, starting at page key 0 and choosing the endpoint in subclasses.
 */
package com.ralrotia.smartfitness.model.program

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ralrotia.smartfitness.model.received.SharedProgram
import com.ralrotia.smartfitness.model.user.User
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.ResponseException
import com.ralrotia.smartfitness.network.interceptor.NoConnectivityException
import com.ralrotia.smartfitness.network.provider.RetrofitProvider
import com.ralrotia.smartfitness.network.request.program.ProgramRequest
import com.ralrotia.smartfitness.network.response.common.ApiPagedList
import com.ralrotia.smartfitness.network.response.program.ApiFixedProgram
import com.ralrotia.smartfitness.network.response.program.ApiFixedProgramsSection
import com.ralrotia.smartfitness.network.response.program.ApiLightFixedProgram
import com.ralrotia.smartfitness.network.response.program.ApiProgram
import com.ralrotia.smartfitness.network.response.program.ApiProgramShareLink
import com.ralrotia.smartfitness.network.response.program.ApiPrograms
import com.ralrotia.smartfitness.network.response.program.ApiSharedPrograms
import kotlin.properties.Delegates
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A singleton, so `programs` and `sharedPrograms` are shared by every caller in the process and
 * replaced as whole lists rather than changed in place.
 */
object ProgramManager : ApiManager() {

    /**
     * The Retrofit service is built on first use, so `RetrofitProvider.retrofit` must be ready
     * before any request is made.
     */
    private val api: ProgramApi by lazy { RetrofitProvider.retrofit.create(ProgramApi::class.java) }

    /**
     * Observers of this LiveData receive every new value assigned to `sharedPrograms`.
     */
    val sharedProgramsLiveData by lazy { MutableLiveData<List<SharedProgram>>() }

    /**
     * Each assignment posts the new list with `postValue`, so it may be set from any thread. If
     * several values are posted before the main thread runs, LiveData delivers only the last one.
     */
    var sharedPrograms: List<SharedProgram> by Delegates.observable(
        initialValue = listOf(),
    ) { _, _, _ ->
        sharedProgramsLiveData.postValue(sharedPrograms)
    }

    /**
     * An empty list means "not loaded yet": `loadPrograms` fetches again whenever this is empty,
     * including when the user truly has no programs.
     */
    var programs: List<Program> = listOf()

    /**
     * Matches by `id` rather than by equality, so an edited copy of a stored program still counts
     * as present.
     */
    fun hasProgram(program: Program): Boolean {
        return programs.any { it.id == program.id }
    }

    /**
     * Empties the cache so that the next `loadPrograms` call goes back to the server.
     */
    fun clear() {
        programs = listOf()
    }

    /**
     * When the cache is filled, the listener is called at once with a null error and no request is
     * made. Otherwise the fetch runs on `GlobalScope`, so it is not cancelled with any screen.
     */
    fun loadPrograms(completionHandler: CompletionListener) {
        if (programs.isNotEmpty()) {
            runCompletionHandler(completionHandler, null)
            return
        }

        GlobalScope.launch {
            try {
                // A parsed error leaves `programs` unchanged, and the error string is passed to
                // the listener.
                val response = api.getPrograms()
                val error = ErrorHandler(response).parseError()
                if (error == null) {
                    // A null body here throws, and the catch below reports that as the error
                    // message.
                    programs = response.body()!!.toProgramsAsync()
                }
                runCompletionHandler(completionHandler, error)
            } catch (exception: Exception) {
                runCompletionHandler(completionHandler, exception.localizedMessage)
            }
        }
    }

    fun deleteProgram(program: Program, completionListener: CompletionListener) {
        // `id!!` throws before any request if the program was never saved.
        api.deleteProgram(program.id!!).enqueue("ProgramManager.DeleteProgram") {
            onResponse = {
                val error = ErrorHandler(it).parseError()
                programs = if (error == null) {
                    (programs - program).sortedByDescending { it.builtAt }
                } else {
                    programs
                }
                runCompletionHandler(completionListener, error)
            }
            // Network or conversion failures arrive here; a null throwable gives the listener a
            // null message.
            onFailure = {
                runCompletionHandler(completionListener, it?.localizedMessage)
            }
        }
    }

    /**
     * A null `id` marks a program the server has not seen yet, so it is created with POST.
     * Otherwise it is updated with PUT on its id.
     */
    fun save(program: Program, completionListener: ResultCompletionListener<Program>) {
        if (program.id == null) {
            addNewProgram(program, completionListener)
        } else {
            val updateProgramRequest = ProgramRequest(program).buildUpdate()
            api.putProgram(program.id!!, updateProgramRequest).enqueue("ProgramManager.SaveProgram") {
                onResponse = {
                    val error = ErrorHandler(it).parseError()
                    if (error == null) {
                        val updatedProgram = it.body()!!.toProgram()!!
                        // Every cached entry with this id is dropped and the server's returned
                        // copy is added, so the cache holds the server version and no duplicates
                        // of that id.
                        val newPrograms = programs.toMutableList().apply {
                            removeAll { it.id == program.id }
                            add(updatedProgram)
                        }.sortedByDescending { it.builtAt }

                        // Swaps in a new list reference; readers still holding the old list do not
                        // see it change.
                        this@ProgramManager.programs = newPrograms

                        runCompletionHandler(completionListener, updatedProgram, null)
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

    private fun addNewProgram(
        program: Program,
        completionListener: ResultCompletionListener<Program>
    ) {
        // `buildCreate` is used here and `buildUpdate` in `save`, so the two requests are built
        // differently for the same `Program`.
        val newProgramRequest = ProgramRequest(program).buildCreate()
        api.postProgram(newProgramRequest).enqueue("ProgramManager.AddNewProgram") {
            onResponse = {
                val error = ErrorHandler(it).parseError()
                if (error == null) {
                    val addedProgram = it.body()!!.toProgram()!!
                    // Sorting by `builtAt` descending puts the newest program first; for example,
                    // builtAt values 5 and 9 end up in the order 9, 5.
                    val newPrograms = (programs + addedProgram).sortedByDescending { it.builtAt }

                    this@ProgramManager.programs = newPrograms

                    runCompletionHandler(completionListener, addedProgram, null)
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
     * Only returns the page and does not assign `sharedPrograms`. An empty successful body makes
     * `requireNotNull` throw `IllegalArgumentException`.
     */
    suspend fun getSharedPrograms(pageIndex: Int = 0, pageSize: Int = 20): List<SharedProgram> {
        val response = api.getSharedPrograms(pageIndex = pageIndex, size = pageSize)

        if (response.isSuccessful) {
            return requireNotNull(response.body()).toSharedPrograms()
        } else throw ResponseException(response)
    }

    suspend fun share(user: User, program: Program) {
        val response = api.share(userId = user.id, programId = program.id!!)

        if (!response.isSuccessful) {
            throw ResponseException(response)
        }
    }

    /**
     * On success the received program is added to the local cache without a duplicate check, so
     * accepting the same program twice lists it twice.
     */
    suspend fun acceptReceivedProgram(sharedProgram: SharedProgram) {
        val response = api.acceptReceivedProgram(programId = sharedProgram.program.id!!, accept = true)

        if (response.isSuccessful) {
            val newSharedPrograms = (programs + sharedProgram.program).sortedByDescending { it.builtAt }
            programs = newSharedPrograms
        } else {
            throw ResponseException(response)
        }
    }

    suspend fun rejectReceivedProgram(sharedProgram: SharedProgram) {
        // Uses the same route as accepting, with only the `accept` query flag set to false.
        val response = api.rejectReceivedProgram(programId = sharedProgram.program.id!!, accept = false)

        if (!response.isSuccessful) {
            throw ResponseException(response)
        }
    }

    suspend fun deleteReceivedProgram(sharedProgram: SharedProgram) {
        // Deletes by the share record's own `id`, not by the id of the program inside it.
        val response = api.deleteReceivedProgram(id = sharedProgram.id)

        if (!response.isSuccessful) {
            throw ResponseException(response)
        }
    }

    suspend fun getShareLink(program: Program): String {
        val response = api.getShareLink(programId = program.id!!)

        if (response.isSuccessful) {
            return requireNotNull(response.body()).shortLink
        } else {
            throw ResponseException(response)
        }
    }

    /**
     * Changes favourite state for fixed program.
     * @return is program marked favourite now or not.
     * @throws HttpException in case of HTTP error.
     */
    suspend fun changeFixedProgramFavoriteState(id: Int, isFavourite: Boolean): Boolean {
        // `isFavourite` is the current state, and the request flips it: false sends a POST to mark
        // the program favourite, and true sends a DELETE. For example, `isFavourite = true`
        // unfavourites the program and returns false.
        val response = if (!isFavourite)
            api.makeFixedProgramFavorite(programId = id)
        else
            api.makeFixedProgramUnfavorite(programId = id)

        if (response.isSuccessful)
            return !isFavourite
        else
            throw HttpException(response)
    }

    suspend fun getFixedProgram(id: Int): FixedProgram {
        val response = api.getFixedProgram(programId = id)
        // An empty successful body throws `IllegalArgumentException` from `requireNotNull` rather
        // than `HttpException`.
        if (response.isSuccessful)
            return requireNotNull(response.body()).toFixedProgram()
        else
            throw HttpException(response)
    }

    /**
     * Paths without a leading slash resolve relative to the Retrofit base URL. Paths that start
     * with "/" resolve from the host root and ignore any path segment in the base URL.
     */
    private interface ProgramApi {

        @GET("programs")
        suspend fun getPrograms(): Response<ApiPrograms>

        @POST("programs")
        fun postProgram(@Body program: ApiProgram): Call<ApiProgram>

        @PUT("programs/{id}")
        fun putProgram(@Path("id") id: Int, @Body program: ApiProgram): Call<ApiProgram>

        @DELETE("programs/{id}")
        fun deleteProgram(@Path("id") id: Int): Call<Void>

        @GET("share/programs")
        suspend fun getSharedPrograms(
            @Query("page") pageIndex: Int = 0,
            @Query("size") size: Int = 20,
        ): Response<ApiSharedPrograms>

        @POST("share/{userId}/program/{programId}")
        suspend fun share(@Path("userId") userId: Int, @Path("programId") programId: Int): Response<Void>

        /**
         * Accept and reject share this route and differ only in the `accept` query value. Callers
         * above always pass that value explicitly.
         */
        @POST("share/program/{programId}")
        suspend fun acceptReceivedProgram(
            @Path("programId") programId: Int,
            @Query("accept") accept: Boolean = true,
        ): Response<Void>

        @POST("share/program/{programId}")
        suspend fun rejectReceivedProgram(
            @Path("programId") programId: Int,
            @Query("accept") accept: Boolean = false,
        ): Response<Void>

        @DELETE("share/programs/{id}")
        suspend fun deleteReceivedProgram(@Path("id") id: Int): Response<Void>

        @POST("share/link/program/{programId}")
        suspend fun getShareLink(@Path("programId") programId: Int): Response<ApiProgramShareLink>

        /**
         * `prefetchedProgramsNumber` is sent as the `programsSize` query alongside the section
         * paging parameters.
         */
        @GET("/programs/fixed/groupedBySections")
        suspend fun getFixedProgramsSections(
            @Query("page") pageIndex: Int,
            @Query("size") size: Int,
            @Query("programsSize") prefetchedProgramsNumber: Int
        ): Response<ApiPagedList<ApiFixedProgramsSection>>

        @GET("/programs/fixed/bySectionId/{sectionId}")
        suspend fun getFixedProgramsBySectionId(
            @Path("sectionId") sectionId: Int,
            @Query("page") pageIndex: Int,
            @Query("size") size: Int
        ): Response<ApiPagedList<ApiLightFixedProgram>>

        @GET("/programs/structuredFixed/{programId}")
        suspend fun getFixedProgram(@Path("programId") programId: Int): Response<ApiFixedProgram>

        @GET("/programs/fixed/favourite/groupedBySections")
        suspend fun getFavoriteFixedProgramsSections(
            @Query("page") pageIndex: Int,
            @Query("size") size: Int,
            @Query("programsSize") prefetchedProgramsNumber: Int
        ): Response<ApiPagedList<ApiFixedProgramsSection>>

        @GET("/programs/fixed/favourite/bySectionId/{sectionId}")
        suspend fun getFavoriteFixedProgramsBySectionId(
            @Path("sectionId") sectionId: Int,
            @Query("page") pageIndex: Int,
            @Query("size") size: Int
        ): Response<ApiPagedList<ApiLightFixedProgram>>

        @POST("/programs/fixed/favourite/{programId}")
        suspend fun makeFixedProgramFavorite(@Path("programId") programId: Int): Response<Void>

        @DELETE("/programs/fixed/favourite/{programId}")
        suspend fun makeFixedProgramUnfavorite(@Path("programId") programId: Int): Response<Void>

    }

    /**
     * Holds the paging logic for sections. Subclasses only choose which endpoint `getSections`
     * calls.
     */
    abstract class FixedProgramsSectionsPageSource(
        private val prefetchedProgramsNumber: Int,
    ): PagingSource<Int, FixedProgramsSection>() {

        /**
         * Works out the key of the page holding the anchor. For example, a page with prevKey 2
         * gives 3, and the first page (prevKey null, nextKey 1) gives 0. With no anchor or page it
         * returns null, and Paging then starts from the initial key.
         */
        override fun getRefreshKey(state: PagingState<Int, FixedProgramsSection>): Int? {
            return state.anchorPosition?.let { anchorPosition ->
                val anchorPage = state.closestPageToPosition(anchorPosition)
                anchorPage?.let {
                    it.prevKey?.plus(1) ?: it.nextKey?.minus(1)
                }
            }
        }

        abstract suspend fun getSections(
            page: Int,
            size: Int,
            prefetchedProgramsNumber: Int,
        ): Response<ApiPagedList<ApiFixedProgramsSection>>

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FixedProgramsSection> {
            // A null key on the first load means page 0.
            val page = params.key ?: 0
            val pageSize = params.loadSize
            // Only `NoConnectivityException` becomes a `LoadResult.Error`. Any other exception
            // thrown by the request propagates out of `load`.
            val response = try {
                getSections(
                    page = page,
                    size = pageSize,
                    prefetchedProgramsNumber = prefetchedProgramsNumber,
                )
            } catch (ex: NoConnectivityException) {
                return LoadResult.Error(ex)
            }
            if (response.isSuccessful) {
                val sections = checkNotNull(response.body()).content.map { it.toFixedProgramsSection() }
                // A short page ends paging. For example, a loadSize of 60 that returns 45 sections
                // gives nextKey null; exactly 60 asks for page+1, even if that page turns out
                // empty.
                val isLastPage = sections.size < pageSize
                val nextKey = if (isLastPage) null else page + 1
                // Page 0 has no previous page. Any other page points one back, so page 3 gets
                // prevKey 2.
                val prevKey = if (page != 0) page - 1 else null
                return LoadResult.Page(sections, prevKey, nextKey)
            } else {
                return LoadResult.Error(HttpException(response))
            }
        }
    }

    /**
     * Loads all sections from `getFixedProgramsSections`.
     */
    class CommonFixedProgramsSectionsPageSource(
        prefetchedProgramsNumber: Int,
    ): FixedProgramsSectionsPageSource(
        prefetchedProgramsNumber = prefetchedProgramsNumber,
    ) {

        override suspend fun getSections(
            page: Int,
            size: Int,
            prefetchedProgramsNumber: Int,
        ) = api.getFixedProgramsSections(
            pageIndex = page,
            size = size,
            prefetchedProgramsNumber = prefetchedProgramsNumber,
        )

    }

    /**
     * Same as the common source, but calls the favourites-only sections endpoint.
     */
    class FavoriteFixedProgramsSectionsPageSource(
        prefetchedProgramsNumber: Int,
    ): FixedProgramsSectionsPageSource(
        prefetchedProgramsNumber = prefetchedProgramsNumber,
    ) {

        override suspend fun getSections(
            page: Int,
            size: Int,
            prefetchedProgramsNumber: Int,
        ) = api.getFavoriteFixedProgramsSections(
            pageIndex = page,
            size = size,
            prefetchedProgramsNumber = prefetchedProgramsNumber,
        )

    }

    /**
     * Pages the programs of one section. The same key and last-page rules as the sections source
     * apply, with `sectionId` fixed per instance.
     */
    abstract class FixedProgramsPageSource(
        private val sectionId: Int,
    ) : PagingSource<Int, LightFixedProgram>() {

        override fun getRefreshKey(state: PagingState<Int, LightFixedProgram>): Int? {
            return state.anchorPosition?.let { anchorPosition ->
                val anchorPage = state.closestPageToPosition(anchorPosition)
                anchorPage?.let {
                    it.prevKey?.plus(1) ?: it.nextKey?.minus(1)
                }
            }
        }

        abstract suspend fun getPrograms(
            sectionId: Int,
            page: Int,
            size: Int,
        ): Response<ApiPagedList<ApiLightFixedProgram>>

        /**
         * Only `NoConnectivityException` is turned into an error result. A non-2xx reply becomes
         * `HttpException`, and an empty 2xx body fails `checkNotNull`.
         */
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, LightFixedProgram> {
            val page = params.key ?: 0
            val pageSize = params.loadSize
            val response = try {
                getPrograms(
                    sectionId = sectionId,
                    page = page,
                    size = pageSize,
                )
            } catch (ex: NoConnectivityException) {
                return LoadResult.Error(ex)
            }
            if (response.isSuccessful) {
                val programs = checkNotNull(response.body()).content.map { it.toLightFixedProgram() }
                val isLastPage = programs.size < pageSize
                val nextKey = if (isLastPage) null else page + 1
                val prevKey = if (page != 0) page - 1 else null
                return LoadResult.Page(programs, prevKey, nextKey)
            } else {
                return LoadResult.Error(HttpException(response))
            }
        }
    }

    /**
     * Reads a section's programs from the general fixed-programs endpoint.
     */
    class CommonFixedProgramsPageSource(
        sectionId: Int,
    ): FixedProgramsPageSource(
        sectionId = sectionId,
    ) {

        override suspend fun getPrograms(
            sectionId: Int,
            page: Int,
            size: Int,
        ) = api.getFixedProgramsBySectionId(
            sectionId = sectionId,
            pageIndex = page,
            size = size,
        )

    }

    /**
     * Reads a section's programs from the favourites endpoint, so only favourite programs are
     * paged.
     */
    class FavoriteFixedProgramsPageSource(
        sectionId: Int,
    ): FixedProgramsPageSource(
        sectionId = sectionId,
    ) {

        override suspend fun getPrograms(
            sectionId: Int,
            page: Int,
            size: Int,
        ) = api.getFavoriteFixedProgramsBySectionId(
            sectionId = sectionId,
            pageIndex = page,
            size = size,
        )

    }
}
