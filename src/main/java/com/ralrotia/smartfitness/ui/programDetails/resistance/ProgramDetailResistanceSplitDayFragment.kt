/*
 * Lays out the split days of a resistance program as selectable cells under a program header. init
 * reads the program and sizes the layout from its split-day count. It also attaches an adapter
 * that reports a chosen day to the parent ProgramDetailFragment. update fills that adapter with
 * the resistance program and binds the header, so it depends on init having set program and the
 * adapter first.
 */
package com.ralrotia.smartfitness.ui.programDetails.resistance

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.ui.common.base.BaseFragment
import com.ralrotia.smartfitness.ui.models.ProgramDetailModel
import com.ralrotia.smartfitness.ui.programDetails.ProgramDetailFragment
import com.ralrotia.smartfitness.ui.programDetails.viewHolders.ProgramDetailViewHolder
import kotlin.math.min

class ProgramDetailResistanceSplitDayFragment :
    BaseFragment(R.layout.fragment_program_detail_resistance_split_day) {

    /**
     * Set only in init; reading it before init throws.
     */
    lateinit var program: Program

    companion object {
        private const val PROGRAM_KEY = "program"
        private const val IS_FIXED_PROGRAM_KEY = "isFixedProgram"

        fun newInstance(
            program: Program,
            isFixedProgram: Boolean
        ): ProgramDetailResistanceSplitDayFragment {

            val arguments = bundleOf(
                PROGRAM_KEY to program,
                IS_FIXED_PROGRAM_KEY to isFixedProgram
            )

            val fragment = ProgramDetailResistanceSplitDayFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun init() {
        super.init()
        program = requireArguments().get(PROGRAM_KEY) as Program

        // The program must carry a resistance program, or the non-null assertion throws here and
        // again in update.
        val numberOfSplitDay = program.resistanceProgram!!.countSplitDay()
        // A single day gets a plain vertical list. Otherwise the grid uses one column per day up
        // to three, so 2 days give 2 columns and 5 days give 3 columns plus a second row.
        if (numberOfSplitDay == 1) {
            requireView().findViewById<RecyclerView>(R.id.resistanceDayRecyclerView).layoutManager =
                LinearLayoutManager(requireActivity())
        } else {
            // At most three columns
            requireView().findViewById<RecyclerView>(R.id.resistanceDayRecyclerView).layoutManager =
                GridLayoutManager(requireActivity(), min(numberOfSplitDay, 3))
        }

        // A tapped day is passed to the parent's onSelectSplitDay, so the host must be a
        // ProgramDetailFragment.
        requireView().findViewById<RecyclerView>(R.id.resistanceDayRecyclerView).adapter =
            ResistanceSplitDayAdapter {
                (parentFragment as ProgramDetailFragment).onSelectSplitDay(it)
            }
    }

    /**
     * This call refills the day cells and the header from the same program each time, so repeated
     * calls redraw the same content.
     */
    override fun update() {
        super.update()

        (requireView().findViewById<RecyclerView>(R.id.resistanceDayRecyclerView).adapter as ResistanceSplitDayAdapter)
            .bind(program.resistanceProgram!!)

        applyProgramDetails()
    }

    /**
     * The header view holder is created fresh each call around the existing titleContainer view,
     * and is given the program together with the fixed-program flag from the arguments.
     */
    private fun applyProgramDetails() {
        val isFixedProgram = requireArguments().get(IS_FIXED_PROGRAM_KEY) as Boolean
        val titleContainer = requireView().findViewById<View>(R.id.titleContainer)
        ProgramDetailViewHolder(titleContainer)
            .bind(ProgramDetailModel(program, isFixedProgram))
    }
}
