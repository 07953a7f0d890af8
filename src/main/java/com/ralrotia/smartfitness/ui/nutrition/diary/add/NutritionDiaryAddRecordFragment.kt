/*
 * Fragment screen for adding or editing a nutrition diary record: date, time, calories, type,
 * description and an optional photo. Navigation arguments seed the fragment-scoped view model in
 * resolveArguments. init then wires the inputs to view model handlers and collects each view model
 * flow back into its view; the two text fields flow both ways, with filters cutting the echo loop.
 * update rechecks the purchase state that gates the photo container. Photo capture runs a
 * permission request, then the camera, keeps the uri on App.instance, and onActivityResult hands
 * it to the view model.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import android.Manifest
import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.makeHideKeyboardOnTouch
import com.ralrotia.smartfitness.extensions.setImage
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.setRange
import com.ralrotia.smartfitness.extensions.showDatePicker
import com.ralrotia.smartfitness.extensions.textChanges
import com.ralrotia.smartfitness.extensions.toCalendar
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.helper.MediaHelper
import com.ralrotia.smartfitness.helper.PermissionHelper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.ui.common.base.BaseFragment
import com.ralrotia.smartfitness.ui.nutrition.diary.NutritionDiaryViewModel
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.fragment_nutrition_diary_add_record.view.*
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

class NutritionDiaryAddRecordFragment : BaseFragment(R.layout.fragment_nutrition_diary_add_record) {

    companion object {
        /**
         * The two request codes tell the camera result apart from the permission callback; camera,
         * read-storage and write-storage permissions are all asked for together.
         */
        private const val RECORD_TAKE_PHOTO_REQUEST_CODE = 2067
        private const val RECORD_TAKE_PHOTO_PERMISSION_REQUEST_CODE = 2066
        private val CAMERA_PERMISSIONS = arrayListOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    val vm: NutritionDiaryAddRecordViewModel by viewModels()
    val mainListViewModel: NutritionDiaryViewModel by activityViewModels()
    private val args: NutritionDiaryAddRecordFragmentArgs by navArgs()

    /**
     * Built lazily, once per fragment instance; a tapped type goes to vm.onTypeChanged, and the
     * vm.type collector later pushes the selection back into the adapter.
     */
    private val typesAdapter by lazy { DiaryTypesAdapter { vm.onTypeChanged(it) } }

    override fun resolveArguments() {
        super.resolveArguments()

        // The date is always set, and a record is passed on only when one arrives in the
        // arguments; with no record only the date seeds the view model.
        vm.setDate(args.date)

        args.record?.let {
            vm.setRecord(it)
        }
    }

    override fun init() {
        super.init()
        requireView().topBarBackBtn.setOnSingleClickListener { onBackPressed() }
        requireView().topBarSave.setOnSingleClickListener { vm.onSave() }
        requireView().constraintLayout.makeHideKeyboardOnTouch()

        requireView().dateContainer.setOnSingleClickListener {
            // The picker opens on the view model's current date, sends the picked date to
            // vm::onDateChanged, and has today as its maximum date.
            requireContext().showDatePicker(vm.date.value, vm::onDateChanged, maxDate = Date())
        }

        requireView().timeContainer.setOnSingleClickListener {
            // The result keeps only the picked hour and minute on a fresh Calendar, so the date
            // part is today and seconds come from the clock; picking 14:05 gives today at
            // 14:05:ss.
            TimePickerDialog(
                requireContext(),
                { _, hourOfDay, minute ->
                    vm.onTimeChanged(Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, hourOfDay)
                        set(Calendar.MINUTE, minute)
                    }.time)
                },
                vm.time.value.toCalendar()[Calendar.HOUR_OF_DAY],
                vm.time.value.toCalendar()[Calendar.MINUTE],
                DateFormat.is24HourFormat(requireContext())
            ).show()
        }

        requireView().caloriesContainer.setOnSingleClickListener {
            // The cursor is moved to the end before the keyboard opens, so typing appends to the
            // current value.
            requireView().caloriesValue.setSelection(requireView().caloriesValue.text.length)
            Helper.showSoftKeyboard(requireContext(), requireView().caloriesValue)
        }
        requireView().caloriesValue.setRange(0, 99999)

        requireView().typePicker.setOnSingleClickListener {
            // GONE and INVISIBLE both count as not visible here, so either state turns the list
            // VISIBLE on tap.
            requireView().typesContainer.visibility = if (requireView().typesContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        requireView().typesView.adapter = typesAdapter

        whileStarted {
            // Texts are compared as strings so equal content is not resent. Empty text is dropped,
            // so clearing the field leaves the view model's last value; text that toIntOrNull
            // rejects, such as a number past Int range, is sent as 0.
            requireView().caloriesValue.textChanges(false)
                .distinctUntilChanged { old, new -> old.toString() == new.toString() }
                .filter { !it.isNullOrEmpty() }
                .collectLatest { vm.onCaloriesChanged(it.toString().toIntOrNull() ?: 0) }
        }

        whileStarted {
            // No empty filter here, so clearing the description sends an empty string to the view
            // model.
            requireView().descriptionEdt.textChanges(false)
                .distinctUntilChanged { old, new -> old.toString() == new.toString() }
                .collectLatest { vm.onDescriptionChanged(it.toString()) }
        }

        requireView().updatePhotoBtn.setOnSingleClickListener { onAddProgressStoryTakePhoto() }

        requireView().image.setOnSingleClickListener { openImageOnFullscreen() }

        whileStarted { vm.state.collectLatest { bindTitle(it) } }

        // Date and time are shown in the device's own date and time formats, which follow locale
        // and the 24-hour setting.
        whileStarted { vm.date.collectLatest { requireView().dateValue.text = DateFormat.getDateFormat(requireContext()).format(it) } }

        whileStarted { vm.time.collectLatest { requireView().timeValue.text = DateFormat.getTimeFormat(requireContext()).format(it) } }

        // Values already shown in the field are skipped so typing is not interrupted
        whileStarted {
            vm.calories
                .filter { it.toString() != requireView().caloriesValue.text.toString() }
                .collectLatest { requireView().caloriesValue.setText(it.toString()) }
        }

        // One emission both highlights the adapter row and updates the picker's own display
        // through bindType.
        whileStarted { vm.type.collectLatest { typesAdapter.setSelected(it); bindType(it) } }

        whileStarted {
            vm.description
                .filter { it != requireView().descriptionEdt.text.toString() }
                .collectLatest { requireView().descriptionEdt.setText(it) }
        }

        whileStarted { vm.imageUrl.collectLatest { bindImage(it) } }

        // Saving refreshes the activity-scoped list view model before leaving, so the list sees the
        // record even though this fragment's view model is cleared on exit.
        whileStarted { vm.saveEvent.collectLatest { onSaveEvent(it) } }
    }

    override fun update() {
        super.update()
        // Both icons end up visible exactly when the item is not purchased, though the two lines
        // phrase the check differently.
        requireView().takePhotoPremiumIcon1.visibility = if (IabHelper.isNotPurchased()) View.VISIBLE else View.GONE
        requireView().takePhotoPremiumIcon2.visibility = if (!IabHelper.isNotPurchased()) View.GONE else View.VISIBLE

        // The purchase check runs at click time; users without the purchase are sent to the
        // premium screen instead of the camera.
        requireView().takePhotoContainer.setOnSingleClickListener {
            if (IabHelper.isPurchased()) {
                onAddProgressStoryTakePhoto()
            } else {
                findNavController().navigate(AppNavigationDirections.toPremium())
            }
        }
    }

    /**
     * Shows the chosen photo, or the "take photo" container when there is none. Runs only while
     * the fragment has a view; view!! throws if called after the view is destroyed.
     */
    private fun bindImage(path: String?) {
        if (path != null) {
            view!!.findViewById<ConstraintLayout>(R.id.takePhotoContainer).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.updatePhotoBtn).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
            // Glide center-crops first and then rounds corners, using the custom_16dp dimension in
            // pixels truncated to an Int.
            view!!.findViewById<ImageView>(R.id.image).setImage(
                path,
                options = RequestOptions().apply {
                    transforms(
                        CenterCrop(),
                        RoundedCorners(resources.getDimension(R.dimen.custom_16dp).toInt())
                    )
                }
            )
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.takePhotoContainer).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.image).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.updatePhotoBtn).visibility = View.GONE
        }
    }

    private fun onSaveEvent(resource: Resource<Unit>) {
        // Loading shows the progress overlay; Success hides it, shows a toast, refreshes the list
        // and leaves; Error hides it and shows the error's localized message in an alert.
        when (resource) {
            is Resource.Loading -> showLoading()
            is Resource.Success -> {
                hideLoading()
                Helper.showToast(requireContext(), R.string.record_saved)
                mainListViewModel.refresh()
                onBackPressed()
            }
            is Resource.Error -> {
                hideLoading()
                Helper.showErrorAlert(childFragmentManager, resource.error.localizedMessage)
            }
        }
    }

    private fun onAddProgressStoryTakePhoto() {
        // The camera opens only when the helper returns true; otherwise the retry comes from
        // onRequestPermissionsResult.
        if (PermissionHelper.checkAndRequestPermissions(this, NutritionDiaryAddRecordFragment.CAMERA_PERMISSIONS, NutritionDiaryAddRecordFragment.RECORD_TAKE_PHOTO_PERMISSION_REQUEST_CODE)) {
            // The uri is kept on App.instance and read back in onActivityResult once the camera
            // returns.
            App.instance.capturedPhotoUri = MediaHelper.openCameraForPhoto(this, NutritionDiaryAddRecordFragment.RECORD_TAKE_PHOTO_REQUEST_CODE)
        }
    }

    private fun openImageOnFullscreen() {
        // Nothing happens when there is no image yet.
        vm.imageUrl.value?.let { findNavController().navigate(NutritionDiaryAddRecordFragmentDirections.toFullscreenImage(it)) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The photo flow is retried only for this request code and only when checkPermissions
        // reports the permissions as held; a denial just ends here.
        if (requestCode == NutritionDiaryAddRecordFragment.RECORD_TAKE_PHOTO_PERMISSION_REQUEST_CODE && PermissionHelper.checkPermissions(NutritionDiaryAddRecordFragment.CAMERA_PERMISSIONS)) {
            onAddProgressStoryTakePhoto()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed capture returns early, leaving the current image as it was.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // A null captured uri is ignored, so the image stays unchanged.
            NutritionDiaryAddRecordFragment.RECORD_TAKE_PHOTO_REQUEST_CODE -> App.instance.capturedPhotoUri?.let { vm.onImageChanged(it) }
        }
    }
}
