/*
 * RecyclerView adapter over a fixed list of six cardio types. The editor calls update with the
 * type it shows, which stores that type and rebinds every row. bind frames the selected type and
 * sets each row's dot from cardioProgram.hasType. A click calls onSelect with the row's type, but
 * the adapter never changes the selection itself, so the frame moves only when the caller calls
 * update.
 */
package com.ralrotia.smartfitness.ui.customprograms.cardio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeVisibleOrInvisible
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.cardio.CardioProgram
import com.ralrotia.smartfitness.model.cardio.CardioType

/**
 * Horizontal chooser of the cardio types the editor can build: the type shown below is framed,
 * and a dot marks every type the program already holds activities of. The program is read on
 * every update, so additions and deletions show up at once.
 */
class CardioTypeListAdapter(
    private val cardioProgram: CardioProgram,
    private val onSelect: (CardioType) -> Unit
) : RecyclerView.Adapter<CardioTypeListAdapter.ViewHolder>() {

    // Jumping rope has no editor list, so it is not offered here.
    private val cardioTypes = listOf(
        CardioType.RUNNING,
        CardioType.CYCLING,
        CardioType.ELLIPTICAL,
        CardioType.ROWING_MACHINE,
        CardioType.SWIMMING,
        CardioType.STAIR_CLIMBING
    )

    /**
     * null until the first update, so at first no row is framed.
     */
    private var selectedType: CardioType? = null

    fun update(selected: CardioType) {
        selectedType = selected
        // A full refresh, because the old and new selected rows and any row's dot may have
        // changed.
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set on every bind. The click listener, created once in init, reads it, so a recycled
         * holder reports the type it currently shows.
         */
        private lateinit var cardioType: CardioType

        init {
            itemView.setOnSingleClickListener { onSelect(cardioType) }
        }

        fun bind(cardioType: CardioType) {
            this.cardioType = cardioType
            itemView.findViewById<ImageView>(R.id.iconView).setImageResource(cardioType.imageResId())
            itemView.findViewById<TextView>(R.id.titleView).text = cardioType.shortTitle(itemView.context)

            val isSelected = cardioType == selectedType
            // Unselected rows get a transparent color resource as their background, which also
            // clears the frame left on a recycled row.
            itemView.findViewById<ConstraintLayout>(R.id.container).setBackgroundResource(
                if (isSelected) R.drawable.selected_blue_border_rounded_background else R.color.transparent
            )
            // The dot marks types that already have activities, selected or not.
            itemView.findViewById<View>(R.id.activatedIndicator).makeVisibleOrInvisible(cardioProgram.hasType(cardioType))
            // isSelected lets state-list drawables and colors in the row layout follow the
            // selection.
            itemView.isSelected = isSelected
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.cardio_type_list_item, parent, false)
        )
    }

    override fun getItemCount(): Int = cardioTypes.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(cardioTypes[position])
    }
}
