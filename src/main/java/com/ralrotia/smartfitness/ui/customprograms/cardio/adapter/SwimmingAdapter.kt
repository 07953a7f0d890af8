/*
 * Shows the swimming entries of a cardio program as RecyclerView rows on top of the generic
 * CardioListAdapter, which receives the program, the SWIMMING type, the fragment manager and the
 * update callback. onCreateViewHolder builds either a swimming card or an edit-controller row.
 * Each card holder sends its delete, edit and long-press actions to the inherited onDelete, onEdit
 * and requestDrag. It fills its views in update() and changes its card elevation through
 * applyDragging. A long press can start a drag only while the bound entry's isEdited flag is set.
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
import com.ralrotia.smartfitness.model.cardio.activity.Swimming

import java.util.Locale

class SwimmingAdapter(
    program: CardioProgram,
    fragmentManager: FragmentManager,
    didUpdate: () -> Unit
) : CardioListAdapter<Swimming>(program, CardioType.SWIMMING, fragmentManager, didUpdate) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 gives a swimming card. Which positions get which view type is decided
        // outside this method.
        return when (viewType) {
            0 -> {
                val view =
                    LayoutInflater
                        .from(
                            parent.context
                        )
                        .inflate(
                            R.layout.cardio_swimming_list_item,
                            parent,
                            false
                        )
                ViewHolder(view)
            }

            // Every other view type is the edit controller row
            else -> {
                val view =
                    LayoutInflater
                        .from(
                            parent.context
                        )
                        .inflate(
                            R.layout.layout_cardio_list_controller,
                            parent,
                            false
                        )
                CardioEditControllerViewHolder(view)
            }
        }
    }

    inner class ViewHolder(view: View) : CardioListAdapter.CardioViewHolder<Swimming>(view) {

        /**
         * Built lazily, so the card lookup and the animator are made once per holder, on first
         * use. With a single target value, ObjectAnimator starts from the card's current elevation
         * and rises to the 4dp dimension over 100 ms.
         */
        private val dragAnimator: ObjectAnimator by lazy {
            ObjectAnimator.ofFloat(itemView.findViewById<CardView>(R.id.cardHolder), "cardElevation", Helper.dimension(R.dimen.custom_4dp)).apply {
                duration = 100
            }
        }

        init {
            with(itemView) {
                findViewById<ImageButton>(R.id.deleteBtn).setOnSingleClickListener { onDelete(context, cardio) }
                // absoluteAdapterPosition is read when the click happens, not when the holder is
                // created, so a recycled or moved row reports its current position.
                findViewById<ImageButton>(R.id.editBtn).setOnSingleClickListener { onEdit(absoluteAdapterPosition, cardio) }
                findViewById<CardView>(R.id.cardHolder).setOnSingleClickListener { onEdit(absoluteAdapterPosition, cardio) }
                // The lambda's return value tells Android whether the long click was consumed.
                // When isEdited is false the press is not consumed and no drag is requested.
                findViewById<CardView>(R.id.cardHolder).setOnLongClickListener {
                    if (cardio.isEdited) {
                        requestDrag(this@ViewHolder)
                    }
                    cardio.isEdited
                }
            }
        }

        override fun update() {
            with(itemView) {
                findViewById<TextView>(R.id.textViewIntensity).text = context.getString(cardio.intensity.swimmingIntensityRes)
                findViewById<TextView>(R.id.textViewExercise).text = context.getString(cardio.exercise.swimmingExerciseRes)
                findViewById<TextView>(R.id.textViewStyle).text = context.getString(cardio.style.styleRes)

                // Only TIME and DISTANCE set the icon and the value text. Any other value type
                // leaves these views as the recycled row last showed them.
                when (cardio.valueType) {
                    Cardio.ValueType.TIME -> {
                        findViewById<ImageView>(R.id.imageViewTimeDistanceIcon).setImageResource(R.drawable.icon_clock)
                        findViewById<TextView>(R.id.textViewTimeDistance).text = cardio.time.timeText()
                    }
                    Cardio.ValueType.DISTANCE -> {
                        findViewById<ImageView>(R.id.imageViewTimeDistanceIcon).setImageResource(R.drawable.icon_destinations)
                        // Locale.UK keeps a dot as the decimal separator on every device, so a
                        // distance of 1.5 shows as "1.50".
                        findViewById<TextView>(R.id.textViewTimeDistance).text = String.format(Locale.UK, "%.2f", cardio.distance)

                    }
                    else -> {}
                }

            }
        }

        /**
         * Starting a drag animates the card up to the 4dp elevation. Ending it sets the elevation
         * straight to the 2dp dimension, with no animation back down.
         */
        override fun applyDragging(isDragging: Boolean) {
            if (isDragging) {
                dragAnimator.start()
            } else {
                itemView.findViewById<CardView>(R.id.cardHolder).cardElevation = Helper.dimension(R.dimen.custom_2dp)
            }
        }
    }
}
