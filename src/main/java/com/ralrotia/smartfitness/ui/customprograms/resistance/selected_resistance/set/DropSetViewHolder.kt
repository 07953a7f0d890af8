/*
 * Binds one drop set row with the same flow as the plain set row, plus a list of drop values whose
 * count can change. The constructor wires the row and rest-time clicks and runs applyIsEditable
 * once. update redraws the header, set number, drop text, weight label and rest time from the
 * inherited model, set and resistance. In editable mode the add and reduce buttons keep the drop
 * count between two and six and call update right away so the row shows the new values.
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
import com.ralrotia.smartfitness.model.resistance.set.DropSet

class DropSetViewHolder(
    fragmentManager: FragmentManager,
    isEditable: Boolean,
    view: View,
) : ResistanceSetViewHolder<DropSet>(fragmentManager, isEditable, view) {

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
            if (model.setIndex != 0) {
                findViewById<ConstraintLayout>(R.id.header).makeGone()
            } else {
                findViewById<ConstraintLayout>(R.id.header).makeVisible()
            }
            findViewById<TextView>(R.id.setsView).text = set.set.toString()
            findViewById<TextView>(R.id.dropSetView).text = set.repText(context)

            // There is no body weight check here, so the weight header and weight text are always
            // filled in. The header shows the plain label for one column, or the uppercased label
            // plus kgIndex + 1 when there are several.
            if (resistance.kgCount() <= 1) {
                findViewById<TextView>(R.id.headerKgTitleView).text = Helper.string(context, R.string.Kg)
            } else {
                findViewById<TextView>(R.id.headerKgTitleView).text =
                    "${Helper.string(context, R.string.Kg).uppercase()}${resistance.kgIndex() + 1}"
            }
            findViewById<TextView>(R.id.kgsView).setText(set.kgText(context), TextView.BufferType.SPANNABLE)

            // No rest time after the last set, unless it is the only one
            if (model.setIndex > 0 && model.setIndex >= model.setCount - 1) {
                // This follows the same rule as plain sets: with setCount 4 only row 3 hides its
                // rest time, and a lone row 0 keeps it.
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
            // Only editable rows get add and reduce handlers. The non-editable branch hides those
            // buttons and the reduce icon, and makes the weight header and weight cell clickable
            // instead.
            if (isEditable) {
                findViewById<ImageView>(R.id.kgExpandBtn).makeGone()
                findViewById<ImageView>(R.id.addSetBtn).setOnSingleClickListener {
                    // The qualified this targets the holder's private method, since the receiver
                    // inside apply is the item view.
                    this@DropSetViewHolder.onAddValue()
                }
                findViewById<ImageView>(R.id.reduceSetBtn).setOnSingleClickListener {
                    this@DropSetViewHolder.onReduceValue()
                }
            } else {
                findViewById<ImageView>(R.id.kgExpandBtn).makeVisible()
                findViewById<ConstraintLayout>(R.id.headerKgContainer).setOnSingleClickListener {
                    onAddOrSelectKG(findViewById<ImageView>(R.id.kgExpandBtn))
                }

                findViewById<ConstraintLayout>(R.id.kgContainer).setOnSingleClickListener {
                    onEditKg?.invoke()
                }

                findViewById<ImageView>(R.id.addSetBtn).makeGone()
                findViewById<ImageView>(R.id.reduceSetIcon).makeGone()
                findViewById<ImageView>(R.id.reduceSetBtn).makeGone()
            }

        }
    }

    /**
     * A drop is added only below six. At valueCount 6 an error toast shows and the set stays
     * unchanged. At 5 a value is added and update redraws the row.
     */
    private fun onAddValue() {
        if (set.valueCount() >= 6) {
            Helper.showErrorToast(itemView.context, "The maximum is 6 drops")
            return
        }
        set.addValue()
        update()
    }

    /**
     * A drop is removed only above two. At valueCount 2 the toast shows and nothing changes. At 3
     * one value is removed and update redraws the row.
     */
    private fun onReduceValue() {
        if (set.valueCount() <= 2) {
            Helper.showErrorToast(itemView.context, "The minimum is 2 drops")
            return
        }
        set.reduceValue()
        update()
    }
}
