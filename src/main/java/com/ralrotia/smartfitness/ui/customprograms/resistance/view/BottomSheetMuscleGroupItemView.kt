/*
 * Shows one muscle group in a bottom-sheet row. Assigning muscleGroup pushes its icon and its
 * title, resolved with the view's context, into the views inflated from the row layout.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup

class BottomSheetMuscleGroupItemView : ConstraintLayout {

    /**
     * The shorter constructors chain to the three-argument one, so the layout is inflated exactly
     * once whichever constructor is used.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(context, R.layout.bottom_sheet_muscle_group_item_view, this)
    }

    var muscleGroup: MuscleGroup? = null
        set(value) {
            field = value
            applyMuscleGroup()
        }

    private fun applyMuscleGroup() {
        // Assigning null returns here, so the icon and title of the previous group stay on screen.
        val muscleGroup = muscleGroup ?: return
        findViewById<ImageView>(R.id.muscleGroupIconView).setImageResource(muscleGroup.iconResource())
        findViewById<TextView>(R.id.muscleGroupTitleView).text = muscleGroup.title(context)
    }

}
