/*
 * Fills an elliptical row with resistance, incline, a stride range and either a time or a
 * distance. The holder's valueType, set at construction, decides where the last value comes from.
 * MIXED reads it from the entry and shows a time or distance icon. TIME and DISTANCE call makeGone
 * on the icon container and use text the CardioContainer builds for the row's cardioIndex.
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
import com.ralrotia.smartfitness.ui.models.cardio.EllipticalModel

import java.util.Locale

class EllipticalViewHolder(
    cardioContainer: CardioContainer,
    valueType: Cardio.ValueType,
    view: View
) : BaseCardioViewHolder<EllipticalModel>(
    cardioContainer, valueType, view
) {
    override fun update() {
        super.update()
        val cardio = model.cardio
        itemView.apply {
            findViewById<TextView>(R.id.resistanceView).text = cardio.resistance.toString()
            // Locale.UK keeps a period as the decimal separator whatever the device locale, e.g.
            // incline 4.5 shows as "4.5" with one decimal.
            findViewById<TextView>(R.id.inclineView).text = "%.1f".format(Locale.UK, cardio.incline)
            // The view is named rpmView, but here it shows the spm range, e.g. spmFirst 120 and
            // spmSecond 140 give "120 - 140".
            findViewById<TextView>(R.id.rpmView).text = "${cardio.spmFirst} - ${cardio.spmSecond}"
            when (valueType) {
                Cardio.ValueType.MIXED -> {
                    findViewById<ConstraintLayout>(R.id.timeDistanceIconContainer).makeVisible()
                    // Each entry carries its own value type in MIXED mode. Only the matching icon
                    // is made visible, and an entry of any other type returns from update with the
                    // icons and text unchanged.
                    when (cardio.valueType) {
                        Cardio.ValueType.TIME -> {
                            findViewById<ImageView>(R.id.timeIconView).makeVisible()
                            findViewById<ImageView>(R.id.distanceIconView).makeGone()
                            findViewById<TextView>(R.id.timeDistanceView).text = cardio.time.timeText()
                        }
                        Cardio.ValueType.DISTANCE -> {
                            findViewById<ImageView>(R.id.timeIconView).makeGone()
                            findViewById<ImageView>(R.id.distanceIconView).makeVisible()
                            // Two decimals in the default locale, unlike incline, e.g. 5.5 shows
                            // as "5.50".
                            findViewById<TextView>(R.id.timeDistanceView).text = "%.2f".format(cardio.distance)
                        }
                        else -> return
                    }
                }
                Cardio.ValueType.TIME -> {
                    findViewById<ConstraintLayout>(R.id.timeDistanceIconContainer).makeGone()
                    // The text comes from the container by cardioIndex, not from model.cardio.
                    findViewById<TextView>(R.id.timeDistanceView).text = cardioContainer.timeTextAsync(model.cardioIndex)
                }
                Cardio.ValueType.DISTANCE -> {
                    findViewById<ConstraintLayout>(R.id.timeDistanceIconContainer).makeGone()
                    // Distance text from the container for the same index; other holder valueTypes
                    // return with these views untouched.
                    findViewById<TextView>(R.id.timeDistanceView).text = cardioContainer.distanceTextAsync(model.cardioIndex)
                }
                else -> return
            }
        }
    }
}
