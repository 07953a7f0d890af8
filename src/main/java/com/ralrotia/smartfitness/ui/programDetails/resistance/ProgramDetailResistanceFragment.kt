/*
 * Shows one resistance program as a single scrollable list, either for the whole program or for
 * one split day. newInstance stores the program, the optional split day and the fixed-program flag
 * in the arguments. init builds the adapter once from the day and flag, and update later hands it
 * the program. Exercise-detail and change events from the adapter go straight to the parent
 * ProgramDetailFragment.
 */
package com.ralrotia.smartfitness.ui.programDetails.resistance

import androidx.core.os.bundleOf
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.core.SplitDay
import com.ralrotia.smartfitness.ui.common.base.BaseFragment
import com.ralrotia.smartfitness.ui.common.base.CustomVerticalRecyclerView
import com.ralrotia.smartfitness.ui.programDetails.ProgramDetailFragment

class ProgramDetailResistanceFragment : BaseFragment(R.layout.fragment_program_detail_resistance) {

    companion object {

        private const val PROGRAM_KEY = "program"
        private const val SPLIT_DAY_KEY = "splitDay"
        private const val IS_FIXED_PROGRAM_KEY = "isFixedProgram"

        /**
         * Passing a null splitDay asks for the whole-program view, because init turns a missing
         * day into showProgramDetail = true.
         */
        fun newInstance(program: Program, splitDay: SplitDay?, isFixedProgram: Boolean): ProgramDetailResistanceFragment {

            val arguments = bundleOf(
                PROGRAM_KEY to program,
                SPLIT_DAY_KEY to splitDay,
                IS_FIXED_PROGRAM_KEY to isFixedProgram
            )

            val fragment = ProgramDetailResistanceFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    var splitDay: SplitDay? = null

    override fun init() {
        super.init()

        // The safe cast gives null when the stored day is null, so this never throws for a missing
        // day.
        splitDay = requireArguments().get(SPLIT_DAY_KEY) as? SplitDay
        // The hard cast expects the flag that newInstance always stores.
        val isDayProgram = requireArguments().get(IS_FIXED_PROGRAM_KEY) as Boolean

        // The property is a mutable var, so a local val gives the adapter and the null check one
        // stable value.
        val splitDay = this.splitDay
        // Both callbacks cast parentFragment, so this fragment must be hosted as a child of
        // ProgramDetailFragment or a ClassCastException is thrown when an event fires.
        requireView().findViewById<CustomVerticalRecyclerView>(R.id.resistanceRecyclerView).adapter =
            ResistanceAdapter(
                fragmentManager = childFragmentManager,
                splitDay = splitDay,
                showProgramDetail = splitDay == null,
                isFixedProgram = isDayProgram,
                onExerciseDetail = {
                    (parentFragment as ProgramDetailFragment).onExerciseDetail(it)
                },
                onUpdated = {
                    (parentFragment as ProgramDetailFragment).onUpdated()
                }
            )
    }

    /**
     * The program is read from the arguments on each call and bound to the adapter created in
     * init, so init must have run first or the cast fails.
     */
    override fun update() {
        super.update()
        val program = requireArguments().get(PROGRAM_KEY) as Program

        val adapter =
            requireView().findViewById<CustomVerticalRecyclerView>(R.id.resistanceRecyclerView).adapter as ResistanceAdapter
        adapter.bind(program)
    }
}
