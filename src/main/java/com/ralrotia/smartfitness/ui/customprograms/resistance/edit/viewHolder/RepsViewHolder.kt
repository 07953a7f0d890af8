/*
 * Edits one repetition count, chosen by valueIndex, of a super set (that exercise's repsValue) or
 * a drop set (its reps list). updateValue writes the count, and applyValue reads it back through
 * value() to redraw the label. A count equal to ResistanceSet.maxRep is shown as the localized max
 * text, and the picker maps its last option back to maxRep.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.edit.viewHolder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.intValue
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.resistance.set.DropSet
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet
import com.ralrotia.smartfitness.model.resistance.set.SuperSet
import com.ralrotia.smartfitness.ui.common.view.OnePickerPopupWindow

class RepsViewHolder(view: View) : BaseValueViewHolder<Any?>(view) {
    override fun updateValue(obj: Any?) {
        // The untyped entry point casts obj to Number, so any other type throws
        // ClassCastException.
        updateValue((obj as Number).toInt())
    }

    override fun resolveLayout() {
        val context = itemView.context

        // Super sets label entries by exercise and other sets by drop, and the number shown is
        // valueIndex plus one.
        if (set is SuperSet) {
            itemView.findViewById<TextView>(R.id.valueTitleView).text = "${Helper.string(context, R.string.ex_dot)}${valueIndex + 1}"
        } else {
            itemView.findViewById<TextView>(R.id.valueTitleView).text = "${Helper.string(context, R.string.drop)}${valueIndex + 1}"
        }
    }

    override fun value(): Int {
        val set = set
        return when {
            set is SuperSet -> set.exercises[valueIndex].repsValue
            // Drop set entries are converted with intValue, while super set exercises store an Int
            // directly.
            set is DropSet -> set.reps[valueIndex].intValue()
            else -> 0
        }
    }

    fun updateValue(value: Int) {
        val set = set
        when {
            set is SuperSet -> set.exercises[valueIndex].repsValue = value
            set is DropSet -> set.reps[valueIndex] = value
        }
        applyValue()
    }

    override fun applyValue() {
        val value = value()
        // maxRep stands for an unlimited count, so the max string is shown instead of the number.
        if (value == ResistanceSet.maxRep) {
            itemView.findViewById<TextView>(R.id.pickerValueView).text = Helper.string(itemView.context, R.string.max)
        } else {
            itemView.findViewById<TextView>(R.id.pickerValueView).text = value.toString()
        }
    }

    override fun onUpdateValue() {
        val context = itemView.context
        val reps = ResistanceSet.repsRange(context)

        // The picker starts from the label as currently shown, which may be the max text rather
        // than a number.
        OnePickerPopupWindow(itemView.findViewById<ConstraintLayout>(R.id.pickerView), itemView.findViewById<TextView>(R.id.pickerValueView).text, reps) {
            // The range's last entry is matched by text and stored as maxRep; any other choice is
            // parsed as an integer.
            val rep = if (it.toString() == reps.last().toString()) {
                ResistanceSet.maxRep
            } else {
                it.toString().intValue()
            }

            updateValue(rep)
        }.show()
    }
}
