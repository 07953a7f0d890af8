/*
 * Wraps the body-fat REST endpoints in suspend functions that return model objects mapped from the
 * Api* response types. Any non-successful HTTP response is thrown as ResponseException. A lazily
 * created Retrofit interface makes the calls. HistoryPageSource feeds the history endpoint into
 * Paging, using zero-based page indexes as keys.
 */
package com.ralrotia.smartfitness.model.bodyfat

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.ralrotia.smartfitness.model.nutrition.diary.BodyFatGraphs
import com.ralrotia.smartfitness.network.ResponseException
import com.ralrotia.smartfitness.network.provider.RetrofitProvider
import com.ralrotia.smartfitness.network.request.bodyfat.ApiSaveRecordRequest
import com.ralrotia.smartfitness.network.response.bodyfat.ApiBodyFatGraphs
import com.ralrotia.smartfitness.network.response.bodyfat.ApiBodyFatHistoryRecord
import com.ralrotia.smartfitness.network.response.bodyfat.ApiBodyFatMethod
import com.ralrotia.smartfitness.network.response.bodyfat.ApiBodyFatRecord
import com.ralrotia.smartfitness.network.response.common.ApiPagedList

import java.util.Date

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

object BodyFatManager {

  /**
   * Created on first use, so RetrofitProvider.retrofit must be ready before the first call here.
   */
  private val api by lazy { RetrofitProvider.retrofit.create(Api::class.java) }

  suspend fun getRecord(recordId: Int): BodyFatRecord {
    with (api.getRecord(recordId)) {
      if (isSuccessful) {
        // A successful response with no body makes requireNotNull throw IllegalArgumentException,
        // not ResponseException.
        return requireNotNull(body()).toBodyFatRecord()
      } else {
        throw ResponseException(this)
      }
    }
  }

  suspend fun saveRecord(
    date: Date, method: BodyFatMethod, biceps: Int, triceps: Int,
    chest: Int, midaxillary: Int, suprailiac: Int, subscapular: Int,
    lowerBack: Int, thigh: Int, calf: Int, notes: String?
  ): Int {
    // The date is sent as epoch milliseconds, a null note as an empty string, and the method as
    // its API id.
    val request = ApiSaveRecordRequest(
      date.time, biceps, triceps, chest, midaxillary, suprailiac,
      subscapular, lowerBack, thigh, calf,
      ApiBodyFatMethod.fromApiBodyFatMethod(method).id, notes.orEmpty()
    )
    with (api.saveRecord(request)) {
      if (isSuccessful) {
        return requireNotNull(body()).toInt()
      } else {
        throw ResponseException(this)
      }
    }
  }

  suspend fun getHistory(page: Int, size: Int): List<BodyFatHistoryRecord> {
    with (api.getHistory(page, size)) {
      if (isSuccessful) {
        // Only the page content is kept and the ApiPagedList metadata is dropped, so
        // HistoryPageSource detects the last page by its size.
        return requireNotNull(body()).content.map { it.toBodyFatHistoryRecord() }
      } else {
        throw ResponseException(this)
      }
    }
  }

  suspend fun deleteRecord(record: BodyFatHistoryRecord) {
    val response = api.deleteRecord(record.id)
    if (response.isSuccessful) {
      return
    } else {
      throw ResponseException(response)
    }
  }

  suspend fun getGraphs(): BodyFatGraphs {
    val response = api.getGraphs()
    if (response.isSuccessful) {
      return requireNotNull(response.body()).toBodyFatGraphs()
    } else {
      throw ResponseException(response)
    }
  }

  private interface Api {

    @GET("body-fat/{id}")
    suspend fun getRecord(@Path("id") id: Int): Response<ApiBodyFatRecord>

    @POST("body-fat")
    suspend fun saveRecord(@Body request: ApiSaveRecordRequest): Response<Int>

    /**
     * The sort defaults to calculation time descending, so page 0 holds the newest records.
     */
    @GET("body-fat/history")
    suspend fun getHistory(
      @Query("page") pageIndex: Int,
      @Query("size") size: Int,
      @Query("sort") sort: String = "calculationTime,desc"
    ): Response<ApiPagedList<ApiBodyFatHistoryRecord>>

    @DELETE("body-fat/{id}")
    suspend fun deleteRecord(@Path("id") id: Int): Response<Unit>

    @GET("body-fat/graphs")
    suspend fun getGraphs(): Response<ApiBodyFatGraphs>

  }

  class HistoryPageSource : PagingSource<Int, BodyFatHistoryRecord>() {

    override fun getRefreshKey(state: PagingState<Int, BodyFatHistoryRecord>): Int? {
      return state.anchorPosition?.let { anchorPosition ->
        val anchorPage = state.closestPageToPosition(anchorPosition)
        // Example: an anchor in a page with prevKey 2 gives 3. For the first page prevKey is null,
        // so nextKey 1 minus 1 gives 0.
        anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
      }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BodyFatHistoryRecord> {
      val position = params.key ?: 0
      return try {
        val response = getHistory(position, params.loadSize)
        // A short page ends paging, but a page that is exactly full still requests another, which
        // may come back empty. Example: loadSize 20 with 20 items at page 3 gives nextKey 4.
        val nextKey = if (response.size < params.loadSize) null else position + 1
        val prevKey = if (position != 0) position - 1 else null
        LoadResult.Page(response, prevKey, nextKey)
      } catch (e: Exception) {
        // Any exception, including ResponseException and the requireNotNull failure, becomes a
        // Paging error state instead of propagating.
        return LoadResult.Error(e)
      }
    }

  }

}
