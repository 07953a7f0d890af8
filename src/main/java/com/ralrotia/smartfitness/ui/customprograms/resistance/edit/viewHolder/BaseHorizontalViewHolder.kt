/*
 * Row holder for editing one resistance set in a horizontal list. bind casts the model's set to
 * SET_TYPE, resolveLayout picks which value containers are shown, and update pushes every value
 * into the views through the apply hooks. Click listeners open picker popups that read the current
 * value through getters such as rep() or kg() and write the choice back through update hooks.
 * Subclasses must handle time, and may override the rep, RM, kg and percent hooks, whose defaults
 * return zero or do nothing. The set must be bound before any container is tapped.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.edit.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.doubleValue
import com.ralrotia.smartfitness.extensions.intValue
import com.ralrotia.smartfitness.extensions.isTimeText
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.model.resistance.Resistance
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory
import com.ralrotia.smartfitness.model.resistance.set.ResistanceSet
import com.ralrotia.smartfitness.ui.common.view.MultiplePickerPopupWindow
import com.ralrotia.smartfitness.ui.common.view.OnePickerPopupWindow
import com.ralrotia.smartfitness.ui.common.view.SingleSelectPopupWindow
import com.ralrotia.smartfitness.ui.common.view.TimePickerPopupWindow
import com.ralrotia.smartfitness.ui.customprograms.resistance.edit.ResistanceSetModel

abstract class BaseHorizontalViewHolder<SET_TYPE : ResistanceSet>(protected val programType: ProgramType,
                                                                  protected val resistance: Resistance,
                                                                  protected val isKgOnly: Boolean,
                                                                  view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Assigned only in bind, so a click that reaches onSet before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    protected lateinit var set: SET_TYPE

    /**
     * Listeners are attached once per holder rather than per bind, so after recycling they act on
     * whichever set was bound last.
     */
    init {
        view.findViewById<ConstraintLayout>(R.id.setContainer).setOnSingleClickListener {
            onSet()
        }
        view.findViewById<ConstraintLayout>(R.id.repContainer).setOnSingleClickListener {
            onRep()
        }
        view.findViewById<ConstraintLayout>(R.id.rmContainer).setOnSingleClickListener {
            onRM()
        }
        view.findViewById<ConstraintLayout>(R.id.timeContainer).setOnSingleClickListener {
            onTime()
        }
        view.findViewById<ConstraintLayout>(R.id.kgContainer).setOnSingleClickListener {
            onKg()
        }
        view.findViewById<ConstraintLayout>(R.id.percentContainer).setOnSingleClickListener {
            onPercent()
        }

        // The rep and RM buttons share one popup anchored at the tapped button, which switches the
        // row to time entry; the time button switches it back to reps.
        view.findViewById<ImageView>(R.id.repToTimeBtn).setOnSingleClickListener { showToTimePopup(it) }
        view.findViewById<ImageView>(R.id.rmToTimeBtn).setOnSingleClickListener { showToTimePopup(it) }
        view.findViewById<ImageView>(R.id.timeToRepBtn).setOnSingleClickListener { showFromTimePopup() }
    }

    fun bind(model: ResistanceSetModel) {
        // The cast is unchecked because of generic erasure, so a model carrying the wrong set
        // subtype fails only where a subclass uses the set as its concrete type.
        set = model.set as SET_TYPE
        // Layout is resolved on every bind because a recycled row keeps the visibility left by its
        // previous set.
        resolveLayout()
        update()
    }

    private fun update() {
        applySet()
        applyRep()
        applyRm()
        applyTime()
        applyKg()
        applyPercent()
    }

    /**
     * Writes the picked count into the bound set object and refreshes only the set text, leaving
     * the other fields untouched.
     */
    private fun updateSet(set: Int) {
        this.set.set = set
        applySet()
    }

    /**
     * The empty defaults let subclasses fill in only the fields their set type has.
     */
    open fun applyRep() {
    }

    open fun applyRm() {
    }

    open fun applyKg() {
    }

    open fun applyPercent() {
    }

    private fun applySet() {
        itemView.findViewById<View>(R.id.setPicker).findViewById<TextView>(R.id.valueView).text = set.set.toString()
    }

    abstract fun applyTime()

    abstract fun showTime(show: Boolean)

    abstract fun time(): String

    abstract fun updateTime(time: String)

    /**
     * These zero defaults become the initial picker values when a subclass does not override them.
     */
    open fun rep(): String {
        return "0"
    }

    open fun rm(): String {
        return "0"
    }

    open fun kg(): Double {
        return 0.0
    }

    open fun percent(): Int {
        return 0
    }

    open fun updateRep(rep: String) {
    }

    open fun updateRm(rm: String) {
    }

    open fun updatePercent(percent: Int) {
    }

    open fun updateKg(kg: Double) {
    }

    /**
     * All six containers are hidden first, and only set and kg are re-shown here, so subclasses
     * must show rep, RM, time or percent themselves. For example, a RESISTANCE program with a
     * body-weight exercise that is not kg-only ends with only the set container visible.
     */
    open fun resolveLayout() {
        listOf(itemView.findViewById<ConstraintLayout>(R.id.setContainer),
                itemView.findViewById<ConstraintLayout>(R.id.repContainer),
                itemView.findViewById<ConstraintLayout>(R.id.rmContainer),
                itemView.findViewById<ConstraintLayout>(R.id.timeContainer),
                itemView.findViewById<ConstraintLayout>(R.id.kgContainer),
                itemView.findViewById<ConstraintLayout>(R.id.percentContainer)).forEach {
            it.makeGone()
        }

        if (isKgOnly) {
            itemView.findViewById<ConstraintLayout>(R.id.kgContainer).makeVisible()
            // In kg-only mode the set container stays hidden even for RESISTANCE programs.
            return
        } else {
            if (programType == ProgramType.RESISTANCE) itemView.findViewById<ConstraintLayout>(R.id.setContainer).makeVisible()
            if (resistance.exercise.isBodyWeight || resistance.category == ExerciseCategory.ACCESSORIES) itemView.findViewById<ConstraintLayout>(R.id.kgContainer).makeGone()
            else itemView.findViewById<ConstraintLayout>(R.id.kgContainer).makeVisible()
        }
    }

    // MARK: - Popup
    private fun showFromTimePopup() {
        SingleSelectPopupWindow(view = itemView.findViewById<ImageView>(R.id.timeToRepBtn), initialValue = Helper.string(itemView.context, R.string.reps)) {
            showTime(false)
        }.show()
    }

    private fun showToTimePopup(anchor: View) {
        SingleSelectPopupWindow(view = anchor, initialValue = Helper.string(itemView.context, R.string.time)) {
            showTime(true)
        }.show()
    }

    private fun onSet() {
        // The picked value is parsed with intValue before it is stored.
        OnePickerPopupWindow(itemView.findViewById<View>(R.id.setPicker), set.set, ResistanceSet.setsRange) { updateSet(it.intValue()) }.show()
    }

    private fun onRep() {
        val range = ResistanceSet.repsRange(itemView.context)
        // A pick equal to the range's last entry is replaced with maxRep as text. Any other pick
        // is passed on as the picked string.
        OnePickerPopupWindow(itemView.findViewById<View>(R.id.repPicker), rep(), range) {
            updateRep(it.toString().let { value ->
                if (value == range.last()) {
                    ResistanceSet.maxRep.toString()
                } else {
                    value
                }
            })
        }.show()
    }

    private fun onRM() {
        val range = ResistanceSet.repsRange(itemView.context)
        // Follows the same last-entry substitution as onRep, but reads rm() and reports through
        // updateRm.
        OnePickerPopupWindow(itemView.findViewById<View>(R.id.rmPicker), rm(), range) {
            updateRm(it.toString().let { value ->
                if (value == range.last()) {
                    ResistanceSet.maxRep.toString()
                } else {
                    value
                }
            })
        }.show()
    }

    private fun onTime() {
        val timeString = time()
        // Returns without opening a picker when the current text does not pass isTimeText.
        if (timeString.isTimeText() == false) return

        // The first part of the text is used as minutes and the second as seconds, so "01:30"
        // opens at "01" and "30". The picks are joined back with ":" before they are handed to
        // updateTime.
        var minutes: Any = timeString.split(":")[0]
        var seconds: Any = timeString.split(":")[1]
        TimePickerPopupWindow(itemView.findViewById<View>(R.id.timePicker), listOf(minutes, seconds), listOf(ResistanceSet.minuteRange, ResistanceSet.secondsRange)) {
            updateTime(it.joinToString(":"))
        }.show()
    }

    private fun onKg() {
        val kg = kg()
        // The weight is split into a whole part and the remainder, so 12.5 becomes "12" and "0.5".
        // The two picks are summed back with doubleValue.
        var kgRight: Any = kg.toInt().toString()
        var kgLeft: Any = (kg - kg.toInt()).toString()
        MultiplePickerPopupWindow(parentView = itemView.findViewById<View>(R.id.kgPicker),
                initialValues = listOf(kgRight.toString(), kgLeft.toString()),
                ranges = listOf(ResistanceSet.kgsBigRange, ResistanceSet.kgsSmallRange)) { values ->
            kgRight = values[0]
            kgLeft = values[1]
            updateKg(kgRight.doubleValue() + kgLeft.doubleValue())
        }.show()
    }

    private fun onPercent() {
        OnePickerPopupWindow(parentView = itemView.findViewById<View>(R.id.percentPicker),
                initialValue = "${percent()}%",
                pickerValues = ResistanceSet.percentRange) { updatePercent(it.toString().replace("%", "").intValue()) }.show()
    }
}
