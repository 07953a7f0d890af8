/*
 * Keeps one in-memory list of measurements in step with the server's measurements endpoints.
 * Loading runs in a coroutine on the IO dispatcher and posts the server list, newest date first,
 * into a LiveData. Create, update and delete run through Retrofit calls enqueued with a tag, and
 * on success they patch the cached list locally instead of reloading it. Each outcome reaches an
 * optional completion listener as either a null error or an error message.
 */
package com.ralrotia.smartfitness.model.measurements

import androidx.lifecycle.MutableLiveData
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.provider.RetrofitProvider
import com.ralrotia.smartfitness.network.request.measurements.MeasurementRequest
import com.ralrotia.smartfitness.network.response.measurements.ApiMeasurement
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

object MeasurementManager : ApiManager() {

    /**
     * getMeasurements suspends and returns the Response directly, while the other three return
     * Call objects run through the tagged enqueue builder.
     */
    private interface MeasurementApi {
        @GET("measurements")
        suspend fun getMeasurements(): Response<List<ApiMeasurement>>

        /**
         * The response body is the id the server gave the new measurement.
         */
        @POST("measurements")
        fun postMeasurement(@Body request: ApiMeasurement): Call<Int>

        @PUT("measurements/{id}")
        fun putMeasurement(@Path("id") id: Int, @Body request: ApiMeasurement): Call<Void>

        @DELETE("measurements/{id}")
        fun deleteMeasurement(@Path("id") id: Int): Call<Void>
    }

    /**
     * Built once, on first use, from the shared Retrofit instance.
     */
    private val api: MeasurementApi by lazy { RetrofitProvider.retrofit.create(MeasurementApi::class.java) }

    // Starts loading from the server on first access
    val measurements: MutableLiveData<List<Measurement>> by lazy {
        val data = MutableLiveData<List<Measurement>>()
        // The launched coroutine reads measurements again; Kotlin's default synchronized lazy
        // makes it wait until this initializer has returned data, so the result lands in this same
        // LiveData.
        loadMeasurements(null)
        data
    }

    fun loadMeasurements(completionListener: CompletionListener? = null) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response = api.getMeasurements()
                // A null error means success; anything else is passed to the listener as the
                // message.
                var error = ErrorHandler(response).parseError()

                if(error == null) {
                    // A null body on success throws and is reported by the catch below; entries
                    // whose toMeasurement gives null are dropped.
                    this@MeasurementManager.measurements.postValue(response.body()!!.mapNotNull { it.toMeasurement() }.sortedByDescending { it.date })
                }

                runCompletionHandler(completionListener, error)
            }
            catch(ex: Exception) {
                // Network and parsing exceptions become the listener's error message.
                runCompletionHandler(completionListener, ex.localizedMessage)
            }
        }

    }

    fun getMeasurements(completionListener: CompletionListener? = null) {
        // A loaded, non-empty cache reports success at once without refreshing, while an empty
        // list counts as not loaded, so an account with no measurements refetches on every call.
        if(measurements.value != null && measurements.value!!.isNotEmpty()) {
            runCompletionHandler(completionListener, null)
        }
        else {
            loadMeasurements(completionListener)
        }
    }

    fun deleteMeasurement(measurement: Measurement, completionListener: CompletionListener? = null) {
        api.deleteMeasurement(measurement.id!!).enqueue("MeasurementManager.DeleteMeasurement") {
            onResponse = { response ->
                val error = ErrorHandler(response).parseError()

                if (error == null) {
                    // minus removes the first entry equal to the given measurement, so one
                    // differing in any compared field leaves the list unchanged; a null cache
                    // posts null.
                    measurements.postValue(measurements.value?.minus(measurement)?.sortedByDescending { it.date })

                    runCompletionHandler(completionListener, null)
                } else {
                    runCompletionHandler(completionListener, error)
                }
            }
            onFailure = { throwable ->
                runCompletionHandler(completionListener, throwable?.localizedMessage)
            }
        }
    }

    fun save(measurement: Measurement, completionListener: ResultCompletionListener<Measurement>? = null) {
        if(measurement.id == null) addNewMeasurement(measurement, completionListener)
        else {
            val request = MeasurementRequest(measurement).buildUpdate()

            // id is non-null here because measurements without an id were sent to
            // addNewMeasurement.
            api.putMeasurement(measurement.id!!, request).enqueue("MeasurementManager.SaveMeasurement") {
                onResponse = { response ->
                    val error = ErrorHandler(response).parseError()

                    if (error == null) {
                        // Measurement updated
                        val index = measurements.value?.indexOfFirst { it.id == measurement.id } ?: -1
                        // If the measurement is not cached, the server is still updated and the
                        // listener still gets success, but the list is not touched.
                        if(index != -1) {
                            // This local shadows the property, hence the qualified name below.
                            val measurements = measurements.value?.toMutableList()
                            measurements?.removeAt(index)
                            // Replaced at the same index, then re-sorted, since the edit may have
                            // changed its date.
                            measurements?.add(index, measurement)
                            this@MeasurementManager.measurements.postValue(measurements?.sortedByDescending { it.date })
                        }

                        runCompletionHandler(completionListener, measurement, null)
                    } else {
                        runCompletionHandler(completionListener, null, error)
                    }
                }
                onFailure = { throwable ->
                    runCompletionHandler(completionListener, null, throwable?.localizedMessage)
                }
            }
        }
    }

    private fun addNewMeasurement(measurement: Measurement, completionListener: ResultCompletionListener<Measurement>? = null) {
        val request = MeasurementRequest(measurement).buildCreate()

        api.postMeasurement(request).enqueue("MeasurementManager.AddNewMeasurement") {
            onResponse = { response ->
                val error = ErrorHandler(response).parseError()

                if(error == null) {
                    // Measurement created
                    val newMeasurement = measurement.copy(id = response.body()!!)
                    // With cached days 5 and 1 and a new measurement on day 3, the posted list is
                    // days 5, 3, 1; a null cache stays null.
                    this@MeasurementManager.measurements.postValue(this@MeasurementManager.measurements.value?.plus(newMeasurement)?.sortedByDescending { it.date })

                    // The listener gets the copy carrying the server's id, not the object that was
                    // passed in.
                    runCompletionHandler(completionListener, newMeasurement, null)
                }
                else {
                    runCompletionHandler(completionListener, null, error)
                }
            }

            onFailure = { throwable ->
                runCompletionHandler(completionListener, null, throwable?.localizedMessage)
            }
        }
    }

}
