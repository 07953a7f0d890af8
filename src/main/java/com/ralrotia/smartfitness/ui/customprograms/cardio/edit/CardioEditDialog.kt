/*
 * Loads one cardio activity's fields into the sheet's views in init, lets the two tabs switch
 * between a time row and a distance row, and on Save reads the views back into the same object
 * before handing it to onSave. The activity's runtime type picks which rows are shown and which
 * fields are filled and read. It does this in two matching when blocks, so a field added to one
 * block needs its twin in the other. valueType is the only state kept between clicks, and it
 * reaches the activity only on Save.
 */
package com.ralrotia.smartfitness.ui.customprograms.cardio.edit

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.cardio.activity.Cardio
import com.ralrotia.smartfitness.model.cardio.activity.Cycling
import com.ralrotia.smartfitness.model.cardio.activity.Elliptical
import com.ralrotia.smartfitness.model.cardio.activity.Intensity
import com.ralrotia.smartfitness.model.cardio.activity.RowingMachine
import com.ralrotia.smartfitness.model.cardio.activity.Running
import com.ralrotia.smartfitness.model.cardio.activity.StairClimbing
import com.ralrotia.smartfitness.model.cardio.activity.Swimming
import com.ralrotia.smartfitness.model.cardio.activity.SwimmingExercise
import com.ralrotia.smartfitness.model.cardio.activity.SwimmingStyle
import com.ralrotia.smartfitness.ui.common.base.BaseBottomSheetDialogFragment
import com.shawnlin.numberpicker.NumberPicker
import java.util.Locale

/**
 * Edits one cardio activity: time or distance, and the values of its type (speed, incline,
 * resistance, cadence, pace, steps, intensity, swimming style and exercise). The caller passes a
 * copy; Save writes the fields into it and hands it to onSave, Cancel leaves everything as it was.
 */
class CardioEditDialog(
    private val cardio: Cardio = Running(),
    private val onSave: (Cardio) -> Unit = {}
) : BaseBottomSheetDialogFragment(R.layout.dialog_cardio_edit) {

    // The measure the tabs currently show. It is set from the activity in init, changed by each
    // tab click, and written back only by onSaveClicked.
    private var valueType: Cardio.ValueType = Cardio.ValueType.TIME

    override fun init() {
        super.init()
        // A mixed value type is not a state of one activity, so it edits as time.
        valueType = if (cardio.valueType == Cardio.ValueType.DISTANCE) Cardio.ValueType.DISTANCE else Cardio.ValueType.TIME

        rootView.findViewById<TextView>(R.id.titleView).text = cardio.cardioType.shortTitle(requireContext())
        // The tab clicks only swap which row is visible and never clear either field. Switching
        // away and back keeps what was typed; only Save drops the measure that was not chosen.
        rootView.findViewById<TextView>(R.id.timeTabBtn).setOnSingleClickListener {
            valueType = Cardio.ValueType.TIME
            applyValueType()
        }
        rootView.findViewById<TextView>(R.id.distanceTabBtn).setOnSingleClickListener {
            valueType = Cardio.ValueType.DISTANCE
            applyValueType()
        }
        rootView.findViewById<LinearLayout>(R.id.llCancel).setOnSingleClickListener { dismiss() }
        rootView.findViewById<LinearLayout>(R.id.llSave).setOnSingleClickListener { onSaveClicked() }

        // Minutes are capped at 180 and seconds are the remainder. For example, 3725 s shows as 62
        // min 5 s.
        setTime(R.id.timeMinutePicker, R.id.timeSecondPicker, 180, cardio.time)
        // A UK locale always prints a dot as the separator, which decimal() reads back on any
        // device locale. For example, 2.5 shows as "2.50"; zero shows an empty field.
        setText(R.id.distanceEdit, if (cardio.distance > 0.0) String.format(Locale.UK, "%.2f", cardio.distance) else "")

        // Every row starts hidden; the activity shows its own.
        listOf(
            R.id.speedRow, R.id.inclineRow, R.id.resistanceRow, R.id.stepsRow, R.id.paceRow,
            R.id.rpmRow, R.id.spmRow, R.id.intensityRow, R.id.styleRow, R.id.swimExerciseRow
        ).forEach { rootView.findViewById<View>(it).makeVisibleOrGone(false) }

        // A subtype not listed here shows no extra row, so only its time or distance can be
        // edited.
        when (cardio) {
            is Running -> {
                showRows(R.id.speedRow, R.id.inclineRow, R.id.paceRow)
                setDecimal(R.id.speedEdit, cardio.speed)
                setDecimal(R.id.inclineEdit, cardio.incline)
                // The pace picker allows at most 59 minutes. For example, 330 s shows as 5 min 30
                // s.
                setTime(R.id.paceMinutePicker, R.id.paceSecondPicker, 59, cardio.paceSeconds)
            }
            is Cycling -> {
                showRows(R.id.resistanceRow, R.id.rpmRow)
                setNumber(R.id.resistanceEdit, cardio.resistance)
                setNumber(R.id.rpmFirstEdit, cardio.rpmFirst)
                setNumber(R.id.rpmSecondEdit, cardio.rpmSecond)
            }
            is Elliptical -> {
                showRows(R.id.resistanceRow, R.id.inclineRow, R.id.spmRow)
                setNumber(R.id.resistanceEdit, cardio.resistance)
                setDecimal(R.id.inclineEdit, cardio.incline)
                setNumber(R.id.spmFirstEdit, cardio.spmFirst)
                setNumber(R.id.spmSecondEdit, cardio.spmSecond)
            }
            is RowingMachine -> {
                showRows(R.id.intensityRow, R.id.paceRow, R.id.spmRow)
                // Each title sits at its enum's ordinal, so the picker position is the ordinal
                // that onSaveClicked turns back into the enum. The list must keep the enum's
                // order.
                setChoice(R.id.intensityPicker, Intensity.values().map { getString(it.intensityRes) }, cardio.intensity.ordinal)
                setTime(R.id.paceMinutePicker, R.id.paceSecondPicker, 59, cardio.paceSeconds)
                setNumber(R.id.spmFirstEdit, cardio.spmFirst)
                setNumber(R.id.spmSecondEdit, cardio.spmSecond)
            }
            is Swimming -> {
                showRows(R.id.styleRow, R.id.swimExerciseRow, R.id.intensityRow)
                setChoice(R.id.stylePicker, SwimmingStyle.values().map { getString(it.styleRes) }, cardio.style.ordinal)
                setChoice(R.id.swimExercisePicker, SwimmingExercise.values().map { getString(it.swimmingExerciseRes) }, cardio.exercise.ordinal)
                // Swimming labels its intensity with swimmingIntensityRes rather than
                // intensityRes. The positions are still the Intensity ordinals, so saving works
                // the same way as for rowing.
                setChoice(R.id.intensityPicker, Intensity.values().map { getString(it.swimmingIntensityRes) }, cardio.intensity.ordinal)
            }
            is StairClimbing -> {
                showRows(R.id.resistanceRow, R.id.stepsRow, R.id.spmRow)
                setNumber(R.id.resistanceEdit, cardio.resistance)
                setNumber(R.id.stepsEdit, cardio.steps)
                setNumber(R.id.spmFirstEdit, cardio.spmFirst)
                setNumber(R.id.spmSecondEdit, cardio.spmSecond)
            }
        }

        // This runs after every row is filled so the time and distance rows and the tab states
        // match the starting valueType.
        applyValueType()
    }

    // Shows exactly one of the time and distance rows and marks the matching tab selected. It is
    // called once from init and again on every tab click.
    private fun applyValueType() {
        val isTime = valueType == Cardio.ValueType.TIME
        rootView.findViewById<View>(R.id.timeRow).makeVisibleOrGone(isTime)
        rootView.findViewById<View>(R.id.distanceRow).makeVisibleOrGone(!isTime)
        rootView.findViewById<TextView>(R.id.timeTabBtn).isSelected = isTime
        rootView.findViewById<TextView>(R.id.distanceTabBtn).isSelected = !isTime
    }

    // Mutates the activity passed to the constructor and then reports that same object. The when
    // below mirrors init, so each field read here comes from the view init filled for that type.
    private fun onSaveClicked() {
        // Only the chosen measure is kept, so totals never count an interval twice.
        cardio.valueType = valueType
        // For example, with the time chosen and the pickers at 5 and 30, time becomes 330 and
        // distance 0.0. With the distance chosen, time becomes 0.
        if (valueType == Cardio.ValueType.TIME) {
            cardio.time = time(R.id.timeMinutePicker, R.id.timeSecondPicker)
            cardio.distance = 0.0
        } else {
            // An empty or unreadable distance is saved as 0.0.
            cardio.distance = decimal(R.id.distanceEdit)
            cardio.time = 0
        }

        when (cardio) {
            is Running -> {
                cardio.speed = decimal(R.id.speedEdit)
                cardio.incline = decimal(R.id.inclineEdit)
                cardio.paceSeconds = time(R.id.paceMinutePicker, R.id.paceSecondPicker)
            }
            is Cycling -> {
                cardio.resistance = number(R.id.resistanceEdit)
                cardio.rpmFirst = number(R.id.rpmFirstEdit)
                cardio.rpmSecond = number(R.id.rpmSecondEdit)
            }
            is Elliptical -> {
                cardio.resistance = number(R.id.resistanceEdit)
                cardio.incline = decimal(R.id.inclineEdit)
                cardio.spmFirst = number(R.id.spmFirstEdit)
                cardio.spmSecond = number(R.id.spmSecondEdit)
            }
            is RowingMachine -> {
                // The picker value can be used as an index because setChoice limits it to
                // 0..lastIndex of a list built from these same values().
                cardio.intensity = Intensity.values()[choice(R.id.intensityPicker)]
                cardio.paceSeconds = time(R.id.paceMinutePicker, R.id.paceSecondPicker)
                cardio.spmFirst = number(R.id.spmFirstEdit)
                cardio.spmSecond = number(R.id.spmSecondEdit)
            }
            is Swimming -> {
                cardio.style = SwimmingStyle.values()[choice(R.id.stylePicker)]
                cardio.exercise = SwimmingExercise.values()[choice(R.id.swimExercisePicker)]
                cardio.intensity = Intensity.values()[choice(R.id.intensityPicker)]
            }
            is StairClimbing -> {
                cardio.resistance = number(R.id.resistanceEdit)
                cardio.steps = number(R.id.stepsEdit)
                cardio.spmFirst = number(R.id.spmFirstEdit)
                cardio.spmSecond = number(R.id.spmSecondEdit)
            }
        }

        // onSave runs before dismiss, so the caller gets the activity while the sheet is still
        // attached.
        onSave(cardio)
        dismiss()
    }

    // -- Field helpers --

    private fun showRows(vararg rowIds: Int) = rowIds.forEach { rootView.findViewById<View>(it).makeVisibleOrGone(true) }

    // The other setters and showRows look views up in rootView, so they can only be used once init
    // has begun.
    private fun setText(editId: Int, text: String) = rootView.findViewById<EditText>(editId).setText(text)

    // Zero shows as an empty field, so the hint tells what to type.
    private fun setNumber(editId: Int, value: Int) = setText(editId, if (value > 0) value.toString() else "")

    // Zero shows as empty, like setNumber, and a UK locale keeps a dot separator. For example,
    // 10.5 shows as "10.5".
    private fun setDecimal(editId: Int, value: Double) =
        setText(editId, if (value > 0.0) String.format(Locale.UK, "%.1f", value) else "")

    // Splits a count of seconds across a minute picker and a second picker, setting each range
    // before its value. The formatter pads seconds to two digits, so 5 shows as "05".
    private fun setTime(minuteId: Int, secondId: Int, maxMinutes: Int, seconds: Int) {
        rootView.findViewById<NumberPicker>(minuteId).apply {
            minValue = 0
            maxValue = maxMinutes
            value = (seconds / 60).coerceIn(0, maxMinutes)
        }
        rootView.findViewById<NumberPicker>(secondId).apply {
            minValue = 0
            maxValue = 59
            setFormatter { String.format("%02d", it) }
            value = seconds % 60
        }
    }

    // The picker's values are the indexes of titles, and displayedValues shows the text. selected
    // must be an index into titles, which callers pass as an enum ordinal.
    private fun setChoice(pickerId: Int, titles: List<String>, selected: Int) {
        rootView.findViewById<NumberPicker>(pickerId).apply {
            minValue = 0
            maxValue = titles.lastIndex
            displayedValues = titles.toTypedArray()
            value = selected
        }
    }

    // A blank or non-numeric field reads as 0. This matches setNumber, which shows 0 as an empty
    // field, so an untouched empty field saves as 0.
    private fun number(editId: Int): Int =
        rootView.findViewById<EditText>(editId).text.toString().trim().toIntOrNull() ?: 0

    // Both decimal separators are accepted, e.g. "5,5" and "5.5".
    private fun decimal(editId: Int): Double =
        rootView.findViewById<EditText>(editId).text.toString().trim().replace(',', '.').toDoubleOrNull() ?: 0.0

    // Adds the minutes times 60 to the seconds. For example, 2 and 15 give 135, the format that
    // setTime splits apart.
    private fun time(minuteId: Int, secondId: Int): Int =
        rootView.findViewById<NumberPicker>(minuteId).value * 60 + rootView.findViewById<NumberPicker>(secondId).value

    // Returns the picker position, which callers use as an index into the enum whose titles
    // setChoice was given.
    private fun choice(pickerId: Int): Int = rootView.findViewById<NumberPicker>(pickerId).value
}
