/*
 * Binds each running entry of a cardio program to a list row showing speed, incline, pace and
 * either time or distance. The holder sends delete and edit actions to CardioListAdapter callbacks
 * with the bound cardio. A long press starts a drag only while the entry is edited, and
 * applyDragging raises the card for the drag and lowers it afterwards. View type 0 yields this row
 * and any other type the shared edit controller row.
 */
package com.ralrotia.smartfitness.ui.customprograms.cardio.adapter

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.cardio.CardioProgram
import com.ralrotia.smartfitness.model.cardio.CardioType
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.model.cardio.activity.Running

import java.util.Locale

class RunningAdapter(program: CardioProgram, fragmentManager: FragmentManager, didUpdate: () -> Unit): CardioListAdapter<Running>(program, CardioType.RUNNING, fragmentManager, didUpdate) {

    inner class ViewHolder(view: View): CardioViewHolder<Running>(view) {

        /**
         * Built on first drag and reused, animating the card's elevation up to custom_4dp over 100
         * ms.
         */
        private val dragAnimator = lazy {
            ObjectAnimator.ofFloat(itemView.findViewById<CardView>(R.id.cardHolder), "cardElevation", Helper.dimension(R.dimen.custom_4dp)).apply {
                duration = 100
            }
        }

        init {

            itemView.findViewById<ImageButton>(R.id.deleteBtn).setOnSingleClickListener { onDelete(itemView.context, cardio) }

            // absoluteAdapterPosition is read at click time, so the position reflects any moves or
            // removals made since binding.
            itemView.findViewById<ImageButton>(R.id.editBtn).setOnSingleClickListener { onEdit(absoluteAdapterPosition, cardio) }

            itemView.findViewById<CardView>(R.id.cardHolder).setOnSingleClickListener { onEdit(absoluteAdapterPosition, cardio) }

            // Dragging is only possible while the item is in edit mode
            itemView.findViewById<CardView>(R.id.cardHolder).setOnLongClickListener {

                if (cardio.isEdited) {
                    requestDrag(this)
                }

                // Returning isEdited consumes the long press only when a drag was requested;
                // otherwise the event passes on.
                cardio.isEdited

            }
        }

        override fun update() {

            // Locale.UK keeps a dot as decimal separator on any device, so a speed of 8 shows as
            // "8.0".
            itemView.findViewById<TextView>(R.id.textViewSpeed).text = String.format(Locale.UK, "%.1f", cardio.speed)
            itemView.findViewById<TextView>(R.id.textViewIncline).text = String.format(Locale.UK, "%.1f", cardio.incline)
            itemView.findViewById<TextView>(R.id.textViewPace).text = cardio.paceSeconds.timeText()

            // Only one of time or distance is shown, with a matching icon; a distance of 5 shows
            // as "5.00".
            when (cardio.valueType) {
                Cardio.ValueType.TIME -> {
                    itemView.findViewById<ImageView>(R.id.imageViewTimeDistanceIcon).setImageResource(R.drawable.icon_clock)
                    itemView.findViewById<TextView>(R.id.textViewTimeDistance).text = cardio.time.timeText()
                }
                Cardio.ValueType.DISTANCE -> {
                    itemView.findViewById<ImageView>(R.id.imageViewTimeDistanceIcon).setImageResource(R.drawable.icon_destinations)
                    itemView.findViewById<TextView>(R.id.textViewTimeDistance).text = String.format(Locale.UK, "%.2f", cardio.distance)
                }
                else -> {}
            }
        }

        override fun applyDragging(isDragging: Boolean) {
            when (isDragging) {
                true -> dragAnimator.value.start()
                // Ending a drag sets the resting custom_2dp elevation at once rather than
                // animating back.
                false -> itemView.findViewById<CardView>(R.id.cardHolder).cardElevation = Helper.dimension(R.dimen.custom_2dp)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Type 0 must mean an entry row; every other value gets the edit controller layout.
        return when (viewType) {
            0 -> LayoutInflater.from(parent.context).inflate(R.layout.cardio_running_list_item, parent, false).let {
                ViewHolder(it)
            }
            else -> LayoutInflater.from(parent.context).inflate(R.layout.layout_cardio_list_controller, parent, false).let {
                CardioEditControllerViewHolder(it)
            }
        }

    }

}
