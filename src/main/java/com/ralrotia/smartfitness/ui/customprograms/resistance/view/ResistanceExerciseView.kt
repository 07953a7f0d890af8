/*
 * Shows one exercise's name and image and turns taps into callbacks. Binding stores the exercise,
 * and its observer redraws the view. The init block inflates the layout before wiring listeners
 * because the listeners use the inflated image view. A tap on the image goes to the detail
 * callback if one is set, otherwise to the click callback; other taps go to the click callback,
 * and long presses go to the long-click callback.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setImage
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import kotlinx.android.synthetic.main.layout_resistance_exercise.view.*
import kotlin.properties.Delegates

class ResistanceExerciseView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var onClicked: (() -> Unit)? = null
    var onExerciseDetail: ((exercise: Exercise) -> Unit)? = null
    var onLongClicked: (() -> Unit)? = null

    /**
     * Assigning a non-null exercise redraws the view; assigning null leaves the old title and
     * image on screen.
     */
    private var exercise: Exercise? by Delegates.observable(null) { _, _, newValue ->
        if (newValue != null) {
            update()
        }
    }

    init {
        inflate(context, R.layout.layout_resistance_exercise, this)
        init()
    }

    private fun init() {
        imageView.setOnSingleClickListener {
            if (onExerciseDetail != null) {
                onExerciseDetail?.invoke(exercise!!)
            } else {
                onClicked?.invoke()
            }
        }
        setOnLongClickListener {
            onLongClicked?.invoke()
            // Returning true consumes the long press, so no click follows it.
            return@setOnLongClickListener true
        }

        setOnSingleClickListener {
            onClicked?.invoke()
        }
    }

    fun bind(exercise: Exercise) {
        this.exercise = exercise
    }

    private fun update() {
        val exercise = this.exercise ?: return

        titleView.text = exercise.name
        // Own exercises always show the launcher icon; others load their main image URL, with the
        // launcher icon passed alongside it.
        if (exercise.isOwnExercise) {
            imageView.setImage(R.mipmap.ic_launcher)
        } else {
            imageView.setImage(exercise.mainImageUrl, R.mipmap.ic_launcher)
        }
    }
}
