/*
 * Shows a circuit program's rounds for a parent ProgramDetailFragment. init builds a
 * CircuitAdapter from the arguments and routes its exercise-detail and update callbacks to the
 * parent. update binds the program to that adapter.
 */
package com.ralrotia.smartfitness.ui.programDetails.circuit

import androidx.core.os.bundleOf
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.ui.common.base.BaseFragment
import com.ralrotia.smartfitness.ui.programDetails.ProgramDetailFragment
import kotlinx.android.synthetic.main.fragment_program_detail_circuit.*

class ProgramDetailCircuitFragment : BaseFragment(R.layout.fragment_program_detail_circuit) {

    companion object {

        private const val PROGRAM_KEY = "program"
        private const val IS_FIXED_PROGRAM_KEY = "isFixedProgram"

        fun newInstance(program: Program, isFixedProgram: Boolean): ProgramDetailCircuitFragment {
            return ProgramDetailCircuitFragment().apply {
                arguments = bundleOf(PROGRAM_KEY to program, IS_FIXED_PROGRAM_KEY to isFixedProgram)
            }
        }
    }

    lateinit var program: Program

    override fun init() {
        super.init()
        // The program and flag come from the bundle set in newInstance, and the casts fail if
        // either is missing.
        program = requireArguments().get(PROGRAM_KEY) as Program
        val isFixedProgram = requireArguments().get(IS_FIXED_PROGRAM_KEY) as Boolean

        // Both callbacks cast parentFragment, so this fragment has to be hosted inside a
        // ProgramDetailFragment.
        circuitRecyclerView.adapter =
            CircuitAdapter(this,
                isFixedProgram,
                onExerciseDetail = { (parentFragment as ProgramDetailFragment).onExerciseDetail(it) },
                onUpdated = { (parentFragment as ProgramDetailFragment).onUpdated() })
    }

    override fun update() {
        super.update()
        // This local re-reads the program from the arguments and shadows the program field, so
        // update binds the bundled instance rather than the field.
        val program = requireArguments().get(PROGRAM_KEY) as Program
        (circuitRecyclerView.adapter as CircuitAdapter).bind(program)
    }
}
