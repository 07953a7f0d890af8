/*
 * Draws one super set row: a header on the first row, the reps and weights of all exercises, and a
 * rest time between sets. The holder reads model, set and resistance from ResistanceSetViewHolder.
 * Its click handlers call that base class's onEdit, onEditKg, onEditRestDuration and
 * onAddOrSelectKG. init sets the listeners and applies the edit mode once, so the edit mode stays
 * fixed for the holder's life.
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
import com.ralrotia.smartfitness.model.resistance.set.SuperSet

/**
 * Row holder for a super set: set count, the reps and weights of every exercise in the set, and
 * the rest time that follows it.
 */
class SuperSetViewHolder(
    fragmentManager: FragmentManager,
    isEditable: Boolean,
    view: View
) : ResistanceSetViewHolder<SuperSet>(fragmentManager, isEditable, view) {

    init {
        view.apply {
            setOnSingleClickListener {
                // A tap on the row calls onEdit when it is set; otherwise the tap does nothing.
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
            // Only the first set carries the column header.
            if (model.setIndex != 0) {
                findViewById<ConstraintLayout>(R.id.header).makeGone()
            } else {
                findViewById<ConstraintLayout>(R.id.header).makeVisible()
            }
            findViewById<TextView>(R.id.setsView).text = set.set.toString()
            // Reps and weights list every exercise of the super set in one text each.
            findViewById<TextView>(R.id.repsView).text = set.repText(context)

            // With more than one weight, the title gets a one-based suffix: kgIndex 0 shows 1 and
            // kgIndex 1 shows 2.
            if (resistance.kgCount() <= 1) {
                findViewById<TextView>(R.id.headerKgTitleView).text = Helper.string(context, R.string.Kg)
            } else {
                findViewById<TextView>(R.id.headerKgTitleView).text =
                    "${Helper.string(context, R.string.Kg).uppercase()}${resistance.kgIndex() + 1}"
            }
            findViewById<TextView>(R.id.kgsView).setText(set.kgText(context), TextView.BufferType.SPANNABLE)

            // No rest time after the last set, unless it is the only one
            if (model.setIndex > 0 && model.setIndex >= model.setCount - 1) {
                findViewById<ConstraintLayout>(R.id.restTimeContainer).makeGone()
            } else {
                findViewById<ConstraintLayout>(R.id.restTimeContainer).makeVisible()
                findViewById<ConstraintLayout>(R.id.restTimeContainer)
                    .findViewById<TextView>(R.id.restDurationView).text = set.restTime.timeText()
            }
        }
    }

    override fun applyIsEditable() {
        itemView.apply {
            if (isEditable) {
                // In editable mode the expand arrow is hidden and the weight areas get no
                // listeners.
                findViewById<ImageView>(R.id.kgExpandBtn).makeGone()
            } else {
                findViewById<ImageView>(R.id.kgExpandBtn).makeVisible()
                // In read-only mode, a tap on the weight header calls onAddOrSelectKG and passes
                // it the arrow view.
                findViewById<ConstraintLayout>(R.id.headerKgContainer).setOnSingleClickListener {
                    onAddOrSelectKG(findViewById<ImageView>(R.id.kgExpandBtn))
                }

                // A tap on the weights calls onEditKg when it is set.
                findViewById<ConstraintLayout>(R.id.kgContainer).setOnSingleClickListener {
                    onEditKg?.invoke()
                }
            }
        }
    }
}
