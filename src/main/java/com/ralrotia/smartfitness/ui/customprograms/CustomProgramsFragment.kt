/*
 * Lists the user's custom training programs and routes row actions and add buttons to navigation
 * or deletion. The view model's programs and programDeletion flows are collected in init, and each
 * Resource state toggles the loading indicator and then shows either the data or an error toast. A
 * successful deletion calls update(), which asks the view model to reload, so the refreshed list
 * arrives through the programs flow rather than by removing the row locally. Creating and editing
 * share the same three type-specific destinations and differ only in whether a Program argument is
 * passed.
 */
package com.ralrotia.smartfitness.ui.customprograms

import android.widget.Button
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.ui.common.alert.ChooseTrainingProgramAlert
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.datedTwoColumnList.DatedTwoColumnsAdapter
import kotlinx.coroutines.flow.collectLatest

class CustomProgramsFragment : BaseActivityFragment(R.layout.fragment_custom_programs) {
    private val vm by viewModels<CustomProgramsViewModel>()

    /**
     * Created lazily, on first access when init assigns it to the RecyclerView. Each row callback
     * forwards the tapped Program to one of the private handlers below.
     */
    private val programAdapter: DatedTwoColumnsAdapter<Program> by lazy {
        DatedTwoColumnsAdapter<Program>().apply {
            onItemSelected = { onSelectProgram(it) }
            onEditItem = { onEditProgram(it) }
            onShareItem = { onShareProgram(it) }
            onDeleteItem = { onDeleteProgram(it) }
        }
    }

    override fun init() {
        super.init()
        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnSingleClickListener { onBackPressed() }

        requireView().findViewById<Button>(R.id.newProgramBtn).setOnSingleClickListener { onAddProgram() }

        requireView().findViewById<Button>(R.id.addProgramBtn).setOnSingleClickListener { onAddProgram() }

        requireView().findViewById<RecyclerView>(R.id.programsRecyclerView).adapter = programAdapter

        // collectLatest drops the handling of an older emission when a newer one arrives. Both the
        // Success and Error branches hide the loading indicator before showing their result, so it
        // is not left on screen.
        whileStarted {
            vm.programs.collectLatest { resource ->
                when(resource) {
                    is Resource.Loading -> showLoading()
                    is Resource.Success -> {
                        hideLoading()
                        applyPrograms(resource.data)
                    }
                    is Resource.Error -> {
                        hideLoading()
                        Helper.showErrorToast(requireActivity(), resource.error.localizedMessage)
                    }
                }
            }
        }

        // On Success, update() triggers loadPrograms, so the list is refreshed from the programs
        // collector above.
        whileStarted {
            vm.programDeletion.collectLatest { resource ->
                when(resource) {
                    is Resource.Loading -> showLoading()
                    is Resource.Success -> {
                        hideLoading()
                        Helper.showToast(requireActivity(), R.string.program_deleted)
                        update()
                    }
                    is Resource.Error -> {
                        hideLoading()
                        Helper.showErrorToast(requireActivity(), resource.error.localizedMessage)
                    }
                }
            }
        }
    }

    /**
     * Called directly here and also after each successful deletion; the loaded data is delivered
     * through the programs flow, not returned.
     */
    override fun update() {
        super.update()
        vm.loadPrograms()
    }

    private fun applyPrograms(programs: List<Program>) {
        // For an empty list only the containers are swapped and the adapter is not rebound, so it
        // keeps its previous items while hidden. For example, deleting the last program shows the
        // empty-state container over the stale list.
        if (programs.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.programContainer).makeGone()
            requireView().findViewById<ConstraintLayout>(R.id.noProgramContainer).makeVisible()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.programContainer).makeVisible()
            requireView().findViewById<ConstraintLayout>(R.id.noProgramContainer).makeGone()
            programAdapter.bind(programs)
        }
    }

    private fun onDeleteProgram(program: Program) {
        // vm.deleteProgram runs only when the user answers yes; a no answer closes the dialog with
        // no effect.
        YesNoAlert(Helper.string(requireContext(), R.string.are_you_sure_you_want_to_delete_this_program)) { yes ->
            if (yes) {
                vm.deleteProgram(program)
            }
        }.show(childFragmentManager, "HomeProgram.Dialog")
    }

    private fun onAddProgram() {
        // Both the top and empty-state add buttons open this chooser. Only RESISTANCE, CIRCUIT and
        // CARDIO navigate; any other type is ignored and the dialog simply closes.
        ChooseTrainingProgramAlert { type ->
            when(type) {
                ProgramType.RESISTANCE -> {
                    findNavController().navigate(CustomProgramsFragmentDirections.toResistance())
                }
                ProgramType.CIRCUIT -> {
                    findNavController().navigate(CustomProgramsFragmentDirections.toCircuit())
                }
                ProgramType.CARDIO -> {
                    findNavController().navigate(CustomProgramsFragmentDirections.toCardio())
                }
                else -> {}
            }
        }.show(childFragmentManager, "HomeFragment.ChooseTrainingDialog")
    }

    private fun onSelectProgram(program: Program) {
        findNavController().navigate(
            CustomProgramsFragmentDirections.toProgramDetail(program)
        )
    }

    private fun onEditProgram(program: Program) {
        // Passes the program to the same destination used for creation, so that screen opens in
        // edit mode. Programs of any other type do nothing when edited.
        when(program.programType) {
            ProgramType.RESISTANCE -> findNavController().navigate(
                CustomProgramsFragmentDirections.toResistance(program)
            )
            ProgramType.CIRCUIT -> findNavController().navigate(
                CustomProgramsFragmentDirections.toCircuit(program)
            )
            ProgramType.CARDIO -> findNavController().navigate(
                CustomProgramsFragmentDirections.toCardio(program)
            )
            else -> {}
        }
    }

    private fun onShareProgram(program: Program) {
        // Sharing is gated on IabHelper.isPurchased(); without a purchase the user is sent to the
        // premium screen and the program is not passed along.
        if (IabHelper.isPurchased())
            findNavController().navigate(CustomProgramsFragmentDirections.toProgramShare(program))
        else
            findNavController().navigate(CustomProgramsFragmentDirections.toPremium())
    }
}
