/*
 * Binds each stair climbing entry of a cardio program to a list row showing resistance, steps, a
 * steps-per-minute range and time. Delete and edit taps go to CardioListAdapter callbacks with the
 * bound cardio. A long press starts a drag only in edit mode, and applyDragging animates the card
 * up for the drag and resets it afterwards. View type 0 yields this row, any other the edit
 * controller row.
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
import com.ralrotia.smartfitness.model.cardio.activity.StairClimbing

class StairClimbingAdapter(program: CardioProgram, fragmentManager: FragmentManager, didUpdate: () -> Unit): CardioListAdapter<StairClimbing>(program, CardioType.STAIR_CLIMBING, fragmentManager, didUpdate) {

    inner class ViewHolder(view: View): CardioViewHolder<StairClimbing>(view) {

        /**
         * Created on first drag and reused, lifting the card to custom_4dp elevation over 100 ms.
         */
        private val dragAnimator = lazy {
            ObjectAnimator.ofFloat(itemView.findViewById<CardView>(R.id.cardHolder), "cardElevation", Helper.dimension(R.dimen.custom_4dp)).apply {
                duration = 100
            }
        }

        init {

            itemView.findViewById<ImageButton>(R.id.deleteBtn).setOnSingleClickListener { onDelete(itemView.context, cardio) }

            // The position is taken when tapped, not when bound, so it stays current after
            // reordering.
            itemView.findViewById<ImageButton>(R.id.editBtn).setOnSingleClickListener { onEdit(absoluteAdapterPosition, cardio) }

            itemView.findViewById<CardView>(R.id.cardHolder).setOnSingleClickListener { onEdit(absoluteAdapterPosition, cardio) }

            // Dragging is only possible while the item is in edit mode
            itemView.findViewById<CardView>(R.id.cardHolder).setOnLongClickListener {

                if (cardio.isEdited) {
                    requestDrag(this)
                }

                // True consumes the long press only when dragging was requested for an edited
                // entry.
                cardio.isEdited

            }
        }

        override fun update() {

            itemView.findViewById<TextView>(R.id.textViewResistance).text = cardio.resistance.toString()
            itemView.findViewById<TextView>(R.id.textViewSteps).text = cardio.steps.toString()
            // Shows the range as two numbers joined by a dash, so 60 and 80 give "60 - 80".
            itemView.findViewById<TextView>(R.id.textViewSpm).text = "${cardio.spmFirst} - ${cardio.spmSecond}"
            // Always the clock icon, since this row shows time and never distance.
            itemView.findViewById<ImageView>(R.id.imageViewTimeDistanceIcon).setImageResource(R.drawable.icon_clock)
            itemView.findViewById<TextView>(R.id.textViewTimeDistance).text = cardio.time.timeText()
        }

        override fun applyDragging(isDragging: Boolean) {
            when (isDragging) {
                true -> dragAnimator.value.start()
                // Dropping resets elevation straight to custom_2dp with no animation.
                false -> itemView.findViewById<CardView>(R.id.cardHolder).cardElevation = Helper.dimension(R.dimen.custom_2dp)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Type 0 must mean an entry row; any other value inflates the shared controller layout.
        return when (viewType) {
            0 -> LayoutInflater.from(parent.context).inflate(R.layout.cardio_stair_climbing_list_item, parent, false).let {
                ViewHolder(it)
            }
            else -> LayoutInflater.from(parent.context).inflate(R.layout.layout_cardio_list_controller, parent, false).let {
                CardioEditControllerViewHolder(it)
            }
        }
    }

}
