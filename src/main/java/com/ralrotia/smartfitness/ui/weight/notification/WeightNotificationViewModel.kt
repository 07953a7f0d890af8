/*
 * Runs the weight notification network calls through WeightTrackerManager and publishes each
 * outcome as a ResponseData in LiveData. Each method starts one call. Its listener stores an
 * ErrorResponse that wraps the error string in an Exception when that string is non-null, and
 * otherwise a SuccessResponse. notificationsResponseData holds the loaded notification response.
 * createNotification and deleteNotification edit its calendar info's weightNotifications list in
 * place, so a load must have filled it before those edits have anything to change. Listeners set
 * value directly rather than using postValue, so LiveData needs them to be called on the main
 * thread.
 */
package com.ralrotia.smartfitness.ui.weight.notification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ralrotia.smartfitness.livedata.ResponseData
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.request.weight.notifications.CalenderInfoRequest
import com.ralrotia.smartfitness.network.request.weight.notifications.CreateNotificationRequest
import com.ralrotia.smartfitness.network.request.weight.notifications.WeekDaysRequest
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationCalendarInfoDto
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationInfoDto
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationItem
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationResponse

class WeightNotificationViewModel : ViewModel() {

    /**
     * Set by getWeightNotificationInfo and also by deleteNotification, including on delete errors.
     * createNotification changes its contents in place without setting it again.
     */
    var notificationsResponseData =
        MutableLiveData<ResponseData<WeightNotificationResponse>>()

    var weekDaysData = ArrayList<WeekDaysItem>()
    /**
     * Created with a default WeekDaysRequest, so it holds a request object from the start instead
     * of null. calenderInfoRequest below works the same way with CalenderInfoRequest.
     */
    var infoRequest = MutableLiveData(WeekDaysRequest())
    var calenderInfoRequest = MutableLiveData(CalenderInfoRequest())
    /**
     * Shared by addNotificationInfo and updateNotificationInfo, so an observer cannot tell which
     * call produced a value. addCalenderInfoResponseData below is shared in the same way by the
     * two calendar info methods.
     */
    var addInfoResponseData = MutableLiveData<ResponseData<WeightNotificationInfoDto>>()
    var addCalenderInfoResponseData = MutableLiveData<ResponseData<WeightNotificationCalendarInfoDto>>()
    /**
     * Carries only the newly created items, not the full merged notification list.
     */
    var createNotificationResult =
        MutableLiveData<ResponseData<List<WeightNotificationItem>>>()

    /**
     * Loads the notification response and stores the outcome in notificationsResponseData.
     */
    fun getWeightNotificationInfo() {
        WeightTrackerManager.getWeightNotificationsInfo(object :
            ApiManager.ResultCompletionListener<WeightNotificationResponse> {
            override fun onCompleted(
                result: WeightNotificationResponse?,
                error: String?
            ) {
                // also is inline, so this return leaves onCompleted itself and the success
                // assignment below is skipped after an error.
                error?.also {
                    notificationsResponseData.value =
                        ResponseData.ErrorResponse(Exception(it))
                    return
                }

                // A SuccessResponse is stored even if result is null, so observers must handle
                // null data.
                notificationsResponseData.value = ResponseData.SuccessResponse(result)
            }
        })
    }

    /**
     * Stores its outcome in addInfoResponseData, the same place updateNotificationInfo uses.
     */
    fun addNotificationInfo(request: WeekDaysRequest) {
        WeightTrackerManager.addNotificationInfo(request,
            object : ApiManager.ResultCompletionListener<WeightNotificationInfoDto> {
                override fun onCompleted(
                    result: WeightNotificationInfoDto?,
                    error: String?
                ) {
                    error?.also {
                        addInfoResponseData.value = ResponseData.ErrorResponse(Exception(it))
                        return
                    }
                    addInfoResponseData.value = ResponseData.SuccessResponse(result)
                }
            })
    }

    fun updateNotificationInfo(request: WeekDaysRequest) {
        WeightTrackerManager.updateNotificationInfo(request,
            object : ApiManager.ResultCompletionListener<WeightNotificationInfoDto> {
                override fun onCompleted(
                    result: WeightNotificationInfoDto?,
                    error: String?
                ) {
                    error?.also {
                        addInfoResponseData.value = ResponseData.ErrorResponse(Exception(it))
                        return
                    }
                    addInfoResponseData.value = ResponseData.SuccessResponse(result)
                }
            })
    }

    fun createNotification(request: CreateNotificationRequest) {
        WeightTrackerManager.createNotifications(request,
            object : ApiManager.ResultCompletionListener<List<WeightNotificationItem>> {
                override fun onCompleted(
                    result: List<WeightNotificationItem>?,
                    error: String?
                ) {
                    error?.also {
                        createNotificationResult.value = ResponseData.ErrorResponse(Exception(it))
                        return
                    }
                    // Only a non-null result is merged. plus builds a new list, so 3 cached items
                    // plus 2 created ones become a 5-item list. If no response is loaded yet or
                    // weightNotifications is null, nothing changes. Because
                    // notificationsResponseData is not set again, its observers see the merge only
                    // when it is next set.
                    result?.also {
                        notificationsResponseData.value?.data?.weightNotificationCalendarInfoDto?.apply {
                            this.weightNotifications =
                                notificationsResponseData.value?.data?.weightNotificationCalendarInfoDto?.weightNotifications?.plus(
                                    result
                                )
                        }
                    }
                    // Reached only when error is null. result can still be null here.
                    createNotificationResult.value = ResponseData.SuccessResponse(result)
                }
            })
    }

    /**
     * Removes item from the list held in noteList and then publishes that data in
     * notificationsResponseData, whichever LiveData was passed as noteList.
     */
    fun deleteNotification(
        noteList: MutableLiveData<ResponseData<WeightNotificationResponse>>,
        item: WeightNotificationItem
    ) {
        // item.id must be non-null, because the !! throws a NullPointerException before any
        // request is made.
        WeightTrackerManager.deleteNotification(item.id!!,
            object : ApiManager.CompletionListener {
                override fun onCompleted(error: String?) {
                    error?.also {
                        notificationsResponseData.value = ResponseData.ErrorResponse(Exception(it))
                        return
                    }
                    // minus returns a new list without the first element equal to item, so 5 items
                    // become 4. If no element is equal to item, the contents stay the same.
                    noteList.value?.data?.weightNotificationCalendarInfoDto?.also {
                        it.weightNotifications = noteList.value?.data?.weightNotificationCalendarInfoDto?.weightNotifications?.minus(item)
                    }
                    // Setting the value again is what notifies observers. When noteList is
                    // notificationsResponseData itself, this republishes the edited response.
                    notificationsResponseData.value = ResponseData.SuccessResponse(noteList.value?.data)
                }
            })
    }

    /**
     * onSuccess is optional and runs only after a successful result has been stored, never after
     * an error.
     */
    fun addCalenderInfo(request: CalenderInfoRequest, onSuccess: (() -> Unit)? = null) {
        WeightTrackerManager.addNotificationCalenderInfo(request,
            object : ApiManager.ResultCompletionListener<WeightNotificationCalendarInfoDto> {
                override fun onCompleted(result: WeightNotificationCalendarInfoDto?, error: String?) {
                    error?.also {
                        addCalenderInfoResponseData.value = ResponseData.ErrorResponse(Exception(it))
                        return
                    }
                    addCalenderInfoResponseData.value = ResponseData.SuccessResponse(result)
                    onSuccess?.invoke()

                }
            })

    }

    /**
     * Unlike addCalenderInfo, this takes no success callback. Callers learn the outcome only by
     * observing addCalenderInfoResponseData.
     */
    fun updateCalenderInfo(request: CalenderInfoRequest) {
        WeightTrackerManager.updateNotificationCalenderInfo(request,
            object : ApiManager.ResultCompletionListener<WeightNotificationCalendarInfoDto> {
                override fun onCompleted(
                    result: WeightNotificationCalendarInfoDto?,
                    error: String?
                ) {
                    error?.also {
                        addCalenderInfoResponseData.value = ResponseData.ErrorResponse(Exception(it))
                        return
                    }
                    addCalenderInfoResponseData.value = ResponseData.SuccessResponse(result)
                }
            })

    }
}
