/*
 * Shows the rowing-machine entries of a cardio program as list rows, with a separate
 * edit-controller row. onCreateViewHolder picks the layout from the view type. Each item row sends
 * delete, edit and card taps to the inherited onDelete and onEdit handlers. A long press starts a
 * drag only while the entry is being edited, and the card is raised while it is dragged. update
 * copies the bound cardio's values into the row's views.
 */
package com.ralrotia.smartfitness.ui.customprograms.cardio.adapter

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.cardio.CardioProgram
import com.ralrotia.smartfitness.model.cardio.CardioType
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.model.cardio.activity.RowingMachine

import kotlinx.android.synthetic.main.cardio_rowing_machine_list_item.view.*

import java.util.Locale

class RowingMachineAdapter(
    program: CardioProgram,
    fragmentManager: FragmentManager,
    didUpdate: () -> Unit
) :
    CardioListAdapter<RowingMachine>(program, CardioType.ROWING_MACHINE, fragmentManager, didUpdate) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 gets a rowing-machine item row, and any other value gets the edit-controller
        // row.
        return if (viewType == 0) {
            ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.cardio_rowing_machine_list_item, parent, false)
            )
        } else {
            CardioEditControllerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_cardio_list_controller, parent, false)
            )
        }
    }

    inner class ViewHolder(view: View) :
        CardioViewHolder<RowingMachine>(view) {

        /**
         * The animator is built lazily on the first drag and then reused. It animates
         * cardElevation from its current value up to custom_4dp over 100 ms.
         */
        private val dragAnimator: ObjectAnimator by lazy {
            ObjectAnimator.ofFloat(
                itemView.cardHolder,
                "cardElevation",
                Helper.dimension(R.dimen.custom_4dp)
            ).apply {
                duration = 100
            }
        }

        init {

            /// Handling Logic for Delete Button
            view.deleteBtn.setOnSingleClickListener {
                onDelete(itemView.context, cardio)
            }

            /// Handling Logic for Edit Button
            view.editBtn.setOnSingleClickListener {
                // The position is read when the tap happens, so it reflects any earlier moves in
                // the list.
                onEdit(absoluteAdapterPosition, cardio)
            }

            /// Handling Logic for Card Click
            view.cardHolder.setOnSingleClickListener {
                onEdit(absoluteAdapterPosition, cardio)
            }

            /// Handling Logic for Long Pressed Item
            view.cardHolder.setOnLongClickListener {
                // Returning isEdited tells Android whether the long click was consumed. When the
                // entry is not being edited, this returns false and no drag starts.
                if (cardio.isEdited) requestDrag(this)
                cardio.isEdited
            }

        }

        /**
         * Value types other than TIME and DISTANCE leave the icon and time/distance text
         * unchanged, so a recycled row can keep what it showed before.
         */
        override fun update() {
            itemView.textViewIntensity.text = itemView.context.getString(cardio.intensity.intensityRes)
            itemView.textViewPace.text = cardio.paceSeconds.timeText()
            // Shows the strokes-per-minute range as first and second, for example 24 and 28 become
            // "24 - 28".
            itemView.textViewSpm.text = "${cardio.spmFirst} - ${cardio.spmSecond}"

            /// Setup Time/ Distance Value
            when (cardio.valueType) {
                Cardio.ValueType.TIME -> {
                    itemView.imageViewTimeDistanceIcon.setImageResource(R.drawable.icon_clock)
                    itemView.textViewTimeDistance.text = cardio.time.timeText()
                }
                Cardio.ValueType.DISTANCE -> {
                    itemView.imageViewTimeDistanceIcon.setImageResource(R.drawable.icon_destinations)
                    // Locale.UK forces a dot as the decimal separator and two decimals, so a
                    // distance of 2.5 shows as "2.50".
                    itemView.textViewTimeDistance.text = String.format(Locale.UK, "%.2f", cardio.distance)
                }
                else -> {}
            }
        }

        override fun applyDragging(isDragging: Boolean) {
            // On release, the elevation is set straight back to custom_2dp without animating.
            if (isDragging) dragAnimator.start()
            else itemView.cardHolder.cardElevation = Helper.dimension(R.dimen.custom_2dp)
        }

    }
}
