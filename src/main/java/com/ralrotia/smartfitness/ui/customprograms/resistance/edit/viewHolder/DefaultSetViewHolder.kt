/*
 * Holder for a plain set whose single rep field holds either a rep count or a time text, plus one
 * weight. resolveLayout picks between the rep and time pickers from the current rep text, and the
 * update and apply pairs write into the set and refresh the matching picker's valueView. Weight
 * changes are stored at index 0 of the set.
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
import com.ralrotia.smartfitness.model.resistance.set.DefaultSet
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DefaultSetViewHolder(
    programType: ProgramType,
    resistance: Resistance,
    isKgOnly: Boolean,
    view: View
) :
    BaseHorizontalViewHolder<DefaultSet>(programType, resistance, isKgOnly, view) {

    override fun resolveLayout() {
        super.resolveLayout()

        // In kg-only mode neither rep nor time container is toggled here; showTime also returns
        // early in that mode.
        if (!isKgOnly) {
            showTime(set.rep.isTimeText())
        }
    }

    override fun rep() =
        set.rep

    override fun updateRep(rep: String) {
        set.rep = rep
        applyRep()
    }

    override fun applyRep() {
        itemView.findViewById<View>(R.id.repPicker)
            .findViewById<TextView>(R.id.valueView).text = set.repText(itemView.context)
    }

    /**
     * A numeric rep has no time, so the time picker starts at "00:00"; for example rep "12" gives
     * "00:00", while any other text such as "01:30" is returned as it stands.
     */
    override fun time(): String {
        return if (set.rep.isNumber()) "00:00" else set.rep
    }

    override fun showTime(show: Boolean) {
        if (isKgOnly) {
            return
        }

        if (show) {
            itemView.findViewById<ConstraintLayout>(R.id.repContainer)
                .makeGone()

            itemView.findViewById<ConstraintLayout>(R.id.timeContainer)
                .makeVisible()
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.repContainer)
                .makeVisible()

            itemView.findViewById<ConstraintLayout>(R.id.timeContainer)
                .makeGone()
        }
    }

    /**
     * Time and rep count share set.rep, so setting a time replaces any rep count stored there.
     */
    override fun updateTime(time: String) {
        set.rep = time
        applyTime()
    }

    override fun applyTime() {
        itemView.findViewById<View>(R.id.timePicker)
            .findViewById<TextView>(R.id.valueView).text = set.rep
    }

    override fun kg(): Double =
        set.kg()

    /**
     * The stored weight is written in a coroutine, while the label is set right away from the
     * argument, so the text does not wait for the write. The placeholder weight shows as "0.0";
     * for example 20.0 shows "20.0".
     */
    override fun updateKg(kg: Double) {
        GlobalScope.launch {
            set.updateKg(0, kg)
        }

        itemView.findViewById<View>(R.id.kgPicker)
            .findViewById<TextView>(R.id.valueView).text =
                if (kg == ResistanceSet.placeHolderKg) "0.0" else "$kg"
    }

    /**
     * Reads the stored weight back and shows "0.0" when it is the placeholder, otherwise its
     * default Double text.
     */
    override fun applyKg() {
        val kg = kg()
        if (ResistanceSet.isPlaceHolderKg(kg)) {
            itemView.findViewById<View>(R.id.kgPicker)
                .findViewById<TextView>(R.id.valueView).text = "0.0"
        } else {
            itemView.findViewById<View>(R.id.kgPicker)
                .findViewById<TextView>(R.id.valueView).text = "$kg"
        }
    }
}
