/*
 * Four-tab selector for weight, measurements, water and BMI that highlights exactly one tab at a
 * time. Each tab sits at the same position in four parallel view lists, and State.index picks
 * which entry gets raised elevation, the selected annotation and the selected icon. A tap sets
 * state, which re-renders, and then notifies onStateChanged. Assigning state from code also
 * re-renders but does not notify.
 */
package com.ralrotia.smartfitness.ui.profile.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper

class ProfileSelectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0) : FrameLayout(context, attrs, defStyleAttrs) {

    /**
     * The four lists are parallel: position i in each refers to the same tab and matches
     * State.index, so their order must follow the enum.
     */
    private lateinit var containers: List<ConstraintLayout>
    private lateinit var annotations: List<ImageView>
    private lateinit var normalIconViews: List<ImageView>
    private lateinit var selectedIconViews: List<ImageView>

    /**
     * The setter re-renders only on a real change, so assigning the current state does nothing.
     */
    var state: State = State.Weight
        set(value) {
            if (field != value) {
                field = value
                applyState()
            }
        }

    /**
     * Called only from taps, after the new state has already been applied to the views.
     */
    var onStateChanged: ((State) -> Unit)? = null

    init {
        inflate(context, R.layout.layout_profile_selection_view, this)
        init()
    }

    private fun init() {
        containers = listOf(
            findViewById(R.id.weightContainer),
            findViewById(R.id.measurementContainer),
            findViewById(R.id.waterContainer),
            findViewById(R.id.bmiContainer)
        )
        annotations = listOf(
            findViewById(R.id.weightAnnotation),
            findViewById(R.id.measurementAnnotation),
            findViewById(R.id.waterAnnotation),
            findViewById(R.id.bmiAnnotation)
        )
        normalIconViews = listOf(
            findViewById(R.id.weightIconView),
            findViewById(R.id.measurementIconView),
            findViewById(R.id.waterIconView),
            findViewById(R.id.bmiIconView)
        )
        selectedIconViews = listOf(
            findViewById(R.id.weightSelectedIconView),
            findViewById(R.id.measurementSelectedIconView),
            findViewById(R.id.waterSelectedIconView),
            findViewById(R.id.bmiSelectedIconView)
        )

        findViewById<ConstraintLayout>(R.id.weightContainer).setOnSingleClickListener { updateState(State.Weight) }
        findViewById<ConstraintLayout>(R.id.measurementContainer).setOnSingleClickListener { updateState(State.Measurements) }
        findViewById<ConstraintLayout>(R.id.waterContainer).setOnSingleClickListener { updateState(State.Water) }
        findViewById<ConstraintLayout>(R.id.bmiContainer).setOnSingleClickListener { updateState(State.BMI) }

        // Renders the default Weight state directly, since the setter never runs for the initial
        // value.
        applyState()
    }

    private fun updateState(state: State) {
        this.state = state
        // Fires even when the tapped tab is already selected, because the setter's equality check
        // does not guard this call.
        onStateChanged?.invoke(state)
    }

    private fun applyState() {
        // Clears all four tabs first so the old selection loses its highlight; for example, going
        // from Water to BMI resets index 2 before index 3 is raised.
        reset()
        val value = state.index

        containers[value].elevation = Helper.dimension(R.dimen.custom_2dp)
        annotations[value].setImageResource(R.drawable.annotation_selected)
        normalIconViews[value].makeGone()
        selectedIconViews[value].makeVisible()
    }

    private fun reset() {
        containers.forEach { it.elevation = 0f }
        annotations.forEach { it.setImageResource(R.drawable.annotation_normal) }
        normalIconViews.forEach { it.makeVisible() }
        selectedIconViews.forEach { it.makeGone() }
    }

    /**
     * Indices must stay 0 to 3 and in list order, because applyState uses them directly as list
     * positions.
     */
    enum class State(val index: Int) {
        Weight(0), Measurements(1), Water(2), BMI(3)
    }
}
