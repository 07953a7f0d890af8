/*
 * Runs a form for recording one body fat measurement: the user picks a date, a calculation method
 * and skinfold values, adds notes, and saves. Every field is backed by a state flow in
 * BodyFatViewModel, and the fragment collects those flows inside whileStarted blocks to redraw the
 * views. Each Skinfold maps to one MeasureInputView bound to its own value flow, which the value
 * dialog writes into directly. Saving and skinfold editing pass through doIfAvailable, a premium
 * gate based on the chosen method. Back and history navigation pass through leave, which asks
 * before discarding unsaved changes.
 */
package com.ralrotia.smartfitness.ui.bodyfat

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.showDatePicker
import com.ralrotia.smartfitness.extensions.toLongString
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.bodyfat.BodyFatMethod
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.view.MeasureInputView
import com.ralrotia.smartfitness.ui.common.view.PickerValueFactory
import com.ralrotia.smartfitness.ui.measurements.MeasurementValueDialog
import com.ralrotia.smartfitness.ui.weight.goalreached.TwoButtonsDialog
import java.util.Date
import kotlinx.android.synthetic.main.fragment_body_fat.*
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

class BodyFatFragment : BaseActivityFragment(R.layout.fragment_body_fat) {

    val vm: BodyFatViewModel by viewModels()


    /**
     * Created lazily on first use when it is attached to methodsView. Picking a method reports it
     * to the view model and closes the list container that methodPicker toggles open.
     */
    private val methodAdapter by lazy {
        BodyFatMethodAdapter {
            vm.onMethodChanged(it)
            methodsContainer.isVisible = false
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        topBarBackBtn.setOnClickListener { onBackPressed() }
        historyBtn.setOnClickListener { openHistory() }
        scrollableContainer.setOnSingleClickListener { Helper.hideSoftKeyboard(requireContext()) }

        dateTitle.setOnClickListener { chooseDate() }

        methodPicker.setOnClickListener { methodsContainer.isVisible = !methodsContainer.isVisible }

        userInfoView.setOnClickListener { showIfUserInfoCorrectDialog() }

        methodsView.adapter = methodAdapter

        // Every skinfold view is bound once here with its own flow from the view model. Which
        // views are visible is decided later by showSkinfolds each time the method flow emits.
        Skinfold.values().forEach { skinfold ->
            with(getViewForSkinfold(skinfold)) {
                val valueFlow = vm.getValueForSkinfold(skinfold)
                bind(
                        fullscreenImages = skinfold.images,
                        value = valueFlow,
                        valueToString = this@BodyFatFragment::valueToString,
                        openGallery = this@BodyFatFragment::openGallery,
                        onEdit = this@BodyFatFragment::editValue
                )
            }
        }
        // Each edit is pushed to the view model as a full string. A null Editable is ignored.
        noteInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let { vm.updateNotes(it) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Saving is skipped in favour of the premium screen when the method is premium and not
        // purchased.
        saveBtn.setOnClickListener { doIfAvailable { vm.save() } }


        whileStarted {
            vm.date.collectLatest {
                dateTitle.text = it.toLongString()
            }
        }
        whileStarted {
            vm.userInfo.collectLatest {
                userInfoView.setUserInfo(it)
            }
        }
        whileStarted {
            vm.method.collectLatest {
                methodPicker.text = getString(it.displayName)
                showSkinfolds(it)
            }
        }
        // The comparison keeps setText from running when the text already matches. Otherwise each
        // emission would refire afterTextChanged, send the same notes back to the view model, and
        // reset the cursor while the user types.
        whileStarted {
            vm.notes.collectLatest {
                if (noteInput.text.toString() != it)
                    noteInput.setText(it)
            }
        }
        whileStarted {
            // Loading disables the save button. Success and Error both re-enable it. On Success,
            // the data is used as the record id to open the saved record's details.
            vm.savingState.collectLatest {
                when (it) {
                    is Resource.Loading -> {
                        showLoading()
                        updateSaveBtn(false)
                    }
                    is Resource.Success -> {
                        hideLoading()
                        updateSaveBtn(true)
                        openRecordDetails(it.data)
                    }
                    is Resource.Error -> {
                        hideLoading()
                        updateSaveBtn(true)
                        Helper.showErrorAlert(childFragmentManager, it.error.localizedMessage)
                    }
                }
            }
        }

    }

    private fun chooseDate() {
        // The picker opens at the current view model date. Passing now as maxDate keeps future
        // dates from being chosen.
        showDatePicker(
                context = requireContext(),
                startDate = vm.date.value,
                onDatePicked = vm::updateDate,
                maxDate = Date()
        )
    }

    private fun showIfUserInfoCorrectDialog() {
        // The dialog is declared before it is built so both button lambdas can dismiss the same
        // instance. The lambdas only run after the assignment, so the reference is set by then.
        var dialog: TwoButtonsDialog? = null

        dialog = TwoButtonsDialog(
                text = R.string.body_fat_is_user_info_correct,
                positiveBtnText = R.string.its_correct,
                negativeBtnText = R.string.no_set_it,
                positiveAction = { dialog?.dismiss() },
                negativeAction = {
                    dialog?.dismiss()
                    openEditProfile()
                }
        ).also { it.show(requireActivity().supportFragmentManager, "BodyFatSetData") }
    }

    /**
     * Shows only the skinfolds the given method uses and hides the rest, so switching methods
     * hides inputs that no longer apply.
     */
    fun showSkinfolds(method: BodyFatMethod) {
        Skinfold.values().forEach { skinfold ->
            with(getViewForSkinfold(skinfold)) {
                isVisible = skinfold.isEnabledForMethod(method)
            }
        }
    }

    fun valueToString(value: Int): String {
        return getString(R.string.body_fat_value, value)
    }

    /**
     * The dialog gets the skinfold's flow itself and writes the picked number straight into it.
     * The bound view and the view model therefore update without any further call. Focus is taken
     * from the notes field first.
     */
    fun editValue(value: MutableStateFlow<Int>) {
        doIfAvailable {
            noteInput.clearFocus()
            MeasurementValueDialog(
                    title = getString(R.string.skinfold),
                    initialValue = value.value,
                    rateType = getString(R.string.body_fat_unit),
                    range = PickerValueFactory.createSkinfoldRange(),
                    onNumberSelected = { value.value = it }
            ).show(childFragmentManager, "BodyFatFragment.SkinfoldValueDialog")
        }
    }


    fun openEditProfile() {
        findNavController().navigate(BodyFatFragmentDirections.toEditProfile())
    }

    fun openGallery(@DrawableRes imageIds: IntArray) {
        findNavController().navigate(BodyFatFragmentDirections.toGallery(imageIds))
    }

    /**
     * Unsaved changes are confirmed first. Then it opens history only when the view model reports
     * records exist, and otherwise shows an error alert.
     */
    private fun openHistory() {
        leave {
            if (vm.historyIsNotEmpty)
                findNavController().navigate(BodyFatFragmentDirections.toHistory())
            else
                Helper.showErrorAlert(requireActivity(), childFragmentManager, R.string.there_is_no_history_yet)
        }
    }

    fun openRecordDetails(recordId: Int) {
        findNavController().navigate(BodyFatFragmentDirections.toRecordDetails(recordId))
    }

    /**
     * Runs block only if the current method is free or the purchase exists. Otherwise it navigates
     * to the premium screen, and block is never run.
     */
    private fun doIfAvailable(block: () -> Unit) {
        if (vm.method.value.isPremium && IabHelper.isNotPurchased())
            findNavController().navigate(BodyFatFragmentDirections.toPremium())
        else
            block()
    }

    /**
     * Enabled state and background change together, so a disabled button also looks gray.
     */
    fun updateSaveBtn(isAvailable: Boolean) {
        saveBtn.isEnabled = isAvailable
        if (isAvailable)
            saveBtn.setBackgroundResource(R.drawable.gradient_orange_vertical)
        else
            saveBtn.setBackgroundResource(R.drawable.gradient_gray_vertical_rounded)
    }

    /**
     * Back presses go through leave, so unsaved changes are confirmed before the default back
     * handling runs.
     */
    override fun onBackPressed() {
        leave {
            super.onBackPressed()
        }
    }

    /**
     * With unsaved changes, leavingAction runs only after the user answers yes in the alert; a no
     * answer keeps the user on the page. Without changes it runs at once.
     */
    private fun leave(leavingAction: () -> Unit) {
        if (vm.areThereUnsavedChanges()) {
            YesNoAlert(
                    message = getString(R.string.q_leave_this_page_without_saving)) { isYesClicked ->
                if (isYesClicked) {
                    leavingAction()
                }
            }
                    .show(childFragmentManager, "BodyFatFragment.LeaveWithoutSaving")
        } else leavingAction()
    }

    /**
     * The when is used as an expression and covers every Skinfold. Adding a new enum value
     * therefore fails to compile until a view is mapped here.
     */
    private fun getViewForSkinfold(skinfold: Skinfold): MeasureInputView {
        return when (skinfold) {
            Skinfold.BICEPS -> bicepsView
            Skinfold.TRICEPS -> tricepsView
            Skinfold.CHEST -> chestView
            Skinfold.MIDAXILLARY -> midaxillaryView
            Skinfold.SUPRAILIAC -> suprailiacView
            Skinfold.SUBSCAPULAR -> subscapularView
            Skinfold.LOWER_BACK -> lowerBackView
            Skinfold.THIGH -> thighView
            Skinfold.CALF -> calfView
        }
    }
}
