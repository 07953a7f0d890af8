/*
 * Binds one percent-based resistance set into a list row. update() reads the set, its position
 * (model.setIndex and model.setCount) and the resistance's kg columns from the
 * ResistanceSetViewHolder base, fills the text views and shows or hides the header and rest-time
 * parts. The init block wires the row and rest-time clicks, then calls applyIsEditable once so the
 * kg controls follow the flag given at construction.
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
import com.ralrotia.smartfitness.model.resistance.set.PercentSet

class PercentSetViewHolder(fragmentManager: FragmentManager, isEditable: Boolean, view: View) : ResistanceSetViewHolder<PercentSet>(fragmentManager, isEditable, view) {
    override fun update() {
        // Only the first set (index 0) shows the column header, so the sets read as one table with
        // a single title row.
        if (model.setIndex != 0) {
            itemView.findViewById<ConstraintLayout>(R.id.header).makeGone()
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.header).makeVisible()
        }
        itemView.findViewById<TextView>(R.id.setsView).text = set.set.toString()
        itemView.findViewById<TextView>(R.id.rmView).text = set.repText(itemView.context)
        // With more than one kg column the title is numbered from 1: kgIndex 1 gives the
        // uppercased Kg string followed by 2.
        if (resistance.kgCount() <= 1) {
            itemView.findViewById<TextView>(R.id.headerKgTitleView).text = Helper.string(itemView.context, R.string.Kg)
        } else {
            val towText = Helper.string(itemView.context, R.string.Kg).uppercase() + (resistance.kgIndex() + 1)
            itemView.findViewById<TextView>(R.id.headerKgTitleView).text = towText
        }
        // SPANNABLE keeps any styling spans that kgText returns.
        itemView.findViewById<TextView>(R.id.kgsView).setText(set.kgText(itemView.context), TextView.BufferType.SPANNABLE)
        // The percent gets a sign appended, so 75 shows as 75%.
        itemView.findViewById<TextView>(R.id.percentView).text = set.percent.toString() + "%"

        // No rest time after the last set
        if (model.setIndex > 0 && model.setIndex >= model.setCount - 1) {
            itemView.findViewById<ConstraintLayout>(R.id.restTimeContainer).makeGone()
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.restTimeContainer).makeVisible()
            itemView.findViewById<ConstraintLayout>(R.id.restTimeContainer).findViewById<TextView>(R.id.restDurationView).text =  set.restTime.timeText()
        }
    }

    /**
     * When isEditable is true the expand icon is hidden and no kg handlers are attached. Otherwise
     * the icon shows, and the header and kg cells get single-click handlers. This method never
     * removes handlers set earlier.
     */
    override fun applyIsEditable() {
        if (isEditable) {
            itemView.findViewById<ImageView>(R.id.kgExpandBtn).makeGone()
        } else {
            itemView.findViewById<ImageView>(R.id.kgExpandBtn).makeVisible()
            itemView.findViewById<ConstraintLayout>(R.id.headerKgContainer).setOnSingleClickListener { onAddOrSelectKG(itemView.findViewById<ImageView>(R.id.kgExpandBtn)) }
            itemView.findViewById<ConstraintLayout>(R.id.kgContainer).setOnSingleClickListener { onEditKg?.invoke() }
        }
    }

    /**
     * Runs after the base constructor. A tap on the row reaches onEdit only if that callback has
     * been set.
     */
    init {
        itemView.setOnSingleClickListener { onEdit?.invoke() }
        itemView.findViewById<ConstraintLayout>(R.id.restTimeContainer).setOnSingleClickListener { onEditRestDuration() }
        applyIsEditable()
    }
}
