/*
 * Fills one stair-climbing row from a StairClimbingModel: resistance, steps and a steps-per-minute
 * range. Unlike the other cardio holders, it ignores the holder-level valueType. It always hides
 * the icon container and shows the time text from the shared CardioContainer.
 */
package com.ralrotia.smartfitness.ui.programDetails.viewHolders.cardio

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.model.cardio.CardioContainer
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.ui.models.cardio.StairClimbingModel

class StairsViewHolder(
        cardioContainer: CardioContainer,
        valueType: Cardio.ValueType,
        view: View)
    : BaseCardioViewHolder<StairClimbingModel>(cardioContainer, valueType, view) {

    override fun update() {
        super.update()

        val cardio = model.cardio

        itemView.findViewById<TextView>(R.id.resistanceView).text = cardio.resistance.toString()
        itemView.findViewById<TextView>(R.id.stepsView).text = cardio.steps.toString()
        // Shows the range as first and second joined by a dash, so 60 and 80 show as "60 - 80".
        itemView.findViewById<TextView>(R.id.spmView).text = "${cardio.spmFirst} - ${cardio.spmSecond}"

        itemView.findViewById<ConstraintLayout>(R.id.timeDistanceIconContainer).makeGone()
        // Time is the only value offered for stairs, taken from the container by cardioIndex.
        itemView.findViewById<TextView>(R.id.timeDistanceView).text = cardioContainer.timeTextAsync(model.cardioIndex)
    }

}
