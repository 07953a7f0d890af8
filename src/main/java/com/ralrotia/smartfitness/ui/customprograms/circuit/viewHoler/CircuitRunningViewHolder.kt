/*
 * Binds one running entry of a circuit round list to its row view and sends the row's taps back to
 * the adapter. The init block wires the drag handle, the delete button and the five value
 * containers to the adapter's drag, delete and edit callbacks. update fills speed, incline, pace
 * and either time or distance from the model's cardio. applyIsEditable shows or hides the edit
 * controls from the adapter's editable flag, and applyDragging raises the card while it moves.
 */
package com.ralrotia.smartfitness.ui.customprograms.circuit.viewHoler

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.dpToPx
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.model.cardio.activity.Running
import com.ralrotia.smartfitness.ui.customprograms.circuit.CircuitRoundListAdapter

import java.util.Locale

class CircuitRunningViewHolder(view: View, adapter: CircuitRoundListAdapter) : BaseCircuitListViewHolder(view, adapter) {
    /**
     * Re-read and cast on every access, so it follows the current model, and the cast throws
     * ClassCastException if the circuit's cardio is not a Running.
     */
    private val cardio: Running
        get() = model.circuit.cardio as Running

    init {
        itemView.findViewById<ImageView>(R.id.dragBtn).setOnLongClickListener {
            adapter.requestDrag(this)
            // Returning true marks the long press as consumed, so no other long-click handling
            // runs after the drag starts.
            true
        }

        itemView.findViewById<ImageView>(R.id.deleteBtn).setOnSingleClickListener {
            adapter.onDeleteCircuit(model)
        }

        // All five value containers lead to the same edit callback; a tap anywhere on a value
        // opens editing for the whole circuit entry.
        itemView.findViewById<ConstraintLayout>(R.id.timeContainer).setOnSingleClickListener {
            adapter.onEdit(model)
        }

        itemView.findViewById<ConstraintLayout>(R.id.distanceContainer).setOnSingleClickListener {
            adapter.onEdit(model)
        }

        itemView.findViewById<ConstraintLayout>(R.id.speedContainer).setOnSingleClickListener {
            adapter.onEdit(model)
        }

        itemView.findViewById<ConstraintLayout>(R.id.inclineContainer).setOnSingleClickListener {
            adapter.onEdit(model)
        }

        itemView.findViewById<ConstraintLayout>(R.id.paceContainer).setOnSingleClickListener {
            adapter.onEdit(model)
        }
    }

    override fun update() {
        // The base binding runs first, then the running-specific fields are written over it.
        super.update()
        // Locale.UK pins the decimal point regardless of device locale, so a speed of 8 shows as
        // "8.0", never "8,0".
        itemView.findViewById<TextView>(R.id.speedPickerValueView).text = String.format(Locale.UK, "%.1f", cardio.speed)
        itemView.findViewById<TextView>(R.id.inclinePickerValueView).text = String.format(Locale.UK, "%.1f", cardio.incline)
        itemView.findViewById<TextView>(R.id.pacePickerValueView).text = cardio.paceSeconds.timeText()

        // Only one of time or distance is shown. For any other value type, neither container's
        // visibility nor its text is changed here.
        when (cardio.valueType) {
            Cardio.ValueType.TIME -> {
                itemView.findViewById<ConstraintLayout>(R.id.timeContainer).makeVisible()
                itemView.findViewById<ConstraintLayout>(R.id.distanceContainer).makeGone()

                itemView.findViewById<TextView>(R.id.timePickerValueView).text = cardio.time.timeText()
            }
            Cardio.ValueType.DISTANCE -> {
                itemView.findViewById<ConstraintLayout>(R.id.timeContainer).makeGone()
                itemView.findViewById<ConstraintLayout>(R.id.distanceContainer).makeVisible()

                // Distance keeps two decimals, so 5 is shown as "5.00".
                itemView.findViewById<TextView>(R.id.distancePickerValueView).text = String.format(Locale.UK, "%.2f", cardio.distance)
            }
            else -> {}
        }

    }

    override fun applyIsEditable() {
        super.applyIsEditable()

        if (this.adapter.isEditable) {
            itemView.findViewById<ConstraintLayout>(R.id.editControlContainer).makeVisible()

            itemView.findViewById<ImageView>(R.id.timePickerIconView).makeVisible()
            itemView.findViewById<ImageView>(R.id.distancePickerIconView).makeVisible()
            itemView.findViewById<ImageView>(R.id.distanceDropDownIcon).makeVisible()

            itemView.findViewById<ImageView>(R.id.speedPickerIconView).makeVisible()
            itemView.findViewById<ImageView>(R.id.inclinePickerIconView).makeVisible()
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.editControlContainer).makeGone()

            itemView.findViewById<ImageView>(R.id.timePickerIconView).makeGone()
            itemView.findViewById<ImageView>(R.id.distancePickerIconView).makeGone()
            itemView.findViewById<ImageView>(R.id.distanceDropDownIcon).makeGone()

            itemView.findViewById<ImageView>(R.id.speedPickerIconView).makeGone()
            itemView.findViewById<ImageView>(R.id.inclinePickerIconView).makeGone()
            itemView.findViewById<ImageView>(R.id.pacePickerIconView).makeGone()
        }
    }

    override fun applyDragging(isDragging: Boolean) {
        // While dragging, the card gets a 4 dp elevation converted to pixels, because
        // cardElevation is set in pixels. Otherwise it lies flat at 0.
        itemView.findViewById<CardView>(R.id.cardHolder).cardElevation = if (isDragging) 4.dpToPx().toFloat() else 0.0F
    }
}
