/*
 * A screen for entering a new set of body measurements or editing an existing one. The view model
 * holds the form state, and this fragment wires the views to it both ways: the date, the notes,
 * the goal and seven measurement values. vm.isCreating picks the mode. Create mode shows the
 * history and goal buttons and opens the details screen after saving, while edit mode returns the
 * saved measurement to the previous screen. Back presses and the history button both go through
 * leave, which asks for confirmation while the view model reports unsaved changes.
 */
package com.ralrotia.smartfitness.ui.measurements

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.showDatePicker
import com.ralrotia.smartfitness.extensions.toLongString
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.ResponseData
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.view.MeasureItem
import com.ralrotia.smartfitness.ui.common.view.PickerValueFactory
import java.util.Date
import kotlinx.android.synthetic.main.fragment_measurements.view.*
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect

class MeasurementsFragment :
    BaseActivityFragment(R.layout.fragment_measurements) {

    companion object {
        /**
         * Passed to onBackPressed together with the saved measurement in edit mode, so the
         * receiving screen can tell this result apart.
         */
        const val EDIT_REQUEST_CODE = 2080
    }

    lateinit var vm: MeasurementsViewModel

    private val args: MeasurementsFragmentArgs by navArgs()

    override fun init() {
        vm = ViewModelProvider(this)[MeasurementsViewModel::class.java]

        // The navigation argument is handed to the view model here, before update reads
        // vm.isCreating.
        vm.measurementToEdit = args.measurement
    }

    override fun update() {
        super.update()
        val view = requireView()

        if (vm.isCreating) {
            view.topBarTitleView.setText(R.string.measurements)

            view.historyBtn.setOnClickListener {
                openHistory()
            }

            // A non-null goal tints the button pale orange, and a filter of 0 clears the tint.
            vm.goal.observe(viewLifecycleOwner) { goal ->
                if (goal != null) view.goalBtn.setColorFilter(Helper.color(R.color.orange_pale))
                else view.goalBtn.setColorFilter(0)
            }
            view.goalBtn.setOnClickListener {
                // The dialog is seeded with the current goal, and its callback saves the chosen
                // goal through the view model.
                GoalDialog(vm.goal.value) { vm.saveGoal(it) }
                    .show(childFragmentManager, "MeasurementsFragment.GoalDialog")
            }
        } else {
            view.topBarTitleView.setText(R.string.edit)

            // Hiding these buttons means history and goal editing can only be reached in create
            // mode.
            view.historyBtn.visibility = View.GONE
            view.goalBtn.visibility = View.GONE
        }

        view.topBarBackBtn.setOnClickListener { onBackPressed() }

        vm.date.observe(viewLifecycleOwner) { view.dateTitle.text = it.toLongString() }
        view.dateTitle.setOnClickListener {
            // The !! assumes the date already has a value once the view exists, and maxDate of now
            // keeps future dates out of the picker.
            requireContext().showDatePicker(
                currentSelected = vm.date.value!!,
                onSelected = { vm.date.value = it },
                maxDate = Date()
            )
        }

        // Each item pairs a view with its gallery image ids and a MutableStateFlow from the view
        // model. bind also receives the formatter, the gallery opener and the value editor, so
        // edits flow back into the view model.
        val measureItems = listOf(
            MeasureItem(view.neckView, NECK_IMAGE_IDS, vm.neckValue),
            MeasureItem(view.bustView, BUST_IMAGE_IDS, vm.bustValue),
            MeasureItem(view.upperArmView, UPPER_ARM_IMAGE_IDS, vm.upperArmValue),
            MeasureItem(view.waistView, WAIST_IMAGE_IDS, vm.waistValue),
            MeasureItem(view.hipsView, HIPS_IMAGE_IDS, vm.hipsValue),
            MeasureItem(view.thighView, THIGH_IMAGE_IDS, vm.thighValue),
            MeasureItem(view.calfView, CALF_IMAGE_IDS, vm.calfValue)
        )
        measureItems.forEach {
            it.view.bind(
                it.images,
                it.value,
                ::valueToString,
                ::openGallery,
                ::editValue
            )
        }

        vm.totalMeasurements.observe(viewLifecycleOwner) {
            view.totalMeasurements.text = getString(R.string.total_measurements, it)

            // The button turns gray only when the total is exactly 0. For example, 3 or null gives
            // orange, and 0 gives gray.
            if (it == null || it != 0) view.saveBtn.setBackgroundResource(R.drawable.gradient_orange_vertical)
            else view.saveBtn.setBackgroundResource(R.drawable.gradient_gray_vertical_rounded)
        }

        vm.notes.observe(viewLifecycleOwner) {
            // Without this check, setText would fire afterTextChanged, which writes notes again,
            // looping and resetting the cursor.
            if (view.noteInput.text.toString() != it) view.noteInput.setText(it)
        }

        view.scrollableContainer.setOnSingleClickListener {
            Helper.hideSoftKeyboard(requireContext())
        }

        view.noteInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable leaves the notes unchanged.
                if (s != null) vm.notes.value = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        vm.saveResult.observe(viewLifecycleOwner) { data ->
            hideLoading()

            data.contentIfNotHandled?.let { response ->
                when (response) {
                    is ResponseData.SuccessResponse -> {
                        Helper.showToast(requireActivity(), R.string.measurement_saved)

                        // Create mode moves on to the details screen with isSavingPath set to
                        // true. Edit mode goes back with the saved data under EDIT_REQUEST_CODE.
                        if (vm.isCreating) findNavController().navigate(
                            R.id.toMeasurementDetails,
                            bundleOf(
                                "measurement" to response.data,
                                "isSavingPath" to true
                            )
                        ) else onBackPressed(
                            EDIT_REQUEST_CODE,
                            bundleOf("measurement" to response.data)
                        )
                    }

                    is ResponseData.ErrorResponse -> {
                        // A null error passes a null message to the error toast.
                        Helper.showErrorToast(requireActivity(), response.error?.localizedMessage)
                    }

                    else -> {}
                }
            }
        }

        vm.errorMessage.observe(viewLifecycleOwner) { message ->
            hideLoading()

            message.contentIfNotHandled?.let {
                Helper.showErrorAlert(requireActivity(), childFragmentManager, it)
            }
        }
        // Collection runs only while the view's lifecycle is at least started. SaveStarted enables
        // or disables the save button.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.measurementsEvent.collect {
                when (it) {
                    is MeasurementsViewModel.MeasurementsEvent.SaveStarted -> {
                        determineSaveBtnStatus(it.saveStarted)
                    }
                }
            }
        }

        // The loading indicator shown here is hidden by the saveResult and errorMessage observers.
        view.saveBtn.setOnClickListener {
            showLoading()
            vm.save()
        }
    }

    private fun valueToString(value: Int) = getString(R.string.measurements_value, value)

    private fun openGallery(imageIds: IntArray) {
        findNavController().navigate(AppNavigationDirections.toGallery(imageIds))
    }

    private fun openHistory() = leave {
        // This runs only after any unsaved-changes confirmation. An empty history shows an alert
        // instead of navigating.
        if (vm.historyIsNotEmpty) findNavController().navigate(R.id.toMeasurementsHistory)
        else Helper.showErrorAlert(
            requireActivity(),
            childFragmentManager,
            R.string.there_is_no_history_yet
        )
    }

    override fun onBackPressed() = leave { super.onBackPressed() }

    /**
     * The action runs straight away when nothing is unsaved. Otherwise it runs only if the user
     * answers yes, and answering no keeps them on the page.
     */
    private fun leave(leavingAction: () -> Unit) {
        if (vm.areThereUnsavedChanges()) YesNoAlert(
            message = getString(R.string.q_leave_this_page_without_saving),
            onSelect = { if (it) leavingAction() }
        ).show(childFragmentManager, "MeasurementsFragment.LeaveWithoutSaving")
        else leavingAction()
    }

    /**
     * A true argument disables the button and grays it out, and false restores the orange
     * background.
     */
    private fun determineSaveBtnStatus(isDisabled: Boolean) {
        val view = requireView()
        view.saveBtn.isEnabled = !isDisabled
        if (isDisabled) view.saveBtn.setBackgroundResource(R.drawable.gradient_gray_vertical_rounded)
        else view.saveBtn.setBackgroundResource(R.drawable.gradient_orange_vertical)
    }

    /**
     * The dialog starts at the flow's current value. A selected number is written back to the same
     * flow that was bound to the MeasureItem view, with the picker range taken from
     * PickerValueFactory.
     */
    private fun editValue(value: MutableStateFlow<Int>) = MeasurementValueDialog(
        title = getString(R.string.circumference),
        initialValue = value.value,
        rateType = getString(R.string.measurements_unit),
        range = PickerValueFactory.createMeasurementsRange(),
        onNumberSelected = { value.value = it }
    ).show(childFragmentManager, "MeasurementFragment.MeasurementValueDialog")
}
