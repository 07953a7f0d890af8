/*
 * Binds a percent set to the shared horizontal row by mapping the base hooks for rm, time, kg and
 * percent onto the PercentSet's fields. The rm field holds either a rep value or a time text, and
 * resolveLayout uses that text to decide whether the rm container or the time container is
 * visible. Each update method writes to the set first and then calls its apply method, which reads
 * the set again to redraw the matching picker. When isKgOnly is true, resolveLayout leaves the
 * rm/time and percent containers as they are, and applyPercent writes nothing.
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
import com.ralrotia.smartfitness.model.resistance.set.PercentSet
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet

class PercentSetViewHolder(programType: ProgramType, resistance: Resistance, isKgOnly: Boolean, view: View) : BaseHorizontalViewHolder<PercentSet>(programType, resistance, isKgOnly, view) {
    override fun resolveLayout() {
        super.resolveLayout()

        // The rm/time choice and the percent container are resolved only in the full, not kg-only,
        // layout.
        if (!isKgOnly) {
            showTime(rm().isTimeText())
            itemView.findViewById<ConstraintLayout>(R.id.percentContainer).makeVisible()
        }
    }

    override fun rm(): String {
        return set.rm
    }

    override fun updateRm(rm: String) {
        set.rm = rm
        applyRm()
    }

    override fun applyRm() {
        val context = itemView.context
        // The shown text comes from the set's repText, not from the raw rm string.
        itemView.findViewById<View>(R.id.rmPicker).findViewById<TextView>(R.id.valueView).text = set.repText(context)
    }

    override fun time(): String {
        // A numeric rm means no time has been entered, so the time picker starts at "00:00";
        // otherwise rm already holds the time text.
        return if (rm().isNumber()) "00:00" else set.rm
    }

    override fun showTime(flag: Boolean) {
        if (flag) {
            itemView.findViewById<ConstraintLayout>(R.id.rmContainer).makeGone()
            itemView.findViewById<ConstraintLayout>(R.id.timeContainer).makeVisible()
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.rmContainer).makeVisible()
            itemView.findViewById<ConstraintLayout>(R.id.timeContainer).makeGone()
        }
    }

    override fun updateTime(time: String) {
        // The time is stored in the same rm field, so it replaces any rep value.
        set.rm = time
        applyTime()
    }

    override fun applyTime() {
        itemView.findViewById<View>(R.id.timePicker).findViewById<TextView>(R.id.valueView).text = set.rm
    }

    override fun kg(): Double {
        return set.kg()
    }

    override fun updateKg(kg: Double) {
        // The weight is stored at index 0 of the set, and kg() reads it back for display.
        set.updateKg(0, kg)
        applyKg()
    }

    override fun applyKg() {
        val kg = kg()
        if (ResistanceSet.isPlaceHolderKg(kg)) {
            itemView.findViewById<View>(R.id.kgPicker).findViewById<TextView>(R.id.valueView).text = "0.0"
        } else {
            itemView.findViewById<View>(R.id.kgPicker).findViewById<TextView>(R.id.valueView).text = kg.toString()
        }
    }

    override fun percent(): Int {
        return set.percent
    }

    override fun updatePercent(percent: Int) {
        set.percent = percent
        applyPercent()
    }

    override fun applyPercent() {
        // In kg-only mode the percent picker text is left unchanged.
        if (isKgOnly) {
            return
        }
        itemView.findViewById<View>(R.id.percentPicker).findViewById<TextView>(R.id.valueView).text = "${set.percent}%"
    }
}
