/*
 * Shows a before-and-after comparison of a list of body measurements passed in through navigation
 * arguments. The list is copied into the view model, the dates are shown in a two-column grid, and
 * each of seven body parts gets a difference text and a row of bars, one bar per measurement.
 * Every bar uses one shared scale: the largest single value across all body parts. Last, the
 * totals of the first and last measurements are compared, and the result panel is styled by
 * whether that change suits the current user's goal.
 */
package com.ralrotia.smartfitness.ui.measurements.comparison

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.user.User
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment

import kotlin.math.abs

import kotlinx.android.synthetic.main.fragment_measurements_comparison.*
import kotlinx.android.synthetic.main.measurement_comparison_graph.view.*

class MeasurementsComparisonFragment : BaseActivityFragment(R.layout.fragment_measurements_comparison) {

    private lateinit var vm: MeasurementsComparisonViewModel
    private val args: MeasurementsComparisonFragmentArgs by navArgs()
    // Shared scale for every bar. It starts at 400, and init replaces it with the largest value
    // across all seven measures before any graph is drawn.
    private var maxMeasure: Int = MAX_GRAPH_VALUE
    // Fixed bar height taken from a dimension resource; the bar's length comes from layout weight
    // instead.
    private val graphHeight: Int = Helper.dimension(R.dimen.custom_12dp).toInt()

    override fun init() {
        super.init()
        topBarBackBtn.setOnClickListener { onBackPressed() }

        vm = ViewModelProvider(this).get(MeasurementsComparisonViewModel::class.java)

        // Must run before anything below reads vm.measurements.
        vm.measurements = args.measurements.toList()

        val context = requireContext()
        // Date rows and bars both follow the order of vm.measurements, so the nth date and the nth
        // bar of every graph line up.
        val dateAdapter = MeasurementsComparisonDateAdapter(context, vm.measurements.map { it.date })
        dates.adapter = dateAdapter
        dates.layoutManager = GridLayoutManager(context, 2)

        // One list per body part, each filled in measurement order, so index n in every list
        // belongs to the same measurement.
        val neckMeasures: MutableList<Int> = mutableListOf()
        val bustMeasures: MutableList<Int> = mutableListOf()
        val upperArmMeasures: MutableList<Int> = mutableListOf()
        val waistMeasures: MutableList<Int> = mutableListOf()
        val hipsMeasures: MutableList<Int> = mutableListOf()
        val thighMeasures: MutableList<Int> = mutableListOf()
        val calfMeasures: MutableList<Int> = mutableListOf()

        for (measurement in vm.measurements) {
            neckMeasures.add(measurement.neck)
            bustMeasures.add(measurement.bust)
            upperArmMeasures.add(measurement.upperArm)
            waistMeasures.add(measurement.waist)
            hipsMeasures.add(measurement.hips)
            thighMeasures.add(measurement.thigh)
            calfMeasures.add(measurement.calf)
        }

        // Largest value over all measures; for example, neck 38 and hips 104 give 104. Because of
        // this, bars in different graphs are comparable. The 400 fallback applies only when there
        // are no values at all.
        maxMeasure =
                listOf(neckMeasures, bustMeasures, upperArmMeasures, waistMeasures, hipsMeasures, thighMeasures, calfMeasures)
                        .flatten()
                        .maxOrNull() ?: MAX_GRAPH_VALUE

        // Each body part is bound only after maxMeasure is set above, because drawGraphs reads it.
        val neckGraphContainer = this.neckGraphContainer
        val neckResult = this.neckResult
        bindMeasure(neckMeasures, neckGraphContainer, neckResult)

        val bustGraphContainer = this.bustGraphContainer
        val bustResult = this.bustResult
        bindMeasure(bustMeasures, bustGraphContainer, bustResult)

        val upperArmGraphContainer = this.upperArmGraphContainer
        val upperArmResult = this.upperArmResult
        bindMeasure(upperArmMeasures, upperArmGraphContainer, upperArmResult)

        val waistGraphContainer = this.waistGraphContainer
        val waistResult = this.waistResult
        bindMeasure(waistMeasures, waistGraphContainer, waistResult)

        val hipsGraphContainer = this.hipsGraphContainer
        val hipsResult = this.hipsResult
        bindMeasure(hipsMeasures, hipsGraphContainer, hipsResult)

        val thighGraphContainer = this.thighGraphContainer
        val thighResult = this.thighResult
        bindMeasure(thighMeasures, thighGraphContainer, thighResult)

        val calfGraphContainer = this.calfGraphContainer
        val calfResult = this.calfResult
        bindMeasure(calfMeasures, calfGraphContainer, calfResult)

        // Needs at least one measurement, since first() and last() throw on an empty list. With
        // exactly one measurement, both totals are the same and the result is 0.
        val totalFirst = vm.measurements.first().calculateTotalMeasurements()
        val totalLast = vm.measurements.last().calculateTotalMeasurements()
        // Positive when the first entry's total is larger; for example, totals of 320 and 310 give
        // 10.
        val completeResult = totalFirst - totalLast

        when {
            completeResult > 0 -> {
                resultText.text = getString(R.string.comparison_total_result_gained, completeResult)
                // A positive difference counts as good for Gain and bad for Lose. Any other goal
                // leaves the panel's styling as the layout set it.
                when (UserManager.getCurrentUser().goal) {
                    User.Goal.Gain -> setPositiveTotalResult()
                    User.Goal.Lose -> setNegativeTotalResult()
                    else -> {
                    }
                }
            }
            completeResult < 0 -> {
                resultText.text = getString(R.string.comparison_total_result_lost, abs(completeResult))
                when (UserManager.getCurrentUser().goal) {
                    User.Goal.Gain -> setNegativeTotalResult()
                    User.Goal.Lose -> setPositiveTotalResult()
                    else -> {
                    }
                }
            }
            // Neutral styling applies whatever the goal is.
            completeResult == 0 -> {
                resultText.text = getString(R.string.comparison_total_result_neutral)
                setNeutralTotalResult()
            }
        }
    }

    // Green gradient with a laughing smiley, used when the change suits the goal.
    private fun setPositiveTotalResult() {
        resultContainer.background = ContextCompat.getDrawable(requireContext(), R.drawable.gradient_green_vertical)
        resultSmiley.setImageResource(R.drawable.ic_smiley_laughing)
    }

    private fun setNegativeTotalResult() {
        resultContainer.background = ContextCompat.getDrawable(requireContext(), R.drawable.gradient_red_vertical)
        resultSmiley.setImageResource(R.drawable.ic_smiley_sad)
    }

    private fun setNeutralTotalResult() {
        resultContainer.background = ContextCompat.getDrawable(requireContext(), R.drawable.gradient_gray_vertical)
        resultSmiley.setImageResource(R.drawable.ic_smiley_neutral)
    }

    // Writes the first-minus-last difference for one body part, then draws its bars. For example,
    // 40 then 37 gives 3 with the gained string. Like init, it requires a non-empty list.
    private fun bindMeasure(measures: List<Int>, graphContainer: ViewGroup, measureResult: TextView) {
        val resultOfMeasure = measures.first() - measures.last()
        when {
            resultOfMeasure > 0 -> measureResult.text = getString(R.string.comparison_measure_result_gained, resultOfMeasure)
            resultOfMeasure < 0 -> measureResult.text = getString(R.string.comparison_measure_result_lost, abs(resultOfMeasure))
            resultOfMeasure == 0 -> measureResult.text = getString(R.string.comparison_measure_result_neutral)
        }
        // Bars are appended to whatever the container already holds.
        drawGraphs(measures, maxMeasure, graphContainer)
    }

    private fun drawGraphs(measures: List<Int>, maxMeasure: Int, container: ViewGroup) {
        val context = requireContext()
        // A fresh factory per graph makes each graph start at purple, so the nth bar takes the
        // same colour as the nth date row.
        val factory = ColorFactory(context)
        for (number in measures) {
            // Weight is the value divided by the shared max; for example, 52 / 104 = 0.5. A zero
            // value or a zero max gives 0.
            var weight: Float = if (maxMeasure == 0 || number == 0) 0f else number.toFloat() / maxMeasure

            // Clamped to at least 0.05, so small or zero values still show a sliver of bar.
            if (weight < Companion.MIN_BAR_WEIGHT) weight = Companion.MIN_BAR_WEIGHT
            graph(factory.getNextColor(), weight, number, container)
        }
    }

    // Inflates one bar row and adds it to parent. The layout params are LinearLayout ones with
    // width 0, so the bar's length comes from weight and its height is graphHeight.
    private fun graph(bg: Drawable, weight: Float, value: Int, parent: ViewGroup) {
        val view = LayoutInflater.from(context).inflate(R.layout.measurement_comparison_graph, parent, false)
        view.line.background = bg
        view.line.layoutParams = LinearLayout.LayoutParams(0, graphHeight, weight)
        view.value.text = getString(R.string.comparison_graph_value, value)
        parent.addView(view)
    }

    companion object {
        /**
         * Used only as the scale when there are no values.
         */
        private const val MAX_GRAPH_VALUE: Int = 400
        private const val MIN_BAR_WEIGHT: Float = 0.05f
    }

}
