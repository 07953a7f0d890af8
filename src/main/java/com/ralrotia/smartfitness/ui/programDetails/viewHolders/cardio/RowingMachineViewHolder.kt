/*
 * Fills a rowing-machine row with intensity, pace, a stroke range and either a time or a distance.
 * The holder's valueType, given at construction, decides how the last value is found. MIXED reads
 * it from the entry and shows a matching icon. TIME and DISTANCE call makeGone on the icon
 * container and take text from the CardioContainer for the row's cardioIndex.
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
import com.ralrotia.smartfitness.ui.models.cardio.RowingMachineModel

class RowingMachineViewHolder(
    cardioContainer: CardioContainer,
    valueType: Cardio.ValueType,
    view: View
) : BaseCardioViewHolder<RowingMachineModel>(
    cardioContainer, valueType, view
) {
    override fun update() {
        super.update()
        val cardio = model.cardio
        itemView.apply {
            // intensityRes is a string resource id, resolved through the item view's context so
            // the label follows the app's resources.
            findViewById<TextView>(R.id.intensityView).text = itemView.context.getString(cardio.intensity.intensityRes)
            // Pace in seconds is rendered with the same timeText extension that MIXED mode uses
            // for an entry's time.
            findViewById<TextView>(R.id.paceView).text = cardio.paceSeconds.timeText()
            // Shown as a range, e.g. spmFirst 24 and spmSecond 28 give "24 - 28".
            findViewById<TextView>(R.id.spmView).text = "${cardio.spmFirst} - ${cardio.spmSecond}"
            when (valueType) {
                Cardio.ValueType.MIXED -> {
                    findViewById<ConstraintLayout>(R.id.timeDistanceIconContainer).makeVisible()
                    // In MIXED mode the entry's own value type picks which icon is made visible.
                    // Any other type returns from update and leaves the icons and text as they
                    // were.
                    when (cardio.valueType) {
                        Cardio.ValueType.TIME -> {
                            findViewById<ImageView>(R.id.timeIconView).makeVisible()
                            findViewById<ImageView>(R.id.distanceIconView).makeGone()
                            findViewById<TextView>(R.id.timeDistanceView).text = cardio.time.timeText()
                        }
                        Cardio.ValueType.DISTANCE -> {
                            findViewById<ImageView>(R.id.timeIconView).makeGone()
                            findViewById<ImageView>(R.id.distanceIconView).makeVisible()
                            // Two decimals in the default locale, e.g. 2.0 shows as "2.00".
                            findViewById<TextView>(R.id.timeDistanceView).text = "%.2f".format(cardio.distance)
                        }
                        else -> return
                    }
                }
                Cardio.ValueType.TIME -> {
                    findViewById<ConstraintLayout>(R.id.timeDistanceIconContainer).makeGone()
                    // The container supplies the text by cardioIndex instead of reading
                    // model.cardio.
                    findViewById<TextView>(R.id.timeDistanceView).text = cardioContainer.timeTextAsync(model.cardioIndex)
                }
                Cardio.ValueType.DISTANCE -> {
                    findViewById<ConstraintLayout>(R.id.timeDistanceIconContainer).makeGone()
                    // Distance text from the container for the same index; any other holder
                    // valueType returns with these views untouched.
                    findViewById<TextView>(R.id.timeDistanceView).text = cardioContainer.distanceTextAsync(model.cardioIndex)
                }
                else -> return
            }
        }
    }
}
