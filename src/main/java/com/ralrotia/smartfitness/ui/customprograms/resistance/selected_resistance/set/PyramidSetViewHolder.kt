/*
 * Binds one pyramid resistance set into a list row, using the same base-class data as the percent
 * row but showing reps instead of a percent column. update() hides the header on every set after
 * the first and drops the rest-time block on the final set of a multi-set list. Construction wires
 * the row and rest-time taps, then applies the editable flag once to the kg controls.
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
import com.ralrotia.smartfitness.model.resistance.set.PyramidSet

class PyramidSetViewHolder(fragmentManager: FragmentManager, isEditable: Boolean, view: View) : ResistanceSetViewHolder<PyramidSet>(fragmentManager, isEditable, view) {
    override fun update() {
        // Any nonzero setIndex hides the header, leaving the column titles on index 0 only.
        if (model.setIndex != 0) {
            itemView.findViewById<ConstraintLayout>(R.id.header).makeGone()
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.header).makeVisible()
        }
        itemView.findViewById<TextView>(R.id.setsView).text = set.set.toString()
        itemView.findViewById<TextView>(R.id.repsView).text = set.repText(itemView.context)
        // A count of 0 or 1 gives the plain Kg title. With two or more columns, kgIndex 0 shows
        // the uppercased string with 1 appended.
        if (resistance.kgCount() <= 1) {
            itemView.findViewById<TextView>(R.id.headerKgTitleView).text = Helper.string(itemView.context, R.string.Kg)
        } else {
            val towText = Helper.string(itemView.context, R.string.Kg).uppercase() + (resistance.kgIndex() + 1)
            itemView.findViewById<TextView>(R.id.headerKgTitleView).text = towText
        }
        // The kg text is set as spannable so styled runs from kgText survive.
        itemView.findViewById<TextView>(R.id.kgsView).setText(set.kgText(itemView.context), TextView.BufferType.SPANNABLE)

        // No rest time after the last set
        if (model.setIndex > 0 && model.setIndex >= model.setCount - 1) {
            itemView.findViewById<ConstraintLayout>(R.id.restTimeContainer).makeGone()
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.restTimeContainer).makeVisible()
            itemView.findViewById<ConstraintLayout>(R.id.restTimeContainer).findViewById<TextView>(R.id.restDurationView).text =  set.restTime.timeText()
        }
    }

    /**
     * The kg expand icon and its tap handlers are set up only when isEditable is false. When it is
     * true the icon is just hidden.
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
     * The rest-time container gets its tap handler whether or not it is visible later in update().
     */
    init {
        itemView.setOnSingleClickListener { onEdit?.invoke() }
        itemView.findViewById<ConstraintLayout>(R.id.restTimeContainer).setOnSingleClickListener { onEditRestDuration() }
        applyIsEditable()
    }
}
