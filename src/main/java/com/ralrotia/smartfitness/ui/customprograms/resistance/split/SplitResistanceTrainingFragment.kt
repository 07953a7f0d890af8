/*
 * Copies the program's split-day assignment into an ordered map of mutable lists, lets the user
 * move muscle groups between days, and writes the result into the resistance program only when
 * save is tapped. Each edit changes days and then calls applyDays, which rebuilds the day rows and
 * the line of groups that no day holds. An edit is either adding a group through the muscle dialog
 * or removing one by tapping it. program must be set by resolveArguments before applyDays or
 * onSave run, and init must set the list's adapter before applyDays casts it back. On save, empty
 * days are closed up, the entry below is marked edited, and the screen goes back.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance.split

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.core.SplitDay
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import com.ralrotia.smartfitness.ui.common.dialogs.ChooseMuscleTypeDialog
import com.ralrotia.smartfitness.ui.customprograms.resistance.ResistanceTrainingFragment
import com.ralrotia.smartfitness.ui.customprograms.resistance.view.BottomSheetMuscleGroupItemView
import com.ralrotia.smartfitness.ui.models.resistance.SplitDayModel
import com.ralrotia.smartfitness.ui.models.resistance.SplitMuscleGroupModel

/**
 * Spreads the muscle groups of a resistance program over split days. The days are edited here and
 * written into the program only on save.
 */
class SplitResistanceTrainingFragment : BaseActivityFragment(R.layout.fragment_split_resistance_training) {
    private val args: SplitResistanceTrainingFragmentArgs by navArgs()

    /**
     * The program from the arguments; every use reads resistanceProgram with !!, so this screen
     * throws for a program without one.
     */
    private lateinit var program: Program

    /**
     * Muscle groups per day, in day order; a group is on one day at most.
     */
    private val days = sortedMapOf<SplitDay, MutableList<MuscleGroup>>()

    /**
     * Each day's groups are copied with toMutableList, so edits here leave the program unchanged
     * until onSave; days the program does not use stay out of the map until a group is added to
     * them.
     */
    override fun resolveArguments() {
        program = args.program
        val resistanceProgram = program.resistanceProgram!!
        resistanceProgram.splitDays().forEach { splitDay ->
            days[splitDay] = resistanceProgram.muscleTypesBySplitDay(splitDay).toMutableList()
        }
    }

    override fun init() {
        super.init()
        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnSingleClickListener {
            onBackPressed()
        }
        requireView().findViewById<Button>(R.id.topBarSaveBtn).setOnSingleClickListener {
            onSave()
        }
        requireView().findViewById<RecyclerView>(R.id.splitDaysRecyclerView).adapter = SplitDayListAdapter()
    }

    override fun update() {
        super.update()
        applyDays()
    }

    private fun applyDays() {
        // Days up to the last one in use are shown, plus one empty day to add groups to.
        val lastUsed = days.filterValues { it.isNotEmpty() }.keys.maxOfOrNull { it.index } ?: -1
        // Example: groups on the days with index 0 and 2 give lastUsed 2 and take 4, showing days
        // 0 to 3 with days 1 and 3 empty; no groups at all give -1 and only the first day; when
        // the last enum day is used, minOf keeps the count at values().size.
        val shownDays = SplitDay.values().take(minOf(lastUsed + 2, SplitDay.values().size))
        (requireView().findViewById<RecyclerView>(R.id.splitDaysRecyclerView).adapter as SplitDayListAdapter).update(
            shownDays.map { splitDay ->
                SplitDayModel(
                    dayTag = splitDay.title(),
                    dayNumber = splitDay.index,
                    muscleTrainingsToday = days[splitDay].orEmpty().map { SplitMuscleGroupModel(it) }
                )
            }
        )

        val assigned = days.values.flatten()
        // Groups the program has but no day holds, in MuscleGroup order; cardio is left out, as in
        // onAddMuscleGroup. With none left, both the title and the list are hidden.
        val unassigned = MuscleGroup.values().filter {
            it != MuscleGroup.CARDIO && it !in assigned && program.resistanceProgram!!.hasMuscleType(it)
        }
        requireView().findViewById<TextView>(R.id.unassignedTitleView).makeVisibleOrGone(unassigned.isNotEmpty())
        requireView().findViewById<TextView>(R.id.unassignedMuscleGroupsView).apply {
            makeVisibleOrGone(unassigned.isNotEmpty())
            text = unassigned.joinToString(", ") { it.title(context) }
        }
    }

    private fun onAddMuscleGroup(splitDay: SplitDay) {
        ChooseMuscleTypeDialog(
            "${getString(R.string.split_day)} ${splitDay.title()}"
        ) { muscleGroup ->
            // Cardio is not part of the resistance split.
            if (muscleGroup == MuscleGroup.CARDIO) return@ChooseMuscleTypeDialog
            // Taking the group off every day first keeps it on one day at most; picking a group
            // that is already on this day moves it to the end of that day's list.
            days.values.forEach { it.remove(muscleGroup) }
            // getOrPut creates the list for a day not yet in the map, such as the empty day shown
            // after the last used one.
            days.getOrPut(splitDay) { mutableListOf() }.add(muscleGroup)
            applyDays()
        }.show(childFragmentManager, "SplitResistanceTrainingFragment.ChooseMuscleTypeDialog")
    }

    private fun onRemoveMuscleGroup(splitDay: SplitDay, muscleGroup: MuscleGroup) {
        // An emptied day stays in the map as an empty list; applyDays and onSave both skip empty
        // lists, and the group shows up again among the unassigned ones.
        days[splitDay]?.remove(muscleGroup)
        applyDays()
    }

    private fun onSave() {
        // Days left empty in between are closed up, so the used days stay A, B, C... in order.
        val usedDays = days.values.filter { it.isNotEmpty() }
        // Example: A=[chest], B=[], C=[legs] is saved as A=[chest], B=[legs]; toList gives each
        // day its own copy of the list.
        val splitDays = usedDays.mapIndexed { index, muscleGroups ->
            SplitDay.values()[index] to muscleGroups.toList()
        }.toMap()
        program.resistanceProgram!!.setSplitDays(splitDays)

        // The entry below is read before navigateUp, which pops this screen.
        ResistanceTrainingFragment.markEdited(findNavController().previousBackStackEntry)
        findNavController().navigateUp()
    }

    inner class SplitDayListAdapter :
        CustomRecyclerViewAdapter<SplitDayModel, SplitDayListAdapter.SplitDayViewHolder>(false) {

        fun update(models: List<SplitDayModel>) {
            this.models = models
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SplitDayViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.split_day_list_item, parent, false)
            return SplitDayViewHolder(view)
        }

        override fun getItemCount(): Int = models.size

        override fun onBindViewHolder(holder: SplitDayViewHolder, position: Int) {
            holder.bind(models[position])
        }

        inner class SplitDayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private lateinit var splitDay: SplitDay

            /**
             * The listener reads splitDay when tapped, so a reused holder adds to the day it shows
             * now.
             */
            init {
                view.findViewById<Button>(R.id.addMuscleGroupBtn).setOnSingleClickListener {
                    onAddMuscleGroup(splitDay)
                }
            }

            fun bind(model: SplitDayModel) {
                // dayNumber comes from splitDay.index, so this lookup treats index as the enum
                // position, the same assumption take() makes in applyDays.
                splitDay = SplitDay.values()[model.dayNumber]
                itemView.findViewById<TextView>(R.id.dayTitleView).text =
                    "${Helper.string(itemView.context, R.string.split_day)} ${model.dayTag}"

                val container = itemView.findViewById<LinearLayout>(R.id.muscleGroupsContainer)
                // Holders are reused between days, so the old group views are cleared before the
                // new ones are added.
                container.removeAllViews()
                model.muscleTrainingsToday.forEach { muscleGroupModel ->
                    // Tapping a group takes it off this day.
                    container.addView(BottomSheetMuscleGroupItemView(itemView.context).apply {
                        muscleGroup = muscleGroupModel.muscleGroup
                        setOnSingleClickListener {
                            onRemoveMuscleGroup(splitDay, muscleGroupModel.muscleGroup)
                        }
                    })
                }
            }
        }
    }
}
