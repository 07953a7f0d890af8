/*
 * Draws a muscle-group tile controlled by three properties whose setters update the views at once.
 * muscleGroup sets the icon and title, hasResistances switches between highlighted and plain
 * styles, and splitDay shows a day label. Assign muscleGroup before splitDay, because the label
 * needs it and is not re-applied when muscleGroup changes later.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.core.SplitDay

class MuscleGroupItemView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(context, R.layout.muscle_type_item_view, this)
    }

    var muscleGroup: MuscleGroup? = null
        set(value) {
            field = value
            applyMuscleGroup()
        }

    private fun applyMuscleGroup() {
        val muscleGroup = muscleGroup ?: return

        findViewById<ImageView>(R.id.imageView).setImageResource(muscleGroup.iconResource())
        findViewById<TextView>(R.id.titleView).text = muscleGroup.title(context)
    }

    var splitDay: SplitDay? = null
        set(value) {
            field = value
            applyHasSplitDay()
        }

    /**
     * The initializer does not run the setter, so until hasResistances is assigned the tile looks
     * the way the layout defines it.
     */
    var hasResistances: Boolean = false
        set(value) {
            field = value
            applyHasResistances()
        }

    private fun applyHasResistances() {
        // true shows the border with white title text on the selected background. false hides the
        // border and uses black text on a transparent background.
        if (hasResistances) {
            findViewById<View>(R.id.borderView).makeVisibleOrGone(true)

            findViewById<TextView>(R.id.titleView).setTextColor(Helper.color(R.color.white))
            findViewById<ConstraintLayout>(R.id.titleContainer).setBackgroundColor(Helper.color(R.color.selected_muscle_type_title_background))
        } else {
            findViewById<View>(R.id.borderView).makeVisibleOrGone(false)

            findViewById<TextView>(R.id.titleView).setTextColor(Helper.color(R.color.black))
            findViewById<ConstraintLayout>(R.id.titleContainer).setBackgroundColor(Helper.color(R.color.transparent))
        }
    }

    private fun applyHasSplitDay() {
        // With no muscleGroup yet, this returns without touching either label.
        val muscleGroup = muscleGroup ?: return

        if (splitDay != null) {
            // LEGS uses its own label view and every other group uses normalDayView. Only the
            // chosen label is made visible, and the other keeps its current visibility.
            if (muscleGroup == MuscleGroup.LEGS) {
                findViewById<TextView>(R.id.legDayView).makeVisible()
                // splitDay is a mutable property, so it is not smart-cast after the null check and
                // !! is needed.
                findViewById<TextView>(R.id.legDayView).text = splitDay!!.title()
            } else {
                findViewById<TextView>(R.id.normalDayView).makeVisible()
                findViewById<TextView>(R.id.normalDayView).text = splitDay!!.title()
            }
        } else {
            findViewById<TextView>(R.id.normalDayView).makeGone()
            findViewById<TextView>(R.id.legDayView).makeGone()
        }
    }
}
