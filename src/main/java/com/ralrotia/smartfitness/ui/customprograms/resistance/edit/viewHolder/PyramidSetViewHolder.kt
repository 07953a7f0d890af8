/*
 * Binds a pyramid set to the shared horizontal row by mapping the base hooks for rep, time and kg
 * onto the PyramidSet. The rep field holds either a rep value or a time text, and resolveLayout
 * shows the rep or time container depending on which one it holds. Each update method writes to
 * the set first and then calls its apply method, which reads the set again to redraw the picker.
 * In kg-only mode, showTime leaves both containers unchanged.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.edit.viewHolder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.isNumber
import com.ralrotia.smartfitness.extensions.isTimeText
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.set.PyramidSet
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet

class PyramidSetViewHolder(programType: ProgramType, resistance: Resistance, isKgOnly: Boolean, view: View) : BaseHorizontalViewHolder<PyramidSet>(programType, resistance, isKgOnly, view) {
    override fun resolveLayout() {
        super.resolveLayout()

        if (!isKgOnly) {
            // The current rep text decides whether the time picker or the rep picker is shown.
            showTime(rep().isTimeText())
        }
    }

    override fun rep(): String {
        return set.rep
    }

    override fun updateRep(rep: String) {
        set.rep = rep
        applyRep()
    }

    override fun applyRep() {
        val context = itemView.context
        // The label comes from the set's repText, not the raw rep string.
        itemView.findViewById<View>(R.id.repPicker).findViewById<TextView>(R.id.valueView).text = set.repText(context)
    }

    override fun time(): String {
        // A numeric rep means no time has been entered, so the time picker starts at "00:00".
        return if (rep().isNumber()) "00:00" else set.rep
    }

    override fun showTime(flag: Boolean) {
        // This guard also covers callers other than resolveLayout, which already checks isKgOnly.
        if (isKgOnly) {
            return
        }

        if (flag) {
            itemView.findViewById<ConstraintLayout>(R.id.repContainer).makeGone()
            itemView.findViewById<ConstraintLayout>(R.id.timeContainer).makeVisible()
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.repContainer).makeVisible()
            itemView.findViewById<ConstraintLayout>(R.id.timeContainer).makeGone()
        }
    }

    override fun updateTime(time: String) {
        // The time overwrites the rep field, so the set then holds a time instead of a rep count.
        set.rep = time
        applyTime()
    }

    override fun applyTime() {
        itemView.findViewById<View>(R.id.timePicker).findViewById<TextView>(R.id.valueView).text = set.rep
    }

    override fun kg(): Double {
        return set.kg()
    }

    override fun updateKg(kg: Double) {
        // The weight is stored at index 0 of the set, and kg() reads it back.
        set.updateKg(0, kg)
        applyKg()
    }

    override fun applyKg() {
        val kg = kg()

        // Placeholder weights are shown as "0.0" rather than their stored number.
        if (ResistanceSet.isPlaceHolderKg(kg)) {
            itemView.findViewById<View>(R.id.kgPicker).findViewById<TextView>(R.id.valueView).text = "0.0"
        } else {
            itemView.findViewById<View>(R.id.kgPicker).findViewById<TextView>(R.id.valueView).text = kg.toString()
        }
    }
}
