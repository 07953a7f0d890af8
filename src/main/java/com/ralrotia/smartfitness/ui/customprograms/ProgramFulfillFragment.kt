/*
 * Final editor screen for a program. resolveArguments takes the Program from the navigation args,
 * and init shows its type image and current names. onSave copies the trimmed fields and a new
 * update time into program.programInfo, then calls ProgramManager.save while the loading indicator
 * shows. The Program returned by the save, not the local one, is what the detail screen receives.
 */
package com.ralrotia.smartfitness.ui.customprograms

import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.program.ProgramManager
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import java.util.Date

/**
 * Last step of every program editor: the program gets its name, trainee and trainer, is saved
 * through ProgramManager (created when it has no id yet, updated otherwise) and then shown in
 * the program detail screen.
 */
class ProgramFulfillFragment : BaseActivityFragment(R.layout.fragment_program_fulfill) {
    private val args: ProgramFulfillFragmentArgs by navArgs()

    /**
     * lateinit, filled by resolveArguments; any read before that throws.
     */
    private lateinit var program: Program

    override fun resolveArguments() {
        program = args.program
    }

    override fun init() {
        super.init()
        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnSingleClickListener {
            onBackPressed()
        }
        requireView().findViewById<Button>(R.id.saveBtn).setOnSingleClickListener {
            onSave()
        }

        // Cardio and circuit have their own images; every other type, resistance included, uses
        // the resistance image.
        requireView().findViewById<ImageView>(R.id.programImageView).setImageResource(
            when (program.programType) {
                ProgramType.CARDIO -> R.drawable.program_image_cardio
                ProgramType.CIRCUIT -> R.drawable.program_image_circuit
                else -> R.drawable.program_image_resistance
            }
        )

        // An edited program starts with the values it was saved with.
        requireView().findViewById<EditText>(R.id.programNameEdit).setText(program.programInfo.programName)
        requireView().findViewById<EditText>(R.id.traineeNameEdit).setText(program.programInfo.traineeName)
        requireView().findViewById<EditText>(R.id.trainerNameEdit).setText(program.programInfo.trainerName)
    }

    private fun onSave() {
        // Closes the keyboard left open by the name fields before the save starts.
        Helper.hideSoftKeyboard(requireActivity())

        // programInfo is changed in place, so the edits stay on the program object even when the
        // save fails.
        program.programInfo.apply {
            // An empty name is allowed: the program then shows its default name.
            programName = requireView().findViewById<EditText>(R.id.programNameEdit).text.toString().trim()
            traineeName = requireView().findViewById<EditText>(R.id.traineeNameEdit).text.toString().trim()
            trainerName = requireView().findViewById<EditText>(R.id.trainerNameEdit).text.toString().trim()
            // Milliseconds since the epoch, taken at the moment Save is pressed.
            updateDate = Date().time
        }

        showLoading()
        ProgramManager.save(program, object : ApiManager.ResultCompletionListener<Program> {
            override fun onCompleted(result: Program?, error: String?) {
                // Hidden before the isAdded check, so the indicator is cleared whether or not the
                // screen is still shown.
                hideLoading()
                // The answer may arrive after the user left the screen.
                if (!isAdded) return
                // Both an error and a null result count as failure; with a null error the alert
                // still appears, and its text is left to showErrorAlert.
                if (error != null || result == null) {
                    Helper.showErrorAlert(childFragmentManager, error)
                    return
                }
                Helper.showToast(requireContext(), R.string.program_saved)
                findNavController().navigate(ProgramFulfillFragmentDirections.toProgramDetail(result))
            }
        })
    }
}
