/*
 * Lets the user set a start weight, a target weight and a start date as a weight goal, then saves
 * them through AddTargetViewModel. init seeds the view model's LiveData from navigation arguments,
 * and update wires the listeners and observers. bindValue ties each weight TextView to its
 * LiveData, so edits made in WeightDialog flow back into the model and redraw the text. Saving
 * checks that both weights are non-zero, then creates or updates the goal; the result arrives on
 * vm.weight, which hides the loader and navigates away.
 */
package com.ralrotia.smartfitness.ui.weight.addtarget

import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.navArgs
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.showDatePicker
import com.ralrotia.smartfitness.extensions.toLongString
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.ResponseData
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.profile.dialog.WeightDialog
import com.ralrotia.smartfitness.ui.weight.WeightConfirmationDialog
import com.ralrotia.smartfitness.ui.weight.WeightSuccessDialog
import kotlinx.android.synthetic.main.fragment_add_target.*
import java.util.Date

class AddTargetFragment : BaseActivityFragment(R.layout.fragment_add_target){

    private val vm: AddTargetViewModel by viewModels()
    private val args: AddTargetFragmentArgs by navArgs()

    /**
     * Set in init when the start weight argument is non-zero, and read by saveData to choose
     * updating an existing goal over creating a new one.
     */
    private var isUpdateWeight = false
    /**
     * Tracks the checkbox state; while true, the startWeight observer copies every new start
     * weight into the target.
     */
    private var isChecked = false

    private var currentWeight : Double = 0.0

    /**
     * Read after a successful save: when false, the weight tracker screen is opened after this one
     * is popped.
     */
    private var fromWeightTracker: Boolean = true

    override fun init() {
        vm.startWeight.value = args.startWeight.toDouble()
        vm.targetWeight.value = args.goalWeight.toDouble()
        // For example, a start weight argument of 0 leads to a create call on save, while 72.5
        // leads to an update call.
        if (vm.startWeight.value != 0.0) {
            isUpdateWeight = true
        }
        currentWeight = args.currentWeight.toDouble()
        fromWeightTracker = args.fromWeightTracker
    }

    override fun update() {
        super.update()
        topBarCancel.setOnClickListener {
            WeightConfirmationDialog {
                if (it) {
                    onBackPressed()
                }
            }.show(childFragmentManager, "AddTargetFragment.ConfirmationDialog")
        }
        checkbox.setOnClickListener {
            if (!isChecked) {
                // takeIf returns the value only when it equals 0.0, so a non-null result means
                // zero; null and zero both count as not filled in.
                if (vm.startWeight.value == null || vm.startWeight.value?.takeIf { it == 0.0 } != null) {
                    val cancelButton = getString(R.string.please_fill_details)
                    val rightButton = getString(R.string.ok)
                    WeightSuccessDialog(
                        mainBodyMsg = cancelButton,
                        rightButtonName = rightButton
                    ).show(childFragmentManager, "AddWeightFragment.EnterOnce")
                    return@setOnClickListener
                }

                // The box shows as checked at once, but the target weight is only copied when the
                // dialog's callback runs.
                checkbox.setImageResource(R.drawable.check_box_selected)
                isChecked = true

                val doubleValue = vm.startWeight.value ?: currentWeight
                val cancelButton = getString(R.string.your_current_will_be_set)
                val msg = doubleValue.toString()
                val rightButton = getString(R.string.ok)
                WeightSuccessDialog(
                    cancelButton,
                    msg,
                    rightButton
                ) {
                    vm.targetWeight.value = doubleValue
                    targetWeightTv.bindValue(vm.targetWeight)
                }.show(childFragmentManager, "AddWeightFragment.SuccessDialog")
            } else {
                checkbox.setImageResource(R.drawable.check_box_not_selected)
                isChecked = false
            }
        }
        topBarSave.setOnClickListener {
            // Both weights must be non-null and non-zero; for example, start 80.0 with target 0.0
            // shows the popup and stops here.
            if(vm.startWeight.value == null || vm.startWeight.value?.takeIf { it == 0.0 } != null ||
                vm.targetWeight.value == null || vm.targetWeight.value?.takeIf { it == 0.0 } != null) {
                val cancelButton = getMessageForErrorPopup()
                val rightButton = getString(R.string.ok)
                WeightSuccessDialog(
                    mainBodyMsg = cancelButton,
                    rightButtonName = rightButton
                ) {
                }
                .show(childFragmentManager, "AddWeightFragment.SuccessDialog")
                return@setOnClickListener
            }

            if(vm.startWeight.value == null) {
                Helper.showToast(requireActivity(),getString(R.string.please_set_start_weight))
                return@setOnClickListener
            } else if (vm.startWeight.value != null && vm.targetWeight.value == null) {
                val cancelButton = getString(R.string.you_didnt_set_goal)
                val rightButton = getString(R.string.ok)
                WeightSuccessDialog(mainBodyMsg = cancelButton, rightButtonName = rightButton) {
                    vm.targetWeight.value = vm.startWeight.value
                    saveData()
                }.show(childFragmentManager, "AddWeightFragment.SuccessDialog")

                return@setOnClickListener
            }
            saveData()
        }

        vm.date.observe(viewLifecycleOwner) {
            startDate.text = it.toLongString()
        }
        vm.startWeight.observe(viewLifecycleOwner) {
            // Keeps the target equal to the start while the checkbox is ticked, so editing the
            // start also moves the goal.
            if (isChecked) {
                vm.targetWeight.value = vm.startWeight.value
            }
        }
        startDate.setOnClickListener {
            requireContext().showDatePicker(
                vm.date.value!!, {
                    vm.date.value = it
                }, null, Date()
            )
        }
        vm.weight.observe(viewLifecycleOwner) {
            hideLoading()
            when (it) {
                is ResponseData.SuccessResponse -> {
                    Helper.showToast(requireActivity(), getString(R.string.weight_saved))
                    // navigateUp pops this screen first, so when the flow did not come from the
                    // tracker, the tracker is pushed in its place.
                    navController.navigateUp()
                    if(!fromWeightTracker) {
                        navController.navigate(R.id.weightTrackerFragment)
                    }

                }

                is ResponseData.ErrorResponse -> {
                    Helper.showErrorToast(requireActivity(), it.error?.localizedMessage)
                }
            }
        }
        targetWeightTv.bindValue(vm.targetWeight)
        startWeightTv.bindValue(vm.startWeight)
    }

    private fun saveData() {
        // The loader shown here is hidden by the vm.weight observer on both success and error.
        showLoading()
        if (isUpdateWeight) {
            vm.updateGoals()
        } else {
            vm.setGoalApi()
        }
    }

    /**
     * The observer is tied to the view lifecycle, and the click opens WeightDialog, which writes
     * its result back into the same LiveData.
     */
    private fun TextView.bindValue(value: MutableLiveData<Double?>) {
        value.observe(viewLifecycleOwner) {
            this.setValue(it)
        }
        this.setOnClickListener {
            editValue(value)
        }
    }

    private fun TextView.setValue(value: Double?) {
        // Null and 0.0 both show the empty placeholder in the title style.
        if (value == 0.0 || value == null) {
            TextViewCompat.setTextAppearance(this, R.style.ProfileWeightBodyPartTitle)
            this.setTextSize(Helper.dimension(R.dimen.custom_12sp))
            this.text = getString(R.string.measurement_empty_value)
        } else {
            // One decimal place in the default locale, so 72.46 becomes "72.5", or "72,5" where a
            // comma is the decimal separator.
            val weightValue = String.format("%.1f", value)
            TextViewCompat.setTextAppearance(this, R.style.ProfileWeightBodyPartSubTitle)
            this.setTextSize(Helper.dimension(R.dimen.custom_12sp))
            this.text = getString(R.string.weight_unit, weightValue)
        }
    }

    private fun editValue(value: MutableLiveData<Double?>) {
        // The dialog starts at 70.0 when the value is null or zero; otherwise it starts at the
        // stored weight, such as 81.2.
        var currentWeight = 70.0
        if (value.value != 0.0) {
            currentWeight = value.value ?: 70.0
        }
        WeightDialog(currentWeight) { heightFeet ->
            value.value = heightFeet
        }.show(childFragmentManager, "AddWeightFragment.WeightDialog")
    }

    private fun getMessageForErrorPopup() : String {
        var msg : String
        when {
            (vm.startWeight.value != null && vm.startWeight.value?.takeIf { it != 0.0 } != null) && (vm.targetWeight.value == null || vm.targetWeight.value?.takeIf { it == 0.0 } != null) -> {
                msg = getString(R.string.please_fill_details)
            }
            else -> {
                // Here && binds tighter than ||. With start 0 and target 0, the target-zero test
                // is true, giving please_fill_details; with start 0 and target 75, all three tests
                // are false, giving please_set_start_weight.
                msg = if(vm.startWeight.value != null && vm.startWeight.value?.takeIf { it == 0.0 } == null || vm.targetWeight.value == null || vm.targetWeight.value?.takeIf { it == 0.0 } != null) {
                    getString(R.string.please_fill_details)
                } else {
                    getString(R.string.please_set_start_weight)
                }
            }
        }
        return msg
    }

    companion object {
        private const val DEFAULT_WEIGHT = 70.0
    }
}
