/*
 * Fills one running row of the program details list from a RunningModel. Speed, incline and pace
 * are always written. The time-or-distance slot is then chosen by the valueType the holder was
 * built with. MIXED shows each entry's own value with an icon; TIME and DISTANCE hide the icons
 * and take text from the shared CardioContainer.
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
import com.ralrotia.smartfitness.ui.models.cardio.RunningModel

import java.util.Locale

class RunningViewHolder(
        cardioContainer: CardioContainer,
        valueType: Cardio.ValueType,
        view: View)
    : BaseCardioViewHolder<RunningModel>(cardioContainer, valueType, view) {

    override fun update() {
        // The base update runs before any running-specific field below is written.
        super.update()

        val cardio = model.cardio

        // Locale.UK forces a dot as the decimal mark with one digit, so a speed of 12.34 shows as
        // 12.3 whatever the device locale.
        itemView.findViewById<TextView>(R.id.speedView).text = String.format(Locale.UK, "%.1f", cardio.speed)
        itemView.findViewById<TextView>(R.id.inclineView).text = String.format(Locale.UK, "%.1f", cardio.incline)
        itemView.findViewById<TextView>(R.id.paceView).text = cardio.paceSeconds.timeText()

        // Any holder-level value other than these three leaves the slot as it was.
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

                        // No locale is passed here, so the device default picks the decimal mark:
                        // 3.456 shows as 3.46 or 3,46.
                        itemView.findViewById<TextView>(R.id.timeDistanceView).text = String.format("%.2f", cardio.distance)
                    }
                    else -> {
                    }
                }
            }
            Cardio.ValueType.TIME -> {
                itemView.findViewById<ConstraintLayout>(R.id.timeDistanceIconContainer).makeGone()
                // The text is looked up in the container by the model's cardioIndex rather than
                // read from the entry itself.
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
