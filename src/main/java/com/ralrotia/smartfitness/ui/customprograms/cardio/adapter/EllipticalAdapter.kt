/*
 * Binds the elliptical entries of a CardioProgram to a RecyclerView, reusing the shared list logic
 * of CardioListAdapter with the ELLIPTICAL type. onCreateViewHolder chooses between an elliptical
 * row and the edit controller. Each row's ViewHolder wires its buttons to the inherited onDelete,
 * onEdit and requestDrag calls. It also writes the bound cardio's values in update, and raises or
 * lowers its card while applyDragging reports a drag.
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
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.cardio.CardioProgram
import com.ralrotia.smartfitness.model.cardio.CardioType
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.model.cardio.activity.Elliptical
import java.util.Locale

/**
 * The program, fragment manager and didUpdate callback are handed straight to the base class, and
 * this subclass adds only the view holders.
 */
class EllipticalAdapter(program: CardioProgram, fragmentManager: FragmentManager, didUpdate: () -> Unit) : CardioListAdapter<Elliptical>(program, CardioType.ELLIPTICAL, fragmentManager, didUpdate) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // view type 0 is a cardio item, anything else is the edit controller
        return if (viewType == 0) {
            val view = inflater.inflate(R.layout.cardio_elliptical_list_item, parent, false)

            ViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.layout_cardio_list_controller, parent, false)
            CardioEditControllerViewHolder(view)
        }
    }

    inner class ViewHolder(view: View) : CardioViewHolder<Elliptical>(view) {

        /**
         * Lazy, so the animator is built only on the first drag; it animates the card's elevation
         * up to custom_4dp over 100 ms, reaching the value through the "cardElevation" property
         * name.
         */
        private val dragAnimator by lazy {
            ObjectAnimator.ofFloat(itemView.findViewById<CardView>(R.id.cardHolder), "cardElevation", Helper.dimension(R.dimen.custom_4dp)).apply {
                duration = 100
            }
        }

        init {
            itemView.findViewById<ImageButton>(R.id.deleteBtn).setOnSingleClickListener {
                onDelete(itemView.context, cardio)
            }

            itemView.findViewById<ImageButton>(R.id.editBtn).setOnSingleClickListener {
                onEdit(absoluteAdapterPosition, cardio)
            }

            // Tapping anywhere on the card does the same as the edit button.
            itemView.findViewById<CardView>(R.id.cardHolder).setOnSingleClickListener {
                onEdit(absoluteAdapterPosition, cardio)
            }

            itemView.findViewById<CardView>(R.id.cardHolder).setOnLongClickListener {
                // dragging is only possible while the item is in edit mode
                if (cardio.isEdited) {
                    requestDrag(this)
                }

                // Returning isEdited marks the long press as handled only in edit mode, so outside
                // it the press is reported as not consumed.
                cardio.isEdited
            }
        }

        override fun update() {

            itemView.findViewById<TextView>(R.id.textViewResistance).text = cardio.resistance.toString()
            // Locale.UK fixes the decimal separator to a point whatever the device locale, and one
            // decimal is shown, so an incline of 3 reads as "3.0".
            itemView.findViewById<TextView>(R.id.textViewIncline).text = String.format(Locale.UK, "%.1f", cardio.incline)
            itemView.findViewById<TextView>(R.id.textViewSpm).text = "${cardio.spmFirst} - ${cardio.spmSecond}"


            when (cardio.valueType) {
                Cardio.ValueType.TIME -> {
                    itemView.findViewById<ImageView>(R.id.imageViewTimeDistanceIcon).setImageResource(R.drawable.icon_clock)
                    itemView.findViewById<TextView>(R.id.textViewTimeDistance).text = cardio.time.timeText()
                }
                Cardio.ValueType.DISTANCE -> {
                    itemView.findViewById<ImageView>(R.id.imageViewTimeDistanceIcon).setImageResource(R.drawable.icon_destinations)
                    itemView.findViewById<TextView>(R.id.textViewTimeDistance).text = String.format(Locale.UK, "%.2f", cardio.distance)
                }
                else -> Unit
            }


        }

        override fun applyDragging(isDragging: Boolean) {
            if (isDragging) {
                dragAnimator.start()
            } else {
                // Ending a drag sets the elevation back to custom_2dp at once rather than
                // animating it down.
                itemView.findViewById<CardView>(R.id.cardHolder).cardElevation = Helper.dimension(R.dimen.custom_2dp)
            }
        }
    }

}
