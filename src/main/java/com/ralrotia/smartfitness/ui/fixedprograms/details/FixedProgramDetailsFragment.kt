/*
 * Shows one fixed program's details, loaded by the id passed in navigation arguments through a
 * view model, and routes the user either to the premium screen or to the program detail screen.
 * init wires the back button and, inside whileStarted, collects the view model's fixedProgram
 * flow. Each Loading, Success or Error resource switches the program container and loading
 * indicator, and Success binds the data first. Premium gating calls IabHelper.isNotPurchased()
 * once at bind time for the top bar icon and again on every tap of the start button.
 */
package com.ralrotia.smartfitness.ui.fixedprograms.details

import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeInvisible
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setImageWithCallback
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.program.FixedProgram
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment

import kotlinx.coroutines.flow.collectLatest

class FixedProgramDetailsFragment :
    BaseActivityFragment(R.layout.fragment_fixed_program_details) {
    private val args: FixedProgramDetailsFragmentArgs by navArgs()
    /**
     * The factory gets args.fixedProgramId, so the view model is built for the id this fragment
     * was navigated with, and it is scoped to this fragment.
     */
    private val vm: FixedProgramDetailsViewModel by viewModels { FixedProgramDetailsViewModel.Factory(args.fixedProgramId) }

    override fun init() {
        super.init()
        requireView().findViewById<ImageView>(R.id.topBarBackBtn)
            .setOnSingleClickListener { onBackPressed() }

        whileStarted {
            // collectLatest cancels handling of an older resource if a newer one arrives before
            // that handling finishes.
            vm.fixedProgram.collectLatest { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        // Hiding the program also hides the premium icon, and bindFixedProgram
                        // decides its visibility again on the next Success.
                        hideProgram()
                        showLoading()
                    }
                    is Resource.Success -> {
                        // Binding before showProgram means the container becomes visible with its
                        // data already filled in.
                        bindFixedProgram(resource.data)
                        showProgram()
                        hideLoading()
                    }
                    is Resource.Error -> {
                        // Error leaves the program views as they were and only shows an alert with
                        // the error's localized message.
                        hideLoading()
                        Helper.showErrorAlert(
                            childFragmentManager,
                            resource.error.localizedMessage
                        )
                    }
                }
            }
        }
    }

    private fun bindFixedProgram(
        program: FixedProgram
    ) {
        // This progress bar covers only the image and stays visible until setImageWithCallback
        // runs its callback.
        requireView().findViewById<ProgressBar>(R.id.progressBar).makeVisible()
        requireView().findViewById<ImageView>(R.id.programImage).setImageWithCallback(program.programs.imageUrl) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).makeGone()
        }

        // The icon shows only for a premium program while not purchased, and that check is made
        // once per bind.
        requireView().findViewById<ImageView>(R.id.topBarPremiumBtn).makeVisibleOrGone(program.isPremium && IabHelper.isNotPurchased())
        requireView().findViewById<ImageView>(R.id.topBarPremiumBtn).setOnClickListener {
            findNavController().navigate(FixedProgramDetailsFragmentDirections.toPremium())
        }

        requireView().findViewById<TextView>(R.id.programName).text = program.programName
        requireView().findViewById<TextView>(R.id.programLength).text =
            getString(R.string.weeks, program.weeks)
        requireView().findViewById<TextView>(R.id.programTime).text =
            getString(R.string.minutes, program.minutes)
        requireView().findViewById<AppCompatRatingBar>(R.id.level).rating =
            program.programLevel

        // Builds a numbered list starting at 1, so needs Mat and Bottle give "1) Mat\n2)
        // Bottle\n". An empty list gives empty text.
        val needsText = StringBuilder()
        program.needs.forEachIndexed { index, need ->
            needsText.append((index + 1))
                .append(") ").append(need.need).append("\n")
        }
        requireView().findViewById<TextView>(R.id.programNeeds).text = needsText.toString()

        requireView().findViewById<Button>(R.id.startWorkout).setOnSingleClickListener {
            // The purchase state is read at click time, so a purchase made after binding sends
            // this button to the program detail screen.
            val dir = if (program.isPremium && IabHelper.isNotPurchased()) {
                FixedProgramDetailsFragmentDirections.toPremium()
            } else {
                FixedProgramDetailsFragmentDirections.toProgramDetail(program.programs, true)
            }
            findNavController().navigate(dir)
        }
    }

    private fun showProgram() {
        requireView().findViewById<ConstraintLayout>(R.id.programContainer).makeVisible()
        requireView().findViewById<Button>(R.id.startWorkout).makeVisible()
    }

    private fun hideProgram() {
        // The button is made invisible, so it keeps its layout space, while the container is
        // removed from layout.
        requireView().findViewById<Button>(R.id.startWorkout).makeInvisible()
        requireView().findViewById<ConstraintLayout>(R.id.programContainer).makeGone()
        requireView().findViewById<ImageView>(R.id.topBarPremiumBtn).makeGone()
    }
}
