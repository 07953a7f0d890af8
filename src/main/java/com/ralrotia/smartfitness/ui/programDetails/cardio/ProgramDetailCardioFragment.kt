/*
 * Shows a cardio program's details inside a parent ProgramDetailFragment, reading the program and
 * a fixed-program flag from its arguments. init wires a cardio-type list whose picks go to
 * cardioView, and forwards cardioView edits to the parent. update then fills the list, cardioView
 * and the title from the program, and relies on init having set the lateinit program first.
 */
package com.ralrotia.smartfitness.ui.programDetails.cardio

import androidx.core.os.bundleOf
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.ui.common.base.BaseFragment
import com.ralrotia.smartfitness.ui.models.ProgramDetailModel
import com.ralrotia.smartfitness.ui.programDetails.ProgramDetailFragment
import com.ralrotia.smartfitness.ui.programDetails.viewHolders.ProgramDetailViewHolder
import kotlinx.android.synthetic.main.fragment_program_detail_cardio.*

class ProgramDetailCardioFragment : BaseFragment(R.layout.fragment_program_detail_cardio) {

    companion object {

        private const val PROGRAM_KEY = "program"
        private const val IS_FIXED_PROGRAM_KEY = "isFixedProgram"

        fun newInstance(program: Program, isFixedProgram: Boolean): ProgramDetailCardioFragment {
            return ProgramDetailCardioFragment().apply {
                // The values travel in the argument bundle, so they are restored when Android
                // re-creates the fragment.
                arguments = bundleOf(PROGRAM_KEY to program, IS_FIXED_PROGRAM_KEY to isFixedProgram)
            }
        }
    }

    lateinit var program: Program

    override fun init() {
        super.init()
        program = requireArguments().get(PROGRAM_KEY) as Program

        // The fragment must sit inside a ProgramDetailFragment, or this cast throws when an update
        // fires.
        cardioView.onUpdated = {
            (parentFragment as ProgramDetailFragment).onUpdated()
        }

        // A tap on a cardio type passes that type to cardioView; the list itself is filled later
        // in update.
        cardioTypeRecyclerView.adapter = CardioTypeAdapter {
            cardioView.setCardioType(it)
        }
    }

    override fun update() {
        // The non-null assertion means update throws for a program without cardioProgram.
        super.update()
        (cardioTypeRecyclerView.adapter as CardioTypeAdapter).bind(program.cardioProgram!!)
        cardioView.setProgram(program)
        applyProgramDetails()
    }

    private fun applyProgramDetails() {
        // The flag is read from the arguments again on each call rather than kept in a field.
        val isFixedProgram = requireArguments().get(IS_FIXED_PROGRAM_KEY) as Boolean
        ProgramDetailViewHolder(titleContainer).bind(
            ProgramDetailModel(program, isFixedProgram)
        )
    }
}
