/*
 * A ConstraintLayout that shows one cardio type of a program: its title, the column headers that
 * fit that type, the list of its activities, and time and/or distance totals. setProgram must be
 * called before setCardioType, because both lead to reads of the lateinit program. Every
 * assignment to selectedCardioType goes through the observable delegate. The delegate first
 * derives valueType and then calls update, which redraws the title, headers, list and totals in
 * that order. Edits reported by the list adapter are passed on through onUpdated.
 */
package com.ralrotia.smartfitness.ui.programDetails.cardio

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.helper.Helper.string
import com.ralrotia.smartfitness.model.cardio.CardioType
import com.ralrotia.smartfitness.model.cardio.CardioType.*
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.model.cardio.activity.Cardio.ValueType.DISTANCE
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.program.ProgramType.RESISTANCE
import kotlinx.android.synthetic.main.program_detail_cardio_view.view.*
import kotlin.properties.Delegates

class CardioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var onUpdated: (() -> Unit)? = null

    init {
        // Inflating into this view must happen before init(), because the synthetic view
        // references such as activitiesRecyclerView resolve against this layout.
        inflate(context, R.layout.program_detail_cardio_view, this)

        init()
    }

    private fun init() {
        // The adapter is created once and reused. The lambda reads onUpdated only when it is
        // called, so a listener assigned after construction is still reached.
        activitiesRecyclerView.adapter = CardioListAdapter { onUpdated?.invoke() }
    }

    private lateinit var program: Program
    fun setProgram(program: Program) {
        this.program = program
        // This requires a non-null cardioProgram with at least one entry: the !! throws on null
        // and first() throws on an empty collection. The assignment fires the delegate, which sets
        // valueType before any redraw reads it.
        selectedCardioType = program.cardioProgram!!.first().cardioType
        update()
    }

    /**
     * Delegates.observable runs the callback after every assignment, even when the value is
     * unchanged. valueType is set before update() so that updateCardioList and
     * updateTimeAndDistance see the value type of the new cardio type. Assigning null leaves the
     * old valueType in place.
     */
    private var selectedCardioType: CardioType? by Delegates.observable(null) { _, _, _ ->
        selectedCardioType?.let { valueType = program.cardioProgram!!.valueTypeBy(it) }
        update()
    }

    fun setCardioType(cardioType: CardioType) {
        this.selectedCardioType = cardioType
    }

    /**
     * Reading this before any cardio type is selected throws. The later methods avoid that by
     * returning early while selectedCardioType is null.
     */
    private lateinit var valueType: Cardio.ValueType

    private fun update() {
        titleView.text = selectedCardioType?.shortTitle(context)
        resolveHeader()
        updateCardioList()
        updateTimeAndDistance()
    }

    private fun resolveHeader() {
        // Every header is hidden first so that headers from the previously shown type do not stay
        // visible. The when below then re-shows only the set for the current type.
        listOf(
            headerTimeDistanceContainer, headerSpeedContainer,
            headerResistanceContainer, headerInclineContainer,
            headerStyleContainer, headerExerciseContainer,
            headerIntensityContainer, headerPaceContainer,
            headerStepsContainer, headerSpmContainer, headerRpmContainer
        ).forEach { it.makeGone() }

        // With no type selected, all headers stay hidden. Types not listed, handled by the else
        // branch, also end with no headers shown.
        when (selectedCardioType ?: return) {
            RUNNING -> {
                headerTimeDistanceContainer.makeVisible()
                headerSpeedContainer.makeVisible()
                headerInclineContainer.makeVisible()
                headerPaceContainer.makeVisible()
            }
            CYCLING -> {
                headerTimeDistanceContainer.makeVisible()
                headerResistanceContainer.makeVisible()
                headerRpmContainer.makeVisible()
            }
            ELLIPTICAL -> {
                headerTimeDistanceContainer.makeVisible()
                headerResistanceContainer.makeVisible()
                headerInclineContainer.makeVisible()
                headerRpmContainer.makeVisible()
            }
            ROWING_MACHINE -> {
                headerTimeDistanceContainer.makeVisible()
                headerIntensityContainer.makeVisible()
                headerPaceContainer.makeVisible()
                headerSpmContainer.makeVisible()
            }
            SWIMMING -> {
                headerTimeDistanceContainer.makeVisible()
                headerStyleContainer.makeVisible()
                headerExerciseContainer.makeVisible()
                headerIntensityContainer.makeVisible()
            }
            STAIR_CLIMBING -> {
                headerTimeDistanceContainer.makeVisible()
                headerResistanceContainer.makeVisible()
                headerStepsContainer.makeVisible()
                headerSpmContainer.makeVisible()
            }
            else -> {}
        }
    }

    private fun updateCardioList() {
        val cardioType = selectedCardioType ?: return
        // If the program has no container for this type, the adapter is not rebound and keeps its
        // previous contents.
        val cardioContainer = program.cardioProgram!!.container(cardioType) ?: return

        (activitiesRecyclerView.adapter as CardioListAdapter).bind(program, cardioContainer, valueType)
    }

    private fun updateTimeAndDistance() {
        val cardioType = selectedCardioType ?: return
        // DISTANCE shows a distance total, TIME shows a time total, and any other value type shows
        // both totals plus the small distance header. RESISTANCE programs hide both totals in
        // every branch.
        when (valueType) {
            DISTANCE -> {
                headerTimeDistanceView.text = string(context, R.string.distance)
                headerSmallDistanceView.makeGone()

                if (program.programType == RESISTANCE) {
                    totalTimeContainer.makeGone()
                    totalDistanceContainer.makeGone()
                } else {
                    totalTimeContainer.makeGone()
                    totalDistanceContainer.makeVisible()
                    // String.format uses the default locale and two decimals, so 3.456 becomes
                    // "3.46", or "3,46" in locales that use a decimal comma.
                    totalDistanceView.text = String.format("%.2f", program.cardioProgram!!.totalDistance(cardioType))
                }
            }
            Cardio.ValueType.TIME -> {
                headerTimeDistanceView.text = string(context, R.string.time)
                headerSmallDistanceView.makeGone()

                if (program.programType == RESISTANCE) {
                    totalTimeContainer.makeGone()
                    totalDistanceContainer.makeGone()
                } else {
                    totalTimeContainer.makeVisible()
                    totalDistanceContainer.makeGone()
                    totalTimeView.text = program.cardioProgram!!.totalTime(cardioType).timeText()
                }
            }
            else -> {
                headerTimeDistanceView.text = string(context, R.string.time)
                headerSmallDistanceView.makeVisible()

                if (program.programType == RESISTANCE) {
                    totalTimeContainer.makeGone()
                    totalDistanceContainer.makeGone()
                } else {
                    totalTimeContainer.makeVisible()
                    totalDistanceContainer.makeVisible()
                    totalTimeView.text = program.cardioProgram!!.totalTime(cardioType).timeText()
                    totalDistanceView.text = String.format("%.2f", program.cardioProgram!!.totalDistance(cardioType))
                }
            }
        }
    }
}
