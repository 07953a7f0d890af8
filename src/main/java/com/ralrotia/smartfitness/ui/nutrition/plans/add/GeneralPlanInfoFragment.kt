/*
 * Lets the user set a nutrition plan's name and building date and save it, keeping the form and
 * GeneralPlanInfoViewModel in sync. Typed names flow into the view model, and its name and date
 * flows are drawn back into the views. Pressing OK asks the view model to save, and its
 * savingEvent flow drives the loading state, a toast or error alert, and navigation to the plan
 * details.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeHideKeyboardOnTouch
import com.ralrotia.smartfitness.extensions.showDatePicker
import com.ralrotia.smartfitness.extensions.textChanges
import com.ralrotia.smartfitness.extensions.toString
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import java.util.Date
import kotlinx.android.synthetic.main.fragment_nutrition_plan_general_info.*
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

class GeneralPlanInfoFragment : BaseActivityFragment(R.layout.fragment_nutrition_plan_general_info) {

    private val args: GeneralPlanInfoFragmentArgs by navArgs()
    /**
     * Built by a factory from the plan navigation argument, so that argument must be present when
     * the view model is first used here.
     */
    internal val vm: GeneralPlanInfoViewModel by viewModels {
        GeneralPlanInfoViewModel.Factory(args.plan)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        topBarBackBtn.setOnClickListener { onBackPressed() }
        scrollview.makeHideKeyboardOnTouch()

        // Equal consecutive texts are dropped, so the view model only hears about real edits.
        whileStarted {
            nameEdt.textChanges(false)
                .distinctUntilChanged { old, new -> old == new }
                .collectLatest { vm.onNameChanged(it) }
        }
        whileStarted {
            vm.name
                // Skip values the field already shows so typing isn't interrupted
                .filter { it != nameEdt.text.toString() }
                .collectLatest {
                    nameEdt.setText(it)
                    // Moves the cursor to the end of the set text, e.g. "Keto" leaves it at
                    // position 4.
                    nameEdt.setSelection(it.length)
                }
        }
        whileStarted {
            vm.date.collectLatest { buildingDateView.text = it.toString("dd/MM/yyyy") }
        }
        whileStarted {
            // Loading shows progress; Success and Error both hide it before toasting and
            // navigating or showing the error's localized message.
            vm.savingEvent.collectLatest { result ->
                when (result) {
                    Resource.Loading -> showLoading()
                    is Resource.Success -> {
                        hideLoading()
                        Helper.showToast(requireContext(), R.string.plan_saved)
                        onSaved(result.data)
                    }
                    is Resource.Error -> {
                        hideLoading()
                        Helper.showErrorAlert(childFragmentManager, result.error.localizedMessage)
                    }
                }
            }
        }

        // The date view and the button open the same picker.
        buildingDateView.setOnClickListener { onBuildingDate() }
        selectBuildingDateBtn.setOnClickListener { onBuildingDate() }
        okBtn.setOnClickListener { vm.savePlan() }
    }

    private fun onBuildingDate() {
        // The picker starts at the view model's current date and writes back through
        // onDateChanged, which then refreshes the date view; maxDate of now blocks future dates.
        requireContext().showDatePicker(
                date = vm.date.value,
                onDateSet = vm::onDateChanged,
                maxDate = Date()
        )
    }

    /**
     * Opens the plan details with the plan returned by the save, not the one passed in.
     */
    internal fun onSaved(plan: Plan) {
        findNavController().navigate(
            GeneralPlanInfoFragmentDirections.toPlanDetails(plan)
        )
    }
}
