/*
 * Edits one weight entry of a super set or drop set, chosen by valueIndex on the set held by the
 * base holder. updateValue writes the kilograms into the set, then applyValue reads them back
 * through value() to redraw the label, so the text always shows what the set stores. onUpdateValue
 * opens a two-column picker, and its result returns through that same updateValue path.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.edit.viewHolder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.doubleValue
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.resistance.set.DropSet
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet
import com.ralrotia.smartfitness.model.resistance.set.SuperSet
import com.ralrotia.smartfitness.ui.common.view.MultiplePickerPopupWindow

class KgsViewHolder(view: View) : BaseValueViewHolder<Any?>(view) {
    override fun updateValue(obj: Any?) {
        // The untyped entry point casts obj to Number, so any other type throws
        // ClassCastException.
        updateValue((obj as Number).toDouble())
    }

    override fun resolveLayout() {
        val context = itemView.context

        // Super sets label entries by exercise and other sets by drop; valueIndex is zero-based,
        // so index 0 shows as 1.
        if (set is SuperSet) {
            itemView.findViewById<TextView>(R.id.valueTitleView).text = "${Helper.string(context, R.string.ex_dot)}${valueIndex + 1}"
        } else {
            itemView.findViewById<TextView>(R.id.valueTitleView).text = "${Helper.string(context, R.string.drop)}${valueIndex + 1}"
        }
    }

    override fun value(): Double {
        // The property is copied to a local so the is-checks below can smart-cast it.
        val set = set
        return when {
            set is SuperSet -> set.kg(valueIndex)
            set is DropSet -> set.kg(valueIndex)
            else -> 0.0
        }
    }

    fun updateValue(value: Double) {
        val set = set
        when {
            set is SuperSet -> set.updateKg(valueIndex, value)
            set is DropSet -> set.updateKg(valueIndex, value)
        }
        applyValue()
    }

    override fun applyValue() {
        val kg = value()
        // Placeholder weights are shown as "0.0" rather than their stored number.
        if (ResistanceSet.isPlaceHolderKg(kg)) {
            itemView.findViewById<TextView>(R.id.pickerValueView).text = "0.0"
        } else {
            itemView.findViewById<TextView>(R.id.pickerValueView).text = kg.toString()
        }
    }

    override fun onUpdateValue() {
        // Whole and fractional parts are picked separately
        var big = value().toInt().toString()
        // For example, 62.5 gives big "62" and small "0.5", which become the starting values of
        // the two columns.
        var small = (value() - big.doubleValue()).toString()

        MultiplePickerPopupWindow(itemView.findViewById<ConstraintLayout>(R.id.pickerView), listOf(big, small), listOf(ResistanceSet.kgsBigRange, ResistanceSet.kgsSmallRange)) {
            big = it[0]
            small = it[1]

            // The chosen column strings are parsed and added, so "62" and "0.5" store 62.5.
            updateValue(big.doubleValue() + small.doubleValue())
        }.show()
    }
}
