/*
 * Fills a cycling row with resistance, an RPM range and either a time or a distance. The holder's
 * valueType, fixed at construction, picks where that last value comes from. MIXED reads it from
 * the entry itself and shows an icon saying which kind it is. TIME and DISTANCE call makeGone on
 * the icon container and take ready text from the CardioContainer by the row's cardioIndex.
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
import com.ralrotia.smartfitness.ui.models.cardio.CyclingModel

class CyclingViewHolder(
    cardioContainer: CardioContainer,
    valueType: Cardio.ValueType,
    view: View
) : BaseCardioViewHolder<CyclingModel>(
    cardioContainer, valueType, view
) {
    override fun update() {
        super.update()
        val cardio = model.cardio
        itemView.apply {
            findViewById<TextView>(R.id.resistanceView).text = cardio.resistance.toString()
            // Shown as a range, e.g. rpmFirst 80 and rpmSecond 90 give "80 - 90".
            findViewById<TextView>(R.id.rpmView).text = "${cardio.rpmFirst} - ${cardio.rpmSecond}"
            when (valueType) {
                Cardio.ValueType.MIXED -> {
                    findViewById<ConstraintLayout>(R.id.timeDistanceIconContainer).makeVisible()
                    // In MIXED mode each entry has its own value type, and one of the two icons is
                    // made visible so the text reads as time or distance. Any other entry type
                    // returns from update and leaves the icons and text as they were.
                    when (cardio.valueType) {
                        Cardio.ValueType.TIME -> {
                            findViewById<ImageView>(R.id.timeIconView).makeVisible()
                            findViewById<ImageView>(R.id.distanceIconView).makeGone()
                            findViewById<TextView>(R.id.timeDistanceView).text = cardio.time.timeText()
                        }
                        Cardio.ValueType.DISTANCE -> {
                            findViewById<ImageView>(R.id.timeIconView).makeGone()
                            findViewById<ImageView>(R.id.distanceIconView).makeVisible()
                            // Two decimals in the default locale, e.g. 5.5 shows as "5.50".
                            findViewById<TextView>(R.id.timeDistanceView).text = "%.2f".format(cardio.distance)
                        }
                        else -> return
                    }
                }
                Cardio.ValueType.TIME -> {
                    findViewById<ConstraintLayout>(R.id.timeDistanceIconContainer).makeGone()
                    // The container builds this text from the row's cardioIndex, not from
                    // model.cardio.
                    findViewById<TextView>(R.id.timeDistanceView).text = cardioContainer.timeTextAsync(model.cardioIndex)
                }
                Cardio.ValueType.DISTANCE -> {
                    findViewById<ConstraintLayout>(R.id.timeDistanceIconContainer).makeGone()
                    // Same lookup as the TIME branch, but for distance text; any other holder
                    // valueType returns without touching these views.
                    findViewById<TextView>(R.id.timeDistanceView).text = cardioContainer.distanceTextAsync(model.cardioIndex)
                }
                else -> return
            }
        }
    }
}
