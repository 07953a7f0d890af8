/*
 * Shows the cardio types of a program as a row of icons and keeps exactly one type highlighted as
 * the current choice. bind picks the first entry's type and builds one model per entry, each
 * flagged selected when its type equals the current one. A click on a row makes that row's type
 * current and rebuilds and redraws every model. The new type is then passed to onChoose.
 */
package com.ralrotia.smartfitness.ui.programDetails.cardio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.cardio.CardioProgram
import com.ralrotia.smartfitness.model.cardio.CardioType
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import com.ralrotia.smartfitness.ui.common.base.SimpleRecyclerViewHolder
import com.ralrotia.smartfitness.ui.models.cardio.CardioTypeModel

class CardioTypeAdapter(val onChoose: (CardioType) -> Unit) : CustomRecyclerViewAdapter<CardioTypeModel, RecyclerView.ViewHolder>() {
    private lateinit var cardioProgram: CardioProgram
    private lateinit var currentActivityType: CardioType

    /**
     * Needs a program with at least one entry, since the initial choice is the first entry's type.
     */
    fun bind(cardioProgram: CardioProgram) {
        this.cardioProgram = cardioProgram
        this.currentActivityType = cardioProgram.first().cardioType
        update()
    }

    private fun update() {
         // If two entries share the current type, both are flagged selected.
         models = cardioProgram.map {
            CardioTypeModel(it.cardioType, it.cardioType == currentActivityType)
        }
    }

    inner class ViewHolder(view: View): SimpleRecyclerViewHolder<CardioTypeModel>(view) {
        init {
            // The listener is set once for each holder and reads model only when clicked, so it
            // uses whichever model was bound last.
            itemView.apply {
                // Selecting a type rebuilds the list so only the chosen type is highlighted
                setOnSingleClickListener {
                    currentActivityType = model.cardioType
                    this@CardioTypeAdapter.update()
                    // Every row is redrawn because clicking one row can turn off the highlight on
                    // any other row.
                    notifyDataSetChanged()
                    onChoose(currentActivityType)
                }
            }
        }

        override fun update() {
            super.update()

            itemView.apply {
                findViewById<ImageView>(R.id.favoriteIconView).setImageResource(model.cardioType.imageResId())

                if (model.isSelected) {
                    findViewById<ConstraintLayout>(R.id.container).setBackgroundResource(R.drawable.selected_blue_border_rounded_background)
                } else {
                    // Clearing the background in this branch is needed because a recycled holder
                    // may still show the highlight from a row it displayed earlier.
                    findViewById<ConstraintLayout>(R.id.container).setBackgroundResource(R.color.transparent)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.program_detail_cardio_type_list_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return models.size
    }

    /**
     * The cast holds because onCreateViewHolder only creates ViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(models[position])
    }
}
