/*
 * Fills one swimming row from a SwimmingModel. Intensity, exercise and style are shown as
 * localized strings from resource ids carried by the model's values. The time-or-distance slot
 * follows the valueType the holder was built with. MIXED shows each entry's own value with an
 * icon; TIME and DISTANCE hide the icons and take text from the shared CardioContainer.
 */
package com.ralrotia.smartfitness.ui.programDetails.viewHolders.cardio

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.model.cardio.CardioContainer
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.ui.models.cardio.SwimmingModel

class SwimmingViewHolder(
        cardioContainer: CardioContainer,
        valueType: Cardio.ValueType,
        view: View)
    : BaseCardioViewHolder<SwimmingModel>(cardioContainer, valueType, view) {

    override fun update() {
        // The base update runs before any swimming-specific field below is written.
        super.update()

        val cardio = model.cardio

        // Each value supplies a string resource id, resolved through the item view's context so
        // the text follows the app language.
        itemView.findViewById<TextView>(R.id.intensityView).text = itemView.context.getString(cardio.intensity.swimmingIntensityRes)
        itemView.findViewById<TextView>(R.id.exerciseView).text = itemView.context.getString(cardio.exercise.swimmingExerciseRes)
        itemView.findViewById<TextView>(R.id.styleView).text = itemView.context.getString(cardio.style.styleRes)

        when (valueType) {
            Cardio.ValueType.MIXED -> {
                itemView.findViewById<ConstraintLayout>(R.id.timeDistanceIconContainer).makeVisible()

                // In MIXED mode the entry's own valueType picks the icon, and the other icon is
                // hidden.
                when (cardio.valueType) {
                    Cardio.ValueType.TIME -> {
                        itemView.findViewById<ImageView>(R.id.timeIconView).makeVisible()
                        itemView.findViewById<ImageView>(R.id.distanceIconView).makeGone()

                        itemView.findViewById<TextView>(R.id.timeDistanceView).text = cardio.time.timeText()
                    }
                    Cardio.ValueType.DISTANCE -> {
                        itemView.findViewById<ImageView>(R.id.timeIconView).makeGone()
                        itemView.findViewById<ImageView>(R.id.distanceIconView).makeVisible()

                        // No locale is passed, so the device default picks the decimal mark: 1.5
                        // shows as 1.50 or 1,50.
                        itemView.findViewById<TextView>(R.id.timeDistanceView).text = String.format("%.2f", cardio.distance)
                    }
                    else -> {
                    }
                }
            }
            Cardio.ValueType.TIME -> {
                itemView.findViewById<ConstraintLayout>(R.id.timeDistanceIconContainer).makeGone()
                // Text is looked up in the container by cardioIndex rather than read from the
                // entry.
                itemView.findViewById<TextView>(R.id.timeDistanceView).text = cardioContainer.timeTextAsync(model.cardioIndex)
            }
            Cardio.ValueType.DISTANCE -> {
                itemView.findViewById<ConstraintLayout>(R.id.timeDistanceIconContainer).makeGone()
                itemView.findViewById<TextView>(R.id.timeDistanceView).text = cardioContainer.distanceTextAsync(model.cardioIndex)
            }
            else -> {
            }
        }
    }

}
