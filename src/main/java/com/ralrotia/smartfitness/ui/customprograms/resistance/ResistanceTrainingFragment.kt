/*
 * Resistance program editor screen. resolveArguments sets up a working program, init wires the
 * buttons and the muscle group list, and update redraws everything from that program. Child
 * screens raise a flag on this screen's back stack entry through markEdited. update takes that
 * flag with consumeEdited and turns isEdited on, which swaps the back button for a discard button
 * and makes leaving ask for confirmation. Saving is refused while the program has no exercises.
 */
package com.ralrotia.smartfitness.ui.customprograms.resistance

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.model.resistance.ResistanceProgram
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import com.ralrotia.smartfitness.ui.customprograms.resistance.view.MuscleGroupItemView

/**
 * Resistance program editor: one tile per muscle group leads to that group's exercises, the cardio
 * tile to the program's cardio part; from here the program is split into days and saved.
 *
 * The screens opened from here change the same program instance in place and report that they
 * did so through [markEdited].
 */
class ResistanceTrainingFragment : BaseActivityFragment(R.layout.fragment_resistance_training) {
    private val args: ResistanceTrainingFragmentArgs by navArgs()

    /**
     * Working copy built in resolveArguments and passed to every screen opened from here.
     */
    lateinit var program: Program

    /**
     * Once true it stays true; nothing here sets it back to false.
     */
    private var isEdited = false

    /**
     * Not null after resolveArguments, which always fills it in.
     */
    private val resistanceProgram: ResistanceProgram get() = program.resistanceProgram!!

    companion object {
        /**
         * Flag an editing screen sets on the back stack entry of the screen that opened it.
         */
        const val EDITED_KEY = "ResistanceTrainingFragment.isEdited"

        /**
         * Tells the screen behind [entry] that the program was changed.
         */
        fun markEdited(entry: NavBackStackEntry?) {
            // A null entry, or one without saved state, leaves nothing set.
            entry?.savedStateHandle?.set(EDITED_KEY, true)
        }

        /**
         * True once, after a screen opened from [fragment] reported a change of the program.
         */
        fun consumeEdited(fragment: Fragment): Boolean {
            // Without a current entry there is nothing to read, so no change is reported.
            val handle = fragment.findNavController().currentBackStackEntry?.savedStateHandle ?: return false
            // remove reads and clears the flag in one step, so a second call returns false until
            // markEdited runs again; a missing or false value also gives false.
            return handle.remove<Boolean>(EDITED_KEY) == true
        }
    }

    override fun resolveArguments() {
        // The editor works on a copy, so leaving without saving keeps the passed program as it
        // was.
        program = args.program?.copy() ?: Program(ProgramType.RESISTANCE)
        // A passed program without a resistance part gets an empty one, so resistanceProgram can
        // unwrap it.
        if (program.resistanceProgram == null) {
            program.resistanceProgram = ResistanceProgram()
        }
    }

    override fun init() {
        super.init()
        // Back and discard both go through onBackPressed, which decides whether to ask first.
        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnSingleClickListener {
            onBackPressed()
        }
        requireView().findViewById<ImageButton>(R.id.topBarDiscardBtn).setOnSingleClickListener {
            onBackPressed()
        }
        requireView().findViewById<Button>(R.id.topBarSaveBtn).setOnSingleClickListener {
            onSave()
        }
        requireView().findViewById<Button>(R.id.splitTrainingBtn).setOnSingleClickListener {
            onSplitTraining()
        }
        // Created once here; applyProgram later casts the list's adapter back to this type.
        requireView().findViewById<RecyclerView>(R.id.muscleTypeRecyclerView).adapter = MuscleTypeListAdapter()
        requireView().findViewById<MuscleGroupItemView>(R.id.cardioView).setOnSingleClickListener {
            onCardio()
        }
    }

    override fun update() {
        super.update()
        // The flag is taken before the redraw, so the top bar already shows the change.
        if (consumeEdited(this)) {
            isEdited = true
        }
        applyProgram()
    }

    private fun applyProgram() {
        updateTopBar()
        (requireView().findViewById<RecyclerView>(R.id.muscleTypeRecyclerView).adapter as MuscleTypeListAdapter).update()
        requireView().findViewById<MuscleGroupItemView>(R.id.cardioView).apply {
            muscleGroup = MuscleGroup.CARDIO
            // The cardio tile reads the program's cardio part, not the resistance part.
            hasResistances = !program.cardioProgram.isNullOrEmpty()
        }
    }

    private fun updateTopBar() {
        // Only one of the two buttons is visible: back while nothing has changed, discard after
        // any change.
        if (isEdited) {
            requireView().findViewById<ImageButton>(R.id.topBarBackBtn).makeGone()
            requireView().findViewById<ImageButton>(R.id.topBarDiscardBtn).makeVisible()
        } else {
            requireView().findViewById<ImageButton>(R.id.topBarBackBtn).makeVisible()
            requireView().findViewById<ImageButton>(R.id.topBarDiscardBtn).makeGone()
        }
    }

    override fun onBackPressed() {
        if (isEdited) {
            // Asks only after a change; answering no keeps the screen open.
            YesNoAlert(
                getString(R.string.q_leave_this_page_without_saving),
                onSelect = {
                    if (it) {
                        super.onBackPressed()
                    }
                }
            ).show(childFragmentManager, "ResistanceTrainingFragment.DiscardDialogTag")
        } else {
            super.onBackPressed()
        }
    }

    private fun onSave() {
        // When isEmptyExercises is true, an error is shown and the screen stays put.
        if (resistanceProgram.isEmptyExercises()) {
            Helper.showErrorAlert(requireContext(), childFragmentManager, R.string.add_at_least_one_exercise)
            return
        }
        // The whole program moves on to the fulfill screen.
        findNavController().navigate(ResistanceTrainingFragmentDirections.toProgramFulfill(program))
    }

    private fun onSplitTraining() {
        findNavController().navigate(ResistanceTrainingFragmentDirections.toSplitTraining(program))
    }

    private fun onCardio() {
        findNavController().navigate(ResistanceTrainingFragmentDirections.toCardio(program))
    }

    internal fun onChooseMuscleGroup(muscleGroup: MuscleGroup) {
        // The group's screen reports its changes back through markEdited.
        findNavController().navigate(ResistanceTrainingFragmentDirections.toSelectedResistance(program, muscleGroup))
    }

    inner class MuscleTypeListAdapter :
        CustomRecyclerViewAdapter<MuscleTypeListAdapter.Model, MuscleTypeListAdapter.MuscleTypeViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MuscleTypeViewHolder {
            return MuscleTypeViewHolder(MuscleGroupItemView(requireContext()))
        }

        override fun getItemCount() = models.size

        override fun onBindViewHolder(holder: MuscleTypeViewHolder, position: Int) {
            holder.bind(models[position])
        }

        /**
         * Compared by value, so the list diff redraws a group whose exercises or day changed.
         */
        inner class Model(
            val muscleGroup: MuscleGroup,
            val hasResistances: Boolean,
            val splitDayTitle: String?
        ) {
            override fun equals(other: Any?): Boolean =
                other is Model && other.muscleGroup == muscleGroup && other.hasResistances == hasResistances &&
                        other.splitDayTitle == splitDayTitle

            /**
             * Hashes the group alone; this stays consistent with equals because equal models
             * always share their group.
             */
            override fun hashCode(): Int = muscleGroup.hashCode()
        }

        inner class MuscleTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Set in bind and read by the click handler, so a tap opens the group of the row bound
             * last.
             */
            lateinit var muscleGroup: MuscleGroup

            init {
                itemView.setOnSingleClickListener {
                    onChooseMuscleGroup(muscleGroup)
                }
            }

            fun bind(model: Model) {
                muscleGroup = model.muscleGroup
                (itemView as? MuscleGroupItemView)?.apply {
                    muscleGroup = model.muscleGroup
                    // The day is read from the program directly, not from the model's
                    // splitDayTitle.
                    splitDay = resistanceProgram.splitDayByMuscleType(model.muscleGroup)
                    hasResistances = model.hasResistances
                }
            }
        }

        fun update() {
            // CARDIO is declared last and has its own tile.
            val muscleGroups = MuscleGroup.values().toMutableList().also { it.removeAt(it.lastIndex) }
            // One model per remaining group, in declaration order.
            models = muscleGroups.map {
                Model(
                    muscleGroup = it,
                    hasResistances = resistanceProgram.hasMuscleType(it),
                    splitDayTitle = resistanceProgram.splitDayByMuscleType(it)?.title()
                )
            }
        }
    }
}
