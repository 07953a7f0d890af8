/*
 * Lets the current user edit birthday, weight, height, gender and fitness level, holding the
 * pending values in the fragment and saving them only when Done is pressed. Each row opens a
 * picker or dialog whose callback assigns an observable property. That property's observer notes
 * the change and rewrites its row, so the screen shows the pending value. onDone passes all five
 * values to the user object captured at construction. It navigates back on success, and on failure
 * it shows the error and keeps the edits.
 */
package com.ralrotia.smartfitness.ui.profile

import android.widget.Button
import android.widget.ImageButton
import androidx.navigation.fragment.findNavController
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.showDatePicker
import com.ralrotia.smartfitness.extensions.toString
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.user.User
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.profile.dialog.FitnessLevelDialog
import com.ralrotia.smartfitness.ui.profile.dialog.GenderDialog
import com.ralrotia.smartfitness.ui.profile.dialog.HeightDialog
import com.ralrotia.smartfitness.ui.profile.dialog.WeightDialog
import com.ralrotia.smartfitness.ui.profile.view.ProfileInfoItem
import java.util.Date
import kotlin.properties.Delegates

class EditProfileFragment : BaseActivityFragment(R.layout.profile_edit_fragment) {
    /**
     * This is read once, when the fragment is created. The save in onDone goes through this
     * instance, while the edited values stay in the properties below until then.
     */
    private val user = UserManager.getCurrentUser()

    /**
     * This becomes true after the first assignment that differs from the previous value. It then
     * stays true, because each observer ORs it with its own earlier value.
     */
    private var isUpdated = false

    /**
     * Each observer runs on every assignment, even one with an equal value, and calls
     * requireView(), so these properties may only be set while the view exists. The dialog
     * callbacks that set them come from row clicks wired in init.
     */
    private var birthday by Delegates.observable(UserManager.getCurrentUser().birthDay) { _, oldValue, newValue ->
        isUpdated = isUpdated || (oldValue != newValue)
        applyBirthday()
    }
    private var weight by Delegates.observable(UserManager.getCurrentUser().weight) { _, oldValue, newValue ->
        isUpdated = isUpdated || (oldValue != newValue)
        applyWeight()
    }
    private var height by Delegates.observable(UserManager.getCurrentUser().height) { _, oldValue, newValue ->
        isUpdated = isUpdated || (oldValue != newValue)
        applyHeight()
    }
    private var gender by Delegates.observable(UserManager.getCurrentUser().gender) { _, oldValue, newValue ->
        isUpdated = isUpdated || (oldValue != newValue)
        applyGender()
    }
    private var fitnessLevel by Delegates.observable(UserManager.getCurrentUser().fitnessLevel) { _, oldValue, newValue ->
        isUpdated = isUpdated || (oldValue != newValue)
        applyFitnessLevel()
    }

    override fun init() {
        requireView().findViewById<ImageButton>(R.id.imageButtonBurger).apply {
            setOnSingleClickListener { findNavController().navigateUp() }
        }

        requireView().findViewById<ProfileInfoItem>(R.id.birthdayContainer)
            .onClickValue = { onBirthday() }

        requireView().findViewById<ProfileInfoItem>(R.id.weightContainer)
            .onClickValue = { onWeight() }

        requireView().findViewById<ProfileInfoItem>(R.id.heightContainer)
            .onClickValue = { onHeight() }

        requireView().findViewById<ProfileInfoItem>(R.id.genderContainer)
            .onClickValue = { onGender() }

        requireView().findViewById<ProfileInfoItem>(R.id.fitnessLevelContainer)
            .onClickValue = { onFitnessLevel() }

        requireView().findViewById<Button>(R.id.doneBtn)
            .apply { setOnSingleClickListener { onDone() } }
    }

    /**
     * Refreshes all five rows from the pending properties rather than from the user object.
     */
    override fun update() {
        applyBirthday()
        applyWeight()
        applyHeight()
        applyGender()
        applyFitnessLevel()
    }

    private fun applyBirthday() {
        requireView().findViewById<ProfileInfoItem>(R.id.birthdayContainer)
            .setValue(birthday.toString("dd MMM yyyy"))
    }

    private fun applyWeight() {
        requireView().findViewById<ProfileInfoItem>(R.id.weightContainer)
            .setValue((weight.toString() + " " + Helper.string(requireContext(), R.string.kg)))
    }

    private fun applyHeight() {
        // toInt() truncates the fraction, so a height of 175.9 shows as 175 followed by the
        // localized centimetre unit.
        requireView().findViewById<ProfileInfoItem>(R.id.heightContainer)
            .setValue((height.toInt().toString() + " " + Helper.string(requireContext(), R.string.cm)))
    }

    private fun applyGender() {
        requireView().findViewById<ProfileInfoItem>(R.id.genderContainer)
            .setValue(gender.title(requireContext()))
    }

    private fun applyFitnessLevel() {
        requireView().findViewById<ProfileInfoItem>(R.id.fitnessLevelContainer)
            .setValue(fitnessLevel.title(requireContext()))
    }

    private fun onBirthday() {
        requireContext().showDatePicker(birthday, { birthday = it })
    }

    private fun onWeight() {
        WeightDialog(weight) { weight = it }.show(childFragmentManager, "EditProfileFragment.WeightDialog")
    }

    private fun onHeight() {
        HeightDialog(height) { height = it.toDouble() }.show(childFragmentManager, "EditProfileFragment.HeightDialog")
    }

    private fun onGender() {
        GenderDialog(gender) { gender = it }.show(childFragmentManager, "EditProfileFragment.GenderDialog")
    }

    private fun onFitnessLevel() {
        FitnessLevelDialog(fitnessLevel) { fitnessLevel = it }.show(childFragmentManager, "EditProfileFragment.FitnessLevelDialog")
    }

    private fun onDone() {
        // The loading indicator shown here is hidden in the completion listener, on both the error
        // and the success path.
        showLoading()
        user.save(
            birthDay = birthday,
            weight = weight,
            height = height,
            gender = gender,
            fitnessLevel = fitnessLevel,
            object : ApiManager.CompletionListener {
                override fun onCompleted(error: String?) {
                    // hideLoading runs before the isAdded check, so the indicator is cleared even
                    // when the result arrives after the fragment has left its activity. On a
                    // detached fragment, childFragmentManager and findNavController would fail, so
                    // the listener returns early.
                    hideLoading()
                    if (!isAdded)
                        return
                    // An error keeps the user on this screen with the edits intact. Only a null
                    // error navigates back.
                    if (error != null)
                        Helper.showErrorAlert(childFragmentManager, error)
                    else
                        findNavController().navigateUp()
                }
            }
        )
    }
}
