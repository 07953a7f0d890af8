/*
 * Loads, caches and edits a user's nutrition diary through a Retrofit service, converting domain
 * dates and records to and from the server's string-based API types. Reads go through
 * getDiaryEntryForDate, which checks a bounded in-memory queue of recent days before asking the
 * server for a one-day range and caching the result. Saves, updates and deletes call the server
 * first and evict affected cached days only on success, so the next read refetches. Optional
 * images are resized and uploaded after a record exists. Notes pass straight through without
 * caching.
 */
package com.ralrotia.smartfitness.model.nutrition.diary

import android.net.Uri
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.extensions.isSameDay
import com.ralrotia.smartfitness.helper.MediaHelper
import com.ralrotia.smartfitness.network.ResponseException
import com.ralrotia.smartfitness.network.provider.RetrofitProvider
import com.ralrotia.smartfitness.network.request.nutrition.diary.ApiAddDiaryRecordRequest
import com.ralrotia.smartfitness.network.request.nutrition.diary.ApiNotesRequest
import com.ralrotia.smartfitness.network.response.nutrition.diary.ApiDiaryEntry
import com.ralrotia.smartfitness.network.response.nutrition.diary.ApiDiaryRecord
import com.ralrotia.smartfitness.network.response.nutrition.diary.ApiDiaryRecordType
import com.ralrotia.smartfitness.network.response.nutrition.diary.ApiNotes
import com.bumptech.glide.Glide
import com.google.common.collect.EvictingQueue
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

object NutritionDiaryManager {
    /**
     * Locale.US keeps the formatted digits ASCII whatever the device locale is, so the server
     * always gets the same pattern.
     */
    val SERVER_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val SERVER_TIME_FORMAT = SimpleDateFormat("HH:mm:ss", Locale.US)

    /**
     * Lazy, so the Retrofit proxy is built on the first API call rather than when the object
     * initializes.
     */
    private val api by lazy { RetrofitProvider.retrofit.create(DiaryApi::class.java) }

    /**
     * Holds at most 20 days; adding a 21st evicts the oldest one at the head.
     */
    private val diaryCache = EvictingQueue.create<DiaryEntry>(20)

    /**
     * Never returns null: a cache miss goes to the server, and a day the server doesn't return
     * becomes an empty placeholder entry.
     */
    suspend fun getDiaryEntryForDate(date: Date): DiaryEntry {
        return getDiaryEntryFromCache(date) ?: run {
            getDiaryEntryFromServer(date)
        }
    }

    private fun getDiaryEntryFromCache(date: Date): DiaryEntry? {
        // Searching newest-first means that if the queue holds two entries for one day, the most
        // recently added wins.
        return diaryCache.reversed().firstOrNull { it.date.isSameDay(date) }
    }

    private suspend fun getDiaryEntryFromServer(date: Date): DiaryEntry {
        // With from and to equal, the server returns at most that day. An empty list yields a
        // placeholder with id 0 and no records. It is cached too, so the day isn't refetched until
        // it is evicted or invalidated.
        return (getDiaryEntryForRange(date, date).getOrNull(0)
            ?: DiaryEntry(0, date, "", 0, emptyList()))
            .also { diaryCache.add(it) }
    }

    private fun removeDiaryEntryFromCache(date: Date) {
        // Removes only the newest matching entry for the day.
        getDiaryEntryFromCache(date)?.let { diaryCache.remove(it) }
    }

    /**
     * Throws ResponseException on an unsuccessful response. A successful response with a null body
     * fails requireNotNull instead.
     */
    suspend fun getDiaryEntryForRange(fromDate: Date, toDate: Date): List<DiaryEntry> {
        val fromDateStr = SERVER_DATE_FORMAT.format(fromDate)
        val toDateStr = SERVER_DATE_FORMAT.format(toDate)

        val response = api.getDiaryEntries(fromDateStr, toDateStr)
        return if (response.isSuccessful) {
            requireNotNull(response.body()).map { it.toDiaryEntry() }
        } else {
            throw ResponseException(response)
        }
    }

    suspend fun saveRecord(
        date: Date,
        time: Date,
        cals: Int,
        type: DiaryRecordType,
        description: String,
        imageUrl: Uri?
    ): DiaryRecord {
        val request = buildApiAddDiaryRequest(date, time, cals, type, description)
        val response = api.saveRecord(request)
        return if (response.isSuccessful) {
            val diaryRecord = requireNotNull(response.body()).toDiaryRecord(date)
            // The upload needs the server-assigned id, so it runs after the record is created; its
            // failures never reach the caller.
            imageUrl?.let { uploadImage(diaryRecord.id, it) }
            removeDiaryEntryFromCache(date)
            diaryRecord
        } else {
            throw ResponseException(response)
        }
    }

    suspend fun updateRecord(
        id: Int,
        date: Date,
        time: Date,
        cals: Int,
        type: DiaryRecordType,
        description: String,
        imageUrl: Uri?
    ): DiaryRecord {
        val request = buildApiAddDiaryRequest(date, time, cals, type, description)
        val response = api.updateRecord(id, request)
        return if (response.isSuccessful) {
            imageUrl?.let { uploadImage(id, it) }
            removeDiaryEntryFromCache(date)
            // A record may have been moved from another day, so any cached day still listing this
            // id is dropped as well.
            diaryCache.removeAll { entry -> entry.diaryRecords.any { it.id == id } }
            requireNotNull(response.body()).toDiaryRecord(date)
        } else {
            throw ResponseException(response)
        }
    }

    private fun buildApiAddDiaryRequest(
        date: Date,
        time: Date,
        cals: Int,
        type: DiaryRecordType,
        description: String
    ): ApiAddDiaryRecordRequest {
        return ApiAddDiaryRecordRequest(
            date = SERVER_DATE_FORMAT.format(date),
            time = SERVER_TIME_FORMAT.format(time),
            calories = cals,
            type = ApiDiaryRecordType.fromDiaryRecordType(type),
            description = description
        )
    }

    // Upload failures are caught and ignored; the record itself is already saved.
    private suspend fun uploadImage(recordId: Int, uri: Uri) {
        // Glide's submit().get() blocks the thread, so all the work runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            // Catches every failure here, including the ResponseException thrown below, and
            // discards it.
            runCatching {
                val inBitmap = Glide.with(App.instance)
                    .asBitmap()
                    .load(uri)
                    .submit()
                    .get()
                // Example: rowBytes 4000 gives 680,000, which is not above 700,000, so scale is
                // 1.0. rowBytes 8000 gives 1,360,000, so scale is about 0.5147.
                val resultBitmapByteCount = 170 * inBitmap.rowBytes
                val scale = when {
                    resultBitmapByteCount <= 700_000 -> 1.0
                    else -> 700_000.0 / resultBitmapByteCount
                }
                // Both sides use the same factor, keeping the aspect ratio; 2000x1500 at 0.5147
                // becomes 1029x772.
                val resizedBitmap = MediaHelper.resizeBitmap(
                    inBitmap,
                    (inBitmap.width * scale).roundToInt(),
                    (inBitmap.height * scale).roundToInt()
                )
                // The resized bitmap is written to internal storage, and the returned file becomes
                // the multipart body.
                val resultBitmap = MediaHelper.storeBitmapInternal(resizedBitmap)

                val requestBody = resultBitmap.asRequestBody("image/*".toMediaTypeOrNull())
                val multipart = MultipartBody.Part.createFormData("file", "diary.jpeg", requestBody)
                val response = api.uploadImage(recordId, multipart)
                if (!response.isSuccessful) {
                    throw ResponseException(response)
                }
            }
        }
    }

    /**
     * Deleting drops the cached day that lists the record, so the next read refetches it.
     */
    suspend fun deleteRecord(id: Int) {
        val response = api.deleteRecord(id)
        if (!response.isSuccessful) {
            throw ResponseException(response)
        }
        // A failed delete throws before this line, leaving the cache untouched.
        diaryCache.removeAll { entry -> entry.diaryRecords.any { it.id == id } }
    }

    /**
     * Notes are always read from the server; nothing here caches them.
     */
    suspend fun getNotes(date: Date): Notes {
        val dateStr = SERVER_DATE_FORMAT.format(date)
        val response = api.getNotes(dateStr)
        return if (response.isSuccessful) {
            requireNotNull(response.body()).toNotes()
        } else {
            throw ResponseException(response)
        }
    }

    suspend fun saveNotes(notes: Notes) {
        val response = api.saveNotes(ApiNotesRequest.fromNotes(notes))
        if (!response.isSuccessful) {
            throw ResponseException(response)
        }
    }

    /**
     * Afterwards every getDiaryEntryForDate call goes to the server until days are cached again.
     */
    fun clear() {
        diaryCache.clear()
    }

    /**
     * Every method returns Response rather than a bare body, so HTTP errors come back as values
     * and each caller checks isSuccessful itself.
     */
    interface DiaryApi {
        @GET("diary")
        suspend fun getDiaryEntries(
            @Query("from") from: String,
            @Query("to") to: String
        ): Response<List<ApiDiaryEntry>>

        @GET("diary/record/{id}")
        suspend fun getRecord(
            @Path("id") id: Int
        ): Response<ApiDiaryRecord>

        @POST("diary/record")
        suspend fun saveRecord(
            @Body request: ApiAddDiaryRecordRequest
        ): Response<ApiDiaryRecord>

        @PUT("diary/record/{id}")
        suspend fun updateRecord(
            @Path("id") id: Int,
            @Body request: ApiAddDiaryRecordRequest
        ): Response<ApiDiaryRecord>

        @Multipart
        @POST("diary/{recordId}/image")
        suspend fun uploadImage(
            @Path("recordId") recordId: Int,
            @Part image: MultipartBody.Part
        ): Response<ApiDiaryRecord>

        @DELETE("diary/record/{id}")
        suspend fun deleteRecord(
            @Path("id") id: Int
        ): Response<Unit>

        @GET("diary/note")
        suspend fun getNotes(@Query("date") date: String): Response<ApiNotes>

        @POST("diary/note")
        suspend fun saveNotes(@Body notes: ApiNotesRequest): Response<ApiNotes>
    }
}
