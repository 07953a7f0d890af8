/*
 * Supplies RecyclerView rows for the cycling entries of a cardio program, building on
 * CardioListAdapter, which receives the program, the fragment manager and the update callback.
 * View type 0 gets a cycling card, and any other type gets the shared edit controller row. Each
 * card sends delete and edit taps to the base class's onDelete and onEdit, fills in resistance,
 * the RPM range and a time or distance value in update, and raises its elevation while it is
 * dragged.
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
import com.ralrotia.smartfitness.model.cardio.activity.Cycling
import kotlinx.android.synthetic.main.cardio_cycling_list_item.view.*
import java.util.Locale

class CyclingAdapter(program: CardioProgram, fragmentManager: FragmentManager, didUpdate: () -> Unit) :
    CardioListAdapter<Cycling>(cardioProgram = program, cardioType = CardioType.CYCLING, fragmentManager = fragmentManager, onUpdated = didUpdate) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            0 -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cardio_cycling_list_item, parent, false))
            else -> CardioEditControllerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_cardio_list_controller, parent, false))
        }
    }

    inner class ViewHolder(view: View) : CardioViewHolder<Cycling>(view) {

        /**
         * Lazy, so the animator is only built on the first drag and then reused; it animates the
         * card's elevation up to custom_4dp over 100 ms.
         */
        private val dragAnimator: ObjectAnimator by lazy {
            val animator = ObjectAnimator.ofFloat(itemView.cardHolder, "cardElevation", Helper.dimension(R.dimen.custom_4dp))
            animator.duration = 100
            animator
        }

        init {
            view.deleteBtn.setOnSingleClickListener { onDelete(view.context, cardio) }
            // absoluteAdapterPosition is read when the click happens, so it gives the row's
            // current position even after drags have reordered it.
            view.editBtn.setOnSingleClickListener { onEdit(absoluteAdapterPosition, cardio) }
            view.cardHolder.setOnSingleClickListener { onEdit(absoluteAdapterPosition, cardio) }
            // Long press starts dragging only while the item is in edit mode
            view.cardHolder.setOnLongClickListener { if (cardio.isEdited) requestDrag(this); cardio.isEdited }
        }

        override fun update() {
            itemView.textViewResistance.text = cardio.resistance.toString()
            // The RPM is shown as a range, for example 80 and 95 give "80 - 95".
            itemView.textViewRPM.text = "${cardio.rpmFirst} - ${cardio.rpmSecond}"

            // Only TIME and DISTANCE set the icon and the text; any other value type leaves
            // whatever the reused view already shows.
            when(cardio.valueType) {
                Cardio.ValueType.TIME -> {
                    itemView.imageViewTimeDistanceIcon.setImageResource(R.drawable.icon_clock)
                    itemView.textViewTimeDistance.text = cardio.time.timeText()
                }
                Cardio.ValueType.DISTANCE -> {
                    itemView.imageViewTimeDistanceIcon.setImageResource(R.drawable.icon_destinations)
                    // Locale.UK makes the decimal separator a dot, so a distance of 7.456 shows as
                    // "7.46" and 5.0 shows as "5.00".
                    itemView.textViewTimeDistance.text = String.format(Locale.UK, "%.2f", cardio.distance)
                }
                else -> {}
            }
        }

        override fun applyDragging(isDragging: Boolean) {
            // Ending a drag sets the elevation straight to custom_2dp and does not animate it back
            // down.
            if (isDragging) dragAnimator.start() else itemView.cardHolder.cardElevation = Helper.dimension(R.dimen.custom_2dp)
        }
    }
}
