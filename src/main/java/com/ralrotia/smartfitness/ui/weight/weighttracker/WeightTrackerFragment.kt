/*
 * Shows a weight tracker screen with start, current and goal weights, a progress bar toward the
 * goal, and a line chart of logged weights for a chosen time period. Statistics are requested from
 * the view model on start and again whenever a period is picked in the popup. Each successful
 * response refills graphData from the logs and redraws the chart through setData. The chart holds
 * three data sets in a fixed order (start line, weight line, goal line), and setData updates them
 * in place once they exist. Buttons lead to history, adding a weight or the premium screen,
 * notifications and goal setting.
 */
package com.ralrotia.smartfitness.ui.weight.weighttracker

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.formatKgValue
import com.ralrotia.smartfitness.extensions.isSameDay
import com.ralrotia.smartfitness.extensions.lowercase
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.nextDay
import com.ralrotia.smartfitness.extensions.toString
import com.ralrotia.smartfitness.helper.DeviceHelper
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.ResponseData
import com.ralrotia.smartfitness.network.response.weight.ApiWeightTrackerStatistics
import com.ralrotia.smartfitness.network.response.weight.ApiWeightTrackerStatistics.Companion.isNotEmpty
import com.ralrotia.smartfitness.network.response.weight.WeightLogsItem
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.view.CustomProgressView
import com.ralrotia.smartfitness.ui.common.view.TimePeriodSelectPopupWindow
import com.ralrotia.smartfitness.ui.weight.goalreached.GoalReachedActivity
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

class WeightTrackerFragment : BaseActivityFragment (R.layout.fragment_weight_tracker) {
    private val vm: WeightTrackerViewModel by viewModels()
    /**
     * X axis labels, one per day index, rebuilt by setData and handed to the axis formatter.
     */
    private val yValues = ArrayList<String>()
    /**
     * Points from the latest successful response; they are cleared before each refill.
     */
    private val graphData = arrayListOf<WeightGraph>()
    /**
     * Period currently shown. It starts as MONTHLY to match the first request made in init, and
     * the period popup changes it.
     */
    private var timePeriod = TimePeriods.MONTHLY

    enum class TimePeriods {
        BI_MONTHLY,
        MONTHLY,
        BI_YEARLY,
        YEARLY,
        ALL;

        /**
         * Maps a position from the period popup to a period. The receiver is not used, so it can
         * be called on any value. Positions 0 to 3 follow the declaration order, and any other
         * position gives ALL.
         */
        fun get(position: Int): TimePeriods {
            return when (position) {
                0 -> BI_MONTHLY
                1 -> MONTHLY
                2 -> BI_YEARLY
                3 -> YEARLY
                else -> ALL
            }
        }

        /**
         * Gives the label shown on the period button; ALL uses the all string.
         */
        fun getName(context: Context): String {
            return when (this) {
                BI_MONTHLY  -> Helper.string(context, R.string.two_weeks)
                MONTHLY     -> Helper.string(context, R.string.one_month)
                BI_YEARLY   -> Helper.string(context, R.string.six_months)
                YEARLY      -> Helper.string(context, R.string.one_year)
                else        -> Helper.string(context, R.string.all)
            }
        }
    }

    /**
     * Each of the three weight views follows its LiveData and opens the goal screen when tapped.
     * The loading indicator shown here is hidden again by the weightsData observer set up in
     * update.
     */
    override fun init() {
        bindValue(requireView().findViewById(R.id.startWeight), vm.startWeight)
        bindValue(requireView().findViewById(R.id.currentWeight), vm.currentWeight)
        bindValue(requireView().findViewById(R.id.goalWeight), vm.goalWeight)
        showLoading()
        vm.getWeightStatistics(TimePeriods.MONTHLY.name)
    }

    /**
     * Appends one point per log without clearing graphData, so the caller must clear it first. A
     * log with a null date or weight, or a date with fewer than two parts, throws. For example,
     * the parts 5 and 3 with no year give day 5, month index 2 and the current year.
     */
    private fun setWeightLogsToGraph(weightLogs: List<WeightLogsItem>) {
        weightLogs.forEach {
            // The date is expected to be day/month/year separated by "/". The month is shifted down
            // by one because Date months count from 0; without a year the current one is taken.
            val parts = it.date?.split("/")
            val month = parts!![1].toInt() -1
            val day = parts[0].toInt()
            graphData.add(
                WeightGraph(
                    it.weight!!.toFloat(),
                    // year is counted from 1900
                    Date(parts.getOrNull(2)?.toInt()?.minus(1900) ?: Date().year, month, day)
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The goal reached screen can leave this shared flag set. It is cleared right after
        // navigating, so coming back to this screen does not open the goal screen again.
        if (GoalReachedActivity.needSetGoal) {
            navigateToAddGoalFragment()
            GoalReachedActivity.needSetGoal = false
        }
    }

    /**
     * Sets up the listeners, the chart and the response observer. The chart settings are applied
     * before the observer is added, so the axis maximum that setData sets replaces the default of
     * 100.
     */
    override fun update() {
        super.update()
        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnClickListener { onBackPressed() }

        // Hides the edit button and the latest update fields inside the included top section.
        requireView().findViewById<View>(R.id.topfragment).findViewById<ImageView>(R.id.editBtnWeight).makeGone()
        requireView().findViewById<View>(R.id.topfragment).findViewById<TextView>(R.id.latestUpdateDate).makeGone()
        requireView().findViewById<View>(R.id.topfragment).findViewById<TextView>(R.id.latestUpdateLabel).makeGone()
        setChartSettings()
        requireView().findViewById<ConstraintLayout>(R.id.timePeriodLayout).setOnClickListener {
            // Picking a period stores it, updates the button label and requests statistics for
            // that period by its enum name. The dismiss callback does nothing.
            TimePeriodSelectPopupWindow(requireView().findViewById(R.id.timePeriodLayout),{ index: Int, _: String ->
                timePeriod = timePeriod.get(index)
                requireView().findViewById<TextView>(R.id.timePeriodBtn).text = timePeriod.getName(requireContext())
                showLoading()
                vm.getWeightStatistics(timePeriod.name)
            }, {

            }).show()

        }
        requireView().findViewById<ImageButton>(R.id.historyBtn).setOnClickListener {
            // When unset, the goal weight is passed as -1 and the current weight as 30.
            val action =
                WeightTrackerFragmentDirections.toWeightHistoryFragment(vm.goalWeight.value?: -1f, vm.currentWeight.value ?: 30f)
            findNavController().navigate(action)
        }
        requireView().findViewById<Button>(R.id.addWeightBtn).setOnClickListener {
            // Without a purchase, three logs is the limit: with 2 logs the add screen opens, and
            // with 3 or more the premium screen opens. If no logs are loaded, the count is taken
            // as 0.
            if (IabHelper.isNotPurchased() && (vm.weightLogs.value?.size ?: 0) >= 3) {
                val action = AppNavigationDirections.toPremium()
                findNavController().navigate(action)
            } else {
                val action = WeightTrackerFragmentDirections.toAddWeightFragment(
                    vm.currentWeight.value ?: 0f, true
                )
                findNavController().navigate(action)
            }
        }
        requireView().findViewById<ImageButton>(R.id.notificationBtn).setOnClickListener {
            val action = WeightTrackerFragmentDirections.toWeightNotificationFragment()
            findNavController().navigate(action)
        }
        // Every response hides the loading indicator, but only a success changes the screen; other
        // response types leave it as it was.
        vm.weightsData.observe(viewLifecycleOwner, { res ->
            hideLoading()
            when (res) {
                is ResponseData.SuccessResponse -> {
                    // A success with a null body only shows the empty value for the latest update.
                    if (res.data != null) {
                        requireView().findViewById<TextView>(R.id.startWeightDate).text = res.data.startWeightDate
                        requireView().findViewById<TextView>(R.id.currentWeight).text = "${res.data.currentWeight} ${getString(R.string.kg)}"
                        if (res.data.latestUpdate == null) {
                            requireView().findViewById<TextView>(R.id.latestUpdateDate).setText(R.string.measurement_details_empty_value)
                        } else {
                            requireView().findViewById<TextView>(R.id.latestUpdateDate).text = res.data.latestUpdate
                        }
                        // The bar's range is the planned change, rounded to whole kilograms. For
                        // example, start 80 and goal 70 give a max of 10, and a current weight of
                        // 75 gives progress 5. They are only shown when start, current and goal
                        // weights are all set.
                        if (res.data.startWeight != null && res.data.currentWeight != null && res.data.goalWeight != null) {
                            requireView().findViewById<CustomProgressView>(R.id.currentWeightProgress).setMax(res.data.startWeight!!.roundToInt() - res.data.goalWeight!!.roundToInt())
                            requireView().findViewById<CustomProgressView>(R.id.currentWeightProgress).setProgress(res.data.startWeight!! - res.data.currentWeight!!)
                            // Remaining is goal minus current, so it is negative when losing
                            // weight: a current weight of 75 and a goal of 70 give -5.
                            requireView().findViewById<TextView>(R.id.remainingTv).text = getString(R.string.remaining, requireContext().formatKgValue(getRemainingValue(res.data.currentWeight, res.data.goalWeight)))
                        }
                        requireView().findViewById<TextView>(R.id.goalMaintainTv).text = getStatus(res.data.weightStatus)
                        // Clearing first keeps the previous period's points from being drawn
                        // again.
                        graphData.clear()
                        setWeightLogsToGraph(res.data.weightLogs)
                        // A start or goal weight that is not set yet is drawn as 0.
                        setData(timePeriod, graphData, vm.startWeight.value ?: 0f, vm.goalWeight.value ?: 0f)
                    } else {
                        requireView().findViewById<TextView>(R.id.latestUpdateDate).setText(R.string.measurement_details_empty_value)
                    }
                }
                else -> {}
            }

        })

    }

    /**
     * Matches the status, after the lowercase extension is applied, against lose, maintain and
     * gain. Null or any other value gives empty text.
     */
    private fun getStatus(weightStatus: String?): String {
        return when (weightStatus?.lowercase()) {
            "lose" -> getString(R.string.lose)
            "maintain" -> getString(R.string.maintain_weight_txt)
            "gain" -> getString(R.string.gain)
            else -> ""
        }
    }

    /**
     * Sets the fixed look and interaction of the chart. The x axis starts at 0 with one step per
     * day index, which matches the indices setData uses. The left axis runs from 30 to 100 until
     * setData replaces the maximum.
     */
    private fun setChartSettings() {
        requireView().findViewById<LineChart>(R.id.chart).setBackgroundColor(Color.WHITE)
        requireView().findViewById<LineChart>(R.id.chart).description.isEnabled = false
        requireView().findViewById<LineChart>(R.id.chart).setTouchEnabled(true)
        requireView().findViewById<LineChart>(R.id.chart).setDrawGridBackground(false)
        requireView().findViewById<LineChart>(R.id.chart).isDragEnabled = true
        requireView().findViewById<LineChart>(R.id.chart).setScaleEnabled(true)
        requireView().findViewById<LineChart>(R.id.chart).setPinchZoom(true)
        val xAxis = requireView().findViewById<LineChart>(R.id.chart).xAxis
        xAxis.setCenterAxisLabels(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.axisMinimum = 0f
        xAxis.granularity = 1f
        val leftAxis = requireView().findViewById<LineChart>(R.id.chart).axisLeft
        val rightAxis = requireView().findViewById<LineChart>(R.id.chart).axisRight
        // disable dual axis (only use LEFT axis)
        rightAxis.isEnabled = false
        leftAxis.axisMaximum = 100f
        leftAxis.axisMinimum = 30f

        requireView().findViewById<LineChart>(R.id.chart).legend.horizontalAlignment =
            Legend.LegendHorizontalAlignment.CENTER
        requireView().findViewById<LineChart>(R.id.chart).legend.xEntrySpace = requireContext().resources.getDimension(R.dimen.custom_8dp)
        requireView().findViewById<LineChart>(R.id.chart).legend.textSize = requireContext().resources.getDimension(R.dimen.custom_14sp)

        requireView().findViewById<LineChart>(R.id.chart).setExtraOffsets(0f, 0f, 0f, 0f)
        requireView().findViewById<LineChart>(R.id.chart).setExtraBottomOffset(25f)

        // Plays a 1000 ms animation along the x axis.
        requireView().findViewById<LineChart>(R.id.chart).animateX(1000)
    }

    /**
     * Builds three series and draws them. The start and goal weights become flat lines from index
     * 0 to daySize. Logged weights are placed by day index, counted from the earliest log.
     */
    private fun setData(
        timePeriod: TimePeriods,
        graphData: ArrayList<WeightGraph>,
        startValue: Float,
        goalValue: Float
    ) {
        val values = ArrayList<Entry>()
        val values1 = ArrayList<Entry>()
        val values2 = ArrayList<Entry>()

        // Tracks the highest value drawn so the left axis can fit it. It grows only with weights
        // matched in the main loop below.
        var max = startValue.coerceAtLeast(goalValue)

        // Both bounds start at now. mostEarlyDate ends as the earliest log, or stays now if there
        // is no earlier log, and lastDate ends as the later of now and the latest log. A tie also
        // replaces the bound.
        var mostEarlyDate = Date()
        var lastDate = Date()
        yValues.clear()
        graphData.forEach {
            if (!mostEarlyDate.before(it.date)) {
                mostEarlyDate = it.date
            }

            if (!lastDate.after(it.date)) {
                lastDate = it.date
            }
        }
        // The span for ALL is the count of whole days between the two bounds, truncated: an
        // earliest log 10.5 days before now gives 10, so indices 0 to 10.
        val difference: Long = abs(mostEarlyDate.time - lastDate.time)
        val differenceDates = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS)

        // The window begins on the earliest log's day and covers daySize + 1 indices; MONTHLY, for
        // example, gives indices 0 to 31.
        val daySize = when(timePeriod) {
            TimePeriods.BI_MONTHLY -> 14
            TimePeriods.MONTHLY -> 31
            TimePeriods.BI_YEARLY -> 183
            TimePeriods.YEARLY -> 365
            else -> differenceDates.toInt()
        }
        var isFound = false
        // Walks one day at a time from the earliest day. Each log on that day becomes a point at
        // index i, so several logs on one day share the same x value.
        for (i in 0..daySize) {
            graphData.forEach {
                if (mostEarlyDate.isSameDay(it.date)) {
                    max = max(max, it.weight)
                    values.add(
                        Entry(
                            i.toFloat(),
                            it.weight,
                            resources.getDrawable(R.drawable.circlechart, requireContext().theme)
                        )
                    )
                    if (i == daySize) isFound = true
                }
            }
            // On the last index, if no log fell on that day, every log dated after the current day
            // value is added at index daySize. Logs beyond the window are therefore gathered at
            // its end, and these points do not raise max.
            if (i == daySize && !isFound) {
                graphData.forEach {
                    if (mostEarlyDate.before(it.date)) {
                        values.add(
                            Entry(
                                i.toFloat(),
                                it.weight,
                                resources.getDrawable(R.drawable.circlechart, requireContext().theme)
                            )
                        )
                    }
                }
            }
            // The label is taken before advancing, so yValues at index i names the day of that
            // index.
            yValues.add(mostEarlyDate.toString("dd/MM"))
            mostEarlyDate = mostEarlyDate.nextDay()
        }
        // Leaves 10 kg of room above the highest value: a start of 80, a goal of 70 and a top log
        // of 85 give an axis maximum of 95.
        requireView().findViewById<LineChart>(R.id.chart).axisLeft.axisMaximum = max + 10

        requireView().findViewById<LineChart>(R.id.chart).xAxis.valueFormatter = IndexAxisValueFormatter(yValues)

        values1.add(Entry(0f, startValue))
        values1.add(Entry(daySize.toFloat(), startValue))

        values2.add(Entry(0f, goalValue))
        values2.add(Entry(daySize.toFloat(), goalValue))

        // Once the chart holds data, the three sets are reused by index and only their values are
        // swapped. This relies on the start, weight, goal order used when the sets are created
        // below.
        if (requireView().findViewById<LineChart>(R.id.chart).data != null &&
            requireView().findViewById<LineChart>(R.id.chart).data.dataSetCount > 0
        ) {
            val set1 =
                requireView().findViewById<LineChart>(R.id.chart).data.getDataSetByIndex(0) as LineDataSet
            val set2 =
                requireView().findViewById<LineChart>(R.id.chart).data.getDataSetByIndex(1) as LineDataSet
            val set3 =
                requireView().findViewById<LineChart>(R.id.chart).data.getDataSetByIndex(2) as LineDataSet
            set1.values = values1
            set2.values = values
            set3.values = values2
            set1.notifyDataSetChanged()
            set2.notifyDataSetChanged()
            set3.notifyDataSetChanged()
            // Both the data object and the chart are notified, so their cached ranges and the
            // drawing follow the new values.
            requireView().findViewById<LineChart>(R.id.chart).data.notifyDataChanged()
            requireView().findViewById<LineChart>(R.id.chart).notifyDataSetChanged()
        } else {
            // create a dataset and give it a type
            val set2 = LineDataSet(values, requireContext().getString(R.string.weight))
            set2.axisDependency = YAxis.AxisDependency.LEFT
            set2.color = Helper.color(R.color.orange_pale)
            set2.setCircleColor(Helper.color(R.color.orange_pale))
            set2.lineWidth = 4f
            set2.circleRadius = 3f
            set2.fillAlpha = 65
            set2.fillColor = Helper.color(R.color.orange_pale)
            set2.highLightColor = Color.rgb(244, 117, 117)
            set2.setDrawCircleHole(true)
            set2.setDrawFilled(true)
            // Fills the weight area down to the left axis minimum, which is 30 unless changed, or
            // down to 0 if the view is gone.
            set2.fillFormatter = IFillFormatter { _, _ ->
                view?.findViewById<LineChart>(R.id.chart)?.axisLeft?.axisMinimum ?: 0f
            }

            // The start line and the goal line both hide their values, so only the weight points
            // show numbers.
            val set1 = LineDataSet(values1, "${getString(R.string.start)}")
            set1.axisDependency = YAxis.AxisDependency.LEFT
            set1.color = Helper.color(R.color.weight_tracker_blue)
            set1.setCircleColor(Helper.color(R.color.white))
            set1.lineWidth = 3f
            set1.circleRadius = 3f
            set1.fillAlpha = 65
            set1.fillColor = Color.RED
            set1.setDrawCircleHole(false)
            set1.setDrawValues(false)
            set1.highLightColor = Color.rgb(244, 117, 117)

            val set3 = LineDataSet(values2, "${getString(R.string.goal)}")
            set3.axisDependency = YAxis.AxisDependency.LEFT
            set3.color = Helper.color(R.color.weight_tracker_azure)
            set3.setCircleColor(Helper.color(R.color.white))
            set3.setDrawCircleHole(false)
            set3.lineWidth = 3f
            set3.circleRadius = 3f
            set3.fillAlpha = 65
            set3.fillColor = ColorTemplate.colorWithAlpha(Color.YELLOW, 200)
            set3.setDrawCircleHole(false)
            set3.setDrawValues(false)
            set3.highLightColor = Color.rgb(244, 117, 117)

            // create a data object with the data sets
            val data = LineData(set1, set2, set3)
            data.setValueTextColor(Helper.color(R.color.black))
            // Value labels are larger on tablets.
            data.setValueTextSize(if (DeviceHelper.isTablet) 16f else 10f)

            requireView().findViewById<LineChart>(R.id.chart).data = data

        }
        requireView().findViewById<LineChart>(R.id.chart).invalidate()
    }

    /**
     * Callers must pass non-null values; the observer only calls this after checking both.
     */
    private fun getRemainingValue(currentWeight: Float?, goalWeight: Float?): Float {
        return goalWeight!! - currentWeight!!
    }

    /**
     * Keeps the view's text in step with the LiveData for the view's lifecycle, and makes the view
     * a shortcut to setting a goal.
     */
    private fun bindValue(valueView: TextView, value: MutableLiveData<Float>) {
        value.observe(viewLifecycleOwner, {
            setValue(valueView, it)
        })
        valueView.setOnClickListener {
            navigateToAddGoalFragment()
        }
    }

    private fun navigateToAddGoalFragment() {
        // Weights that are not set yet are passed as 0.
        val action = WeightTrackerFragmentDirections.toAddGoalFragment(
            vm.startWeight.value ?: 0f,
            vm.currentWeight.value ?: 0f,
            vm.goalWeight.value ?: 0f,
            true
        )
        findNavController().navigate(action)
    }

    /**
     * A set value is shown with kg and no shadow. An empty one shows the set it prompt in another
     * style with a dark shadow. The shadow is reset in the first case because the same view may
     * have shown the prompt before.
     */
    private fun setValue(textView: TextView, value: Float?) {
        if (value.isNotEmpty()) {
            textView.invalidate()
            TextViewCompat.setTextAppearance(textView, R.style.ProfileWeightBodyPartSubTitle)
            textView.setShadowLayer(0f, 0f, 0f, 0)
            textView.text = "$value ${getString(R.string.kg)}"
        } else {
            textView.invalidate()
            TextViewCompat.setTextAppearance(textView, R.style.ProfileWeightBodyItalic)
            textView.setShadowLayer(5f, 0f, 5f, Helper.color(R.color.black_opacity_60))
            textView.text = getString(R.string.set_it)
        }
    }

    /**
     * One chart point: a weight and the date it was logged.
     */
    data class WeightGraph(val weight: Float, val date: Date)
}
