/*
 * Holds the weight history screen state and relays server calls to WeightTrackerManager. Each call
 * reports back through a completion listener and then posts either an error or the manager's
 * cached list into weights. A delete is followed by a fresh history load, so observers can see two
 * updates in a row. mode starts at NORMAL and is only changed from outside this class.
 */
package com.ralrotia.smartfitness.ui.weight.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrotia.smartfitness.extensions.month
import com.ralrotia.smartfitness.livedata.ResponseData
import com.ralrotia.smartfitness.model.weight.WeightNoteItem
import com.ralrotia.smartfitness.model.weight.WeightTrackerManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.ui.measurements.history.MeasurementHistoryListItem
import com.ralrotia.smartfitness.weightTracker.WeightItem

class WeightHistoryViewModel : ViewModel() {
    enum class Mode {
        NORMAL,
        DELETE,
        CHECK
    }

    val mode = MutableLiveData(Mode.NORMAL)
    /**
     * Observers get a ResponseData wrapper; a success can carry a null list if the manager has no
     * cached weights.
     */
    var weights = MutableLiveData<ResponseData<List<WeightItem>>>()


  /**
   * On success, this publishes the manager's cached list rather than a result passed to the
   * listener.
   */
  fun getHistory(){
      WeightTrackerManager.getWeightHistory(object :ApiManager.CompletionListener{
        override fun onCompleted(error: String?) {
           if(error != null){
             weights.value = ResponseData.ErrorResponse(Exception(error))
             return
            }else{
              weights.value = ResponseData.SuccessResponse(WeightTrackerManager.weights.value)
            }
        }

      })
  }

  /**
   * The WeightItem is rebuilt field by field from the row, so a later removal depends on how
   * WeightItem compares with the cached item.
   */
  fun deleteWeight(it: WeightHistoryListItem) {
    val weight = WeightItem(id = it.id,
      day = it.day,
      date = it.date,
      weight = it.weight,
      weightDifference = it.weightDifference,
      weightMetric = it.weightMetric,
      weightStatus = it.weightStatus,
      weightNoteDto = it.weightNoteDto,
      weightFlag = it.weightFlag)
      WeightTrackerManager.deleteWeight(weight,object : ApiManager.CompletionListener{
        override fun onCompleted(error: String?) {
          if(error != null){
            weights.value = ResponseData.ErrorResponse(Exception(error))
            return
          }else{
              // minus drops the first element equal to weight; for example, a cached list [a, w,
              // b] becomes [a, b]. getHistory then replaces it with a fresh load.
              weights.value = ResponseData.SuccessResponse(WeightTrackerManager.weights.value?.minus(weight))
          getHistory()
            }
        }

      })
}

  /**
   * Notes without an id are ignored, so nothing is sent and weights does not change.
   */
  fun updateNote(position: Int, it: WeightNoteItem) {
    if(it.id != null){
      WeightTrackerManager.updateNote(it,object : ApiManager.ResultCompletionListener<WeightNoteItem>{
        override fun onCompleted(result: WeightNoteItem?, error: String?) {
          if(error != null){
            weights.value = ResponseData.ErrorResponse(Exception(error))
            return
          }else{
            val weightItems = WeightTrackerManager.weights.value
            // position indexes the manager's cached list directly and must match it; the note is
            // set on that shared item in place.
            weightItems?.get(position)?.weightNoteDto = result
            weights.value = ResponseData.SuccessResponse(weightItems)
          }
        }

      })
    }
}
  /**
   * Example: months Jan, Jan, Feb give drawTitle true, false, true. The first item always gets a
   * title. Months come from the month extension.
   */
  private fun placeTitles(items: MutableList<MeasurementHistoryListItem>):MutableList<MeasurementHistoryListItem>{
    for (i in items.indices) {
      // A title is drawn where a new month starts
      items[i].drawTitle = i == 0 || (items[i - 1].date.month() != items[i].date.month())
    }
    return items
  }
}
