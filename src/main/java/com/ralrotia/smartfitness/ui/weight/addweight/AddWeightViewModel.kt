/*
 * Backs the add-weight screen by holding form state in LiveData and turning WeightTrackerManager
 * callbacks into ResponseData values. Each callback posts either an ErrorResponse wrapping the
 * error text in an Exception or a SuccessResponse with the result. A non-null error string wins
 * even if a result also arrived. Deleting a note reuses notesHistory, so observers of the notes
 * list see either the shortened list or the error.
 */
package com.ralrotia.smartfitness.ui.weight.addweight

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrotia.smartfitness.extensions.month
import com.ralrotia.smartfitness.livedata.ResponseData
import com.ralrotia.smartfitness.model.weight.WeightNoteItem
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.network.request.weight.AddWeightRequest
import com.ralrotia.smartfitness.network.response.weightTracker.ApiWeightHistoryItem
import com.ralrotia.smartfitness.ui.measurements.history.MeasurementHistoryListItem
import java.util.Date

class AddWeightViewModel : ViewModel() {
    /**
     * targetWeight starts as null, and date starts at the moment the ViewModel is created.
     */
    val targetWeight = MutableLiveData<Double?>(null)
    val weightValue = MutableLiveData<Double>(null)
    val date = MutableLiveData(Date())

    var notesHistory = MutableLiveData<ResponseData<List<WeightNoteItem?>>>()
    var addWeightResult = MutableLiveData<ResponseData<ApiWeightHistoryItem?>?>()
    var weightNote = MutableLiveData<WeightNoteItem?>(null)
    /**
     * The outcome arrives later through notesHistory rather than being returned.
     */
    fun getWeightNotes() {

        WeightTrackerManager.getWeightNotesHistory(
            object : ApiManager.ResultCompletionListener<List<WeightNoteItem>> {
                override fun onCompleted(result: List<WeightNoteItem>?, error: String?) {
                    if (error != null) {
                        // setValue must run on the main thread, so this relies on the listener
                        // being called there.
                        notesHistory.setValue(ResponseData.ErrorResponse(Exception(error)))
                    } else notesHistory.setValue(ResponseData.SuccessResponse(result))
                }
            }
        )
    }

    fun deleteNote(noteList: List<WeightNoteItem?>?, item: WeightNoteItem) {
        WeightTrackerManager.deleteNote(item, object : ApiManager.CompletionListener{
            override fun onCompleted(error: String?) {
                if(error !=null){
                    notesHistory.setValue(ResponseData.ErrorResponse(Exception(error)))
                } else notesHistory.setValue(ResponseData.SuccessResponse(noteList?.minus(item)))
            }
        })
    }

    fun addWeight(request: AddWeightRequest){

        WeightTrackerManager.addWeight(request, object : ApiManager.ResultCompletionListener<ApiWeightHistoryItem>{
            override fun onCompleted(result: ApiWeightHistoryItem?, error: String?) {
                if(error !=null){
                    addWeightResult.setValue(ResponseData.ErrorResponse(Exception(error)))
                } else addWeightResult.setValue(ResponseData.SuccessResponse(result))
            }
        })
    }

    /**
     * Sets drawTitle on each item in place and returns the same list. The first item always gets a
     * title; each later one gets a title only when its month result differs from the previous
     * item's. For example, month results A, A, B give true, false, true.
     */
    private fun placeTitles(titles: List<MeasurementHistoryListItem>): List<MeasurementHistoryListItem> {
        for((index, title) in titles.withIndex()) {
            title.drawTitle = index == 0 || (month(titles[index-1].date) != month(titles.get(index).date))
        }
        return titles
    }
}
