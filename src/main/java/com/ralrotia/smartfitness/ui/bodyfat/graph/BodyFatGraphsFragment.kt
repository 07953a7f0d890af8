/*
 * Draws three line charts of dated readings (body-fat percentage, weight and lean weight) from a
 * view model's flow. onViewCreated sets up each chart once with initChart, then collects
 * vm.graphs: Loading shows the spinner, Success hides it and sends each series through
 * updateCharts, and Error hides it and shows an alert with the error's message. setChartData turns
 * dated pairs into index-based points with day/month labels. setChartValues reuses a chart's first
 * data set when it already has one, so later emissions replace the points instead of adding
 * another line.
 */
package com.ralrotia.smartfitness.ui.bodyfat.graph

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.viewModels
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.toString
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.DeviceHelper
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.nutrition.diary.BodyFatGraphs
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlinx.coroutines.flow.collectLatest
import java.util.Date

class BodyFatGraphsFragment : BaseActivityFragment(R.layout.fragment_body_fat_graphs) {

    /**
     * The view model is scoped to this fragment through the viewModels delegate.
     */
    private val vm by viewModels<BodyFatGraphsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnClickListener { onBackPressed() }

        initCharts()

        whileStarted {
            // collectLatest cancels handling of an older emission as soon as a newer one arrives,
            // so only the latest state reaches the charts.
            vm.graphs.collectLatest {
                when (it) {
                    is Resource.Loading -> showLoading()
                    is Resource.Success -> {
                        hideLoading()
                        updateCharts(it.data)
                    }
                    is Resource.Error -> {
                        hideLoading()
                        Helper.showErrorAlert(childFragmentManager, it.error.localizedMessage)
                    }
                }
            }
        }
    }

    private fun initCharts() {
        requireView().findViewById<LineChart>(R.id.percentageChart).initChart()
        requireView().findViewById<LineChart>(R.id.weightChart).initChart()
        requireView().findViewById<LineChart>(R.id.leanWeightChart).initChart()
    }

    private fun updateCharts(graphs: BodyFatGraphs) {
        // Each series is reduced to date/value pairs so one chart routine can serve all three
        // models.
        requireView().findViewById<LineChart>(R.id.percentageChart).setChartData(graphs.percentages.map { Pair(it.date, it.percentage) })
        requireView().findViewById<LineChart>(R.id.weightChart).setChartData(graphs.weights.map { Pair(it.date, it.weight) })
        requireView().findViewById<LineChart>(R.id.leanWeightChart).setChartData(graphs.leanWeights.map { Pair(it.date, it.leanWeight) })
    }

    /**
     * Sets only interaction, axis and legend styling here, with no data; the data set is created
     * later, on the first setChartValues call.
     */
    private fun LineChart.initChart() {
        description.isEnabled = false
        setTouchEnabled(true)
        setDrawGridBackground(false)
        isDragEnabled = true
        setScaleEnabled(true)
        setPinchZoom(true)

        with(xAxis) {
            setCenterAxisLabels(false)
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            // X values are list positions, so starting at 0 with a step of 1 gives exactly one
            // label slot per point.
            axisMinimum = 0f
            granularity = 1f
        }

        axisRight.isEnabled = false
        with(legend) {
            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            xEntrySpace = requireContext().resources.getDimension(R.dimen.custom_8dp)
            textSize = requireContext().resources.getDimension(R.dimen.custom_14sp)
        }

        setExtraOffsets(0f, 0f, 0f, 0f)
        extraBottomOffset = 25f

        animateX(1000)
    }

    private fun LineChart.setChartData(rawEntries: List<Pair<Date, Float>>) {
        val drawable = AppCompatResources.getDrawable(requireContext(), R.drawable.circlechart)

        // The x value is the point's position in the list, not its date, so uneven gaps between
        // readings are drawn evenly spaced; for example, three readings become x = 0, 1 and 2, and
        // labels[i] names point i.
        val entries = rawEntries.mapIndexed { index, entry -> Entry(index.toFloat(), entry.second, drawable) }
        val labels = rawEntries.map { it.first.toString("dd/MM") }
        // An empty series falls back to 0, which makes the left axis maximum 10.
        val yMaxValue = rawEntries.map { it.second }.maxOrNull() ?: 0f

        setChartValues(entries, labels, yMaxValue)
    }

    private fun LineChart.setChartValues(entries: List<Entry>, labels: List<String>, yMaxValue: Float) {
        // On the first call the chart has no data, so a styled set is built and wrapped in a new
        // LineData; on later calls the existing set is reused.
        val dataset =
            (data?.getDataSetByIndex(0) as? LineDataSet)
                ?: createLineDataSet().also {
                val data = LineData(it)
                data.setValueTextColor(Helper.color(R.color.black))
                data.setValueTextSize(if (DeviceHelper.isTablet) 16f else 10f)
                this.data = data
            }
        // The notifications run from the set to the LineData to the chart, so min/max values are
        // recalculated before the axis bounds and redraw below use them.
        dataset.values = entries
        dataset.notifyDataSetChanged()
        data.notifyDataChanged()
        notifyDataSetChanged()
        // Leaves 10 units of headroom above the highest value; for example, a peak of 82.5 gives
        // an axis maximum of 92.5.
        axisLeft.axisMaximum = yMaxValue + 10f
        // The formatter maps each index to its label, so labels must stay in the same order as
        // entries.
        xAxis.valueFormatter = IndexAxisValueFormatter(labels)
        invalidate()
    }

    private fun LineChart.createLineDataSet(): LineDataSet {
        // Starts with no points and an empty legend label; setChartValues fills in the values.
        val set = LineDataSet(emptyList(), "")
        with(set) {
            axisDependency = YAxis.AxisDependency.LEFT
            color = Helper.color(R.color.orange_pale)
            setCircleColor(Helper.color(R.color.orange_pale))
            lineWidth = 4f
            circleRadius = 3f
            fillAlpha = 65
            fillColor = Helper.color(R.color.orange_pale)
            highLightColor = Color.rgb(244, 117, 117)
            setDrawCircleHole(true)
            setDrawFilled(true)
            setDrawValues(true)
            valueTypeface = Typeface.DEFAULT_BOLD
            valueFormatter = object : ValueFormatter() {
                override fun getPointLabel(entry: Entry?): String {
                    // Shows the y value with one decimal and a percent sign on every point label;
                    // for example, 23.46 shows as "23.5%".
                    return String.format("%.1f", entry?.y) + "%"
                }
            }
            // Fill the area under the line down to the left axis minimum
            fillFormatter = IFillFormatter { _, _ -> this@createLineDataSet.axisLeft?.axisMinimum ?: 0f }
        }
        return set
    }
}
