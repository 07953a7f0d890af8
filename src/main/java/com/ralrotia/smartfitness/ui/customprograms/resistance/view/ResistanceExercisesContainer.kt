/*
 * Shows up to six exercises of one resistance as a row of child exercise views separated by
 * dividers. Binding stores the resistance and runs update, which binds each exercise to its slot
 * and shows or hides each later slot together with the divider before it. Detail taps on any child
 * are forwarded to this container's detail callback, or to its click callback when no detail
 * callback is set. Update does nothing until a resistance has been bound.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import kotlinx.android.synthetic.main.layout_resistance_exercise_container.view.*
import kotlin.properties.Delegates

class ResistanceExercisesContainer : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var onClicked: (() -> Unit)? = null
    var onExerciseDetail: ((exercise: Exercise) -> Unit)? = null
    var onDragRequested: (() -> Unit)? = null

    private var resistance: Resistance? by Delegates.observable(null) { _, _, newValue ->
        if (newValue != null) {
            update()
        }
    }

    /**
     * Slot order matters: divider i-1 sits before exercise view i, so there is one divider fewer
     * than there are views.
     */
    private val exerciseViews: List<ResistanceExerciseView> by lazy {
        listOf(exerciseView1, exerciseView2, exerciseView3, exerciseView4, exerciseView5, exerciseView6)
    }

    private val dividerLines: List<View> by lazy {
        listOf(dividerLine1, dividerLine2, dividerLine3, dividerLine4, dividerLine5)
    }

    private val dividerIcons: List<ImageView> by lazy {
        listOf(dividerIcon1, dividerIcon2, dividerIcon3, dividerIcon4, dividerIcon5)
    }

    init {
        inflate(context, R.layout.layout_resistance_exercise_container, this)
        init()
    }

    fun bind(resistance: Resistance) {
        this.resistance = resistance
        update()
    }

    private fun init() {
        exerciseViews.forEach {
            it.onExerciseDetail = { exercise ->
                if (onExerciseDetail != null) {
                    onExerciseDetail?.invoke(exercise)
                } else {
                    onClicked?.invoke()
                }
            }
        }
        // Only the first child gets click and long-press handlers, and its long press becomes a
        // drag request; taps on the other children's images still reach the container through the
        // detail forwarding above.
        exerciseViews[0].onLongClicked = {
            onDragRequested?.invoke()
        }
        exerciseViews[0].onClicked = {
            onClicked?.invoke()
        }
    }

    internal fun update() {
        val resistance = this.resistance ?: return
        val exercises = resistance.exercises()

        // The first view is always bound; each further view is shown together with
        // the divider before it only while there is an exercise for it.
        (0 until exerciseViews.size).forEach { i ->
            val view = exerciseViews[i]
            when {
                // The first slot binds exercises[0] with no size check, so the resistance must
                // hold at least one exercise. For example, with three exercises, slots 1 and 2 and
                // dividers 0 and 1 are shown, while slots 3 to 5 and dividers 2 to 4 are hidden. A
                // seventh exercise is never drawn.
                i <= 0 -> view.bind(exercises[i])
                i < exercises.size -> {
                    view.makeVisible()
                    view.bind(exercises[i])
                    dividerLines[i-1].makeVisible()
                    dividerIcons[i-1].makeVisible()
                }
                else -> {
                    view.makeGone()
                    dividerLines[i-1].makeGone()
                    dividerIcons[i-1].makeGone()
                }
            }
        }
    }
}
