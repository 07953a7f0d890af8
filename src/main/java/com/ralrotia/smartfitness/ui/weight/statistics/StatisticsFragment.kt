/*
 * Shows the user's weight statistics. It gets a fragment-scoped StatisticsViewModel, observes its
 * response LiveData, and copies the fields of a successful StatisticsResponse into fixed
 * TextViews. A failed response shows an error toast instead. init() must run before update(),
 * because update() reads the lateinit vm. Positions in the response's lists decide which label
 * each number goes to, and setValue styles a single integer, falling back to a placeholder for
 * null or zero.
 */
package com.ralrotia.smartfitness.ui.weight.statistics

import android.widget.ImageButton
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.formatKgValue
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.ResponseData
import com.ralrotia.smartfitness.network.response.weight.statistics.StatisticsResponse
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment

class StatisticsFragment : BaseActivityFragment(layoutResId = R.layout.fragment_weight_statistics) {

    /**
     * Assigned in init(); reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var vm: StatisticsViewModel

    companion object {
        /**
         * Companion values are computed once, when the companion object first loads, and are then
         * shared by every instance.
         */
        val VALUE_HORIZONTAL_PADDING = Helper.dimension(R.dimen.custom_12dp).toInt()
        val VALUE_NORMAL_VERTICAL_PADDING = Helper.dimension(R.dimen.custom_8dp).toInt()
        val VALUE_EMPTY_VERTICAL_PADDING = Helper.dimension(R.dimen.custom_5dp).toInt()
    }

    override fun init() {
        // Scoped to this fragment, so the same ViewModel, with the single fetch started in its
        // init block, survives configuration changes.
        vm = ViewModelProvider(this)[StatisticsViewModel::class.java]
        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnClickListener {
            onBackPressed()
        }
    }

    override fun update() {
        super.update()

        // Bound to the view lifecycle, so the observer goes away with the view; LiveData also
        // delivers the latest value at once, so a fetch that finished earlier is still shown.
        vm.weightStatisticsData.observe(viewLifecycleOwner) { response ->
            if (response is ResponseData.SuccessResponse) {
                // A success with null data changes no field and shows no toast.
                if (response.data != null) {
                    val data: StatisticsResponse = response.data

                    requireView().findViewById<TextView>(R.id.totalWeightValue).text =
                        requireContext().formatKgValue(data.weightChange?.weightChange)
                    // If weightChange or daysPassed is null, toString() on the null result writes
                    // the text "null".
                    requireView().findViewById<TextView>(R.id.daysValue).text =
                        data.weightChange?.daysPassed.toString()

                    // Index 0 is shown as lowest and index 1 as highest, so the list needs at
                    // least two entries; the text is the weight, a space, then the kg string.
                    requireView().findViewById<TextView>(R.id.lowestValue).text =
                        data.maxMinRecorderWeight[0].weight.toString() +
                                " " + resources.getString(R.string.kg)
                    requireView().findViewById<TextView>(R.id.highestValue).text =
                        data.maxMinRecorderWeight[1].weight.toString() +
                                " " + resources.getString(R.string.kg)


                    // Positions map to labels out of order: 1 last week, 2 last month, 0 three
                    // months, 3 six months, 4 year; fewer than five entries throws
                    // IndexOutOfBoundsException.
                    requireView().findViewById<TextView>(R.id.lastWeekValue).text =
                        requireContext().formatKgValue(data.weightProgress[1].weight)
                    requireView().findViewById<TextView>(R.id.lastMonthValue).text =
                        requireContext().formatKgValue(data.weightProgress[2].weight)
                    requireView().findViewById<TextView>(R.id.lastThreeMonthValue).text =
                        requireContext().formatKgValue(data.weightProgress[0].weight)

                    requireView().findViewById<TextView>(R.id.lastSixMonthValue).text =
                        requireContext().formatKgValue(data.weightProgress[3].weight)
                    requireView().findViewById<TextView>(R.id.lastYearValue).text =
                        requireContext().formatKgValue(data.weightProgress[4].weight)
                }
            } else {
                // Any response that is not a success lands here; a null error passes a null
                // message on to the toast helper.
                Helper.showErrorToast(requireActivity(), response.error?.localizedMessage)
            }
        }
    }

    private fun bindValue(valueView: TextView, value: MutableLiveData<Int?>) {
        value.observe(viewLifecycleOwner) { setValue(valueView, it) }
    }

    /**
     * For example, 0 and null both show measurement_empty_value in the title style, while 72 is
     * formatted through weight_unit in the subtitle style.
     */
    private fun setValue(textView: TextView, value: Int?) {
        if (value != null && value != 0) {
            TextViewCompat.setTextAppearance(textView, R.style.ProfileWeightBodyPartSubTitle)
            val textSize = Helper.dimension(R.dimen.custom_12sp)
            // Set after the text appearance so that it replaces any size the style brings.
            textView.textSize = textSize
            textView.text = getString(R.string.weight_unit, value)
        } else {
            TextViewCompat.setTextAppearance(textView, R.style.ProfileWeightBodyPartTitle)
            val textSize = Helper.dimension(R.dimen.custom_12sp)
            textView.textSize = textSize
            textView.text = getString(R.string.measurement_empty_value)
        }
    }
}
