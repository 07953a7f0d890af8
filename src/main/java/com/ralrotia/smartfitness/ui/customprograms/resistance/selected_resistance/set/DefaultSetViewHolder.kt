/*
 * Binds one plain resistance set row from the model, set and resistance state inherited from
 * ResistanceSetViewHolder. The constructor wires the row and rest-time clicks once and runs
 * applyIsEditable, while update redraws the header, set number, reps, weight and rest time from
 * current state. The weight columns depend on whether the exercise is body weight and on how many
 * weight columns the resistance has.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.selected_resistance.set

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.extensions.uppercase
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.resistance.set.DefaultSet

class DefaultSetViewHolder(
    fragmentManager: FragmentManager,
    isEditable: Boolean,
    view: View
) : ResistanceSetViewHolder<DefaultSet>(fragmentManager, isEditable, view) {

    /**
     * Listeners are attached here rather than in update, so update can rerun without rewiring
     * clicks.
     */
    init {
        view.apply {
            setOnSingleClickListener {
                onEdit?.invoke()
            }
            findViewById<ConstraintLayout>(R.id.restTimeContainer).setOnSingleClickListener {
                onEditRestDuration()
            }
            applyIsEditable()
        }
    }

    override fun update() {
        itemView.apply {
            // Only the first row (setIndex 0) carries the column header, and every later row hides
            // it.
            if (model.setIndex != 0) {
                findViewById<ConstraintLayout>(R.id.header).makeGone()
            } else {
                findViewById<ConstraintLayout>(R.id.header).makeVisible()
            }
            findViewById<TextView>(R.id.setsView).text = set.set.toString()
            findViewById<TextView>(R.id.repsView).text = set.repText(context)
            if (resistance.exercise.isBodyWeight) {
                findViewById<ConstraintLayout>(R.id.headerKgContainer).makeGone()
                findViewById<ConstraintLayout>(R.id.kgContainer).makeGone()
            } else {
                findViewById<ConstraintLayout>(R.id.headerKgContainer).makeVisible()
                findViewById<ConstraintLayout>(R.id.kgContainer).makeVisible()
                findViewById<TextView>(R.id.kgsView).setText(set.kgText(context), TextView.BufferType.SPANNABLE)

                // One weight column gets the plain label. With more, the label is uppercased and
                // followed by a 1-based column number, so kgIndex 1 gets a trailing 2.
                if (resistance.kgCount() <= 1) {
                    findViewById<TextView>(R.id.headerKgTitleView).text = Helper.string(context, R.string.Kg)
                } else {
                    findViewById<TextView>(R.id.headerKgTitleView).text =
                        "${Helper.string(context, R.string.Kg).uppercase()}${resistance.kgIndex() + 1}"
                }
            }

            // No rest time after the last set, unless it is the only one
            if (model.setIndex > 0 && model.setIndex >= model.setCount - 1) {
                // For example, with setCount 3, rows 0 and 1 show rest time and row 2 hides it.
                // With setCount 1, row 0 keeps it because setIndex > 0 fails.
                findViewById<ConstraintLayout>(R.id.restTimeContainer).makeGone()
            } else {
                findViewById<ConstraintLayout>(R.id.restTimeContainer).makeVisible()
                // The duration text is written only on the visible branch, so a hidden container
                // keeps its old text.
                findViewById<ConstraintLayout>(R.id.restTimeContainer)
                    .findViewById<TextView>(R.id.restDurationView).text = set.restTime.timeText()
            }
        }
    }

    override fun applyIsEditable() {
        itemView.apply {
            // In editable mode the expand button is hidden and no weight listeners are set here.
            // Only the non-editable branch makes the weight header and weight cell clickable.
            if (isEditable) {
                findViewById<ImageView>(R.id.kgExpandBtn).makeGone()
            } else {
                findViewById<ImageView>(R.id.kgExpandBtn).makeVisible()
                findViewById<ConstraintLayout>(R.id.headerKgContainer).setOnSingleClickListener {
                    onAddOrSelectKG(findViewById<ImageView>(R.id.kgExpandBtn))
                }

                findViewById<ConstraintLayout>(R.id.kgContainer).setOnSingleClickListener {
                    onEditKg?.invoke()
                }
            }

        }
    }

}
