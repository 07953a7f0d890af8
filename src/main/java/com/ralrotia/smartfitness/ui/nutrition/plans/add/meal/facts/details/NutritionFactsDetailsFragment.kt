/*
 * Shows one nutrition facts record and lets the user edit it: name, serving size, calories and
 * four fact lists are drawn from view-model flows collected while the fragment is started. Edits
 * go through dialogs that pass the entered value back to the view model. When there is no image,
 * tapping the placeholder runs a permission check, then the camera, then a share prompt, and
 * finally an upload. In creating mode a save button checks that the record is complete, saves it,
 * and navigates up once the save succeeds.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts.details

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.extensions.setImageWithCallback
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.helper.MediaHelper
import com.ralrotia.smartfitness.helper.PermissionHelper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.ui.common.alert.OkAlert
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import kotlinx.android.synthetic.main.fragment_nutrition_plan_facts_details.*
import kotlinx.coroutines.flow.collectLatest

class NutritionFactsDetailsFragment :
    BaseActivityFragment(R.layout.fragment_nutrition_plan_facts_details) {

    companion object {
        /**
         * The permission callback and the camera result each carry their own code, so
         * onRequestPermissionsResult and onActivityResult can tell their flows apart.
         */
        private const val TAKE_PHOTO_PERMISSION_REQUEST_CODE = 1810
        private const val TAKE_PHOTO_REQUEST_CODE = 1811
        /**
         * This list is checked before the camera opens and checked again after the permission
         * dialog returns.
         */
        private val CAMERA_PERMISSIONS = arrayListOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    private val args by navArgs<NutritionFactsDetailsFragmentArgs>()
    /**
     * The factory reads the navigation args when the view model is first accessed, so the record
     * and the creating flag come from the destination's arguments.
     */
    private val vm by viewModels<NutritionFactsDetailsViewModel> {
        NutritionFactsDetailsViewModel.Factory(
            args.facts,
            args.isCreating
        )
    }

    private val basicFactsAdapter by lazy {
        // Only the basic list passes true as the first argument; the vitamin, mineral and other
        // lists all use (false, true). All four send taps to onFactClicked.
        NutritionFactAdapter(true) { onFactClicked(it) }
    }

    private val vitaminFactsAdapter by lazy {
        NutritionFactAdapter(
            false,
            true,
            this::onFactClicked
        )
    }

    private val mineralFactsAdapter by lazy {
        NutritionFactAdapter(
            false,
            true,
            this::onFactClicked
        )
    }

    private val otherFactsAdapter by lazy {
        NutritionFactAdapter(false, true, this::onFactClicked)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init

        topBarBackBtn.setOnClickListener { onBackPressed() }

        // Starts the photo flow; a successful upload later replaces this listener with a no-op.
        noImageContainer.setOnClickListener { onNoImage() }

        servingSizeContainer.setOnClickListener { onServingSize() }

        basicFactsView.adapter = basicFactsAdapter
        vitaminFactsView.adapter = vitaminFactsAdapter
        mineralFactsView.adapter = mineralFactsAdapter
        otherFactsView.adapter = otherFactsAdapter

        // The save button appears only in creating mode; otherwise edits only reach the view model
        // through the dialogs.
        saveBtn.visibility = if (vm.isCreating) View.VISIBLE else View.GONE
        saveBtn.setOnClickListener { onSave() }

        // subscriptions

        whileStarted(this) {
            vm.imageUrl.collectLatest {
                // A non-null URL shows the spinner until the image load callback hides it; a null
                // URL shows the placeholder and hides the spinner.
                it?.also {
                    progressBar.visibility = View.VISIBLE
                    image.setImageWithCallback(it) { progressBar.visibility = View.GONE }
                    noImageContainer.visibility = View.GONE
                } ?: run {
                    noImageContainer.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                }
            }
        }

        whileStarted(this) {
            vm.imageUploadingProgress.collectLatest {
                when {
                    it == Resource.Loading -> showLoading()
                    it is Resource.Success -> {
                        hideLoading()
                        showImageUploadedAlert()
                        // After an accepted upload, the placeholder no longer starts the camera,
                        // and its text changes to the waiting-for-approval message.
                        noImageContainer.setOnClickListener { }
                        noImageMessage.text = getString(R.string.fact_image_waiting_approval)
                    }
                    it is Resource.Error -> {
                        hideLoading()
                        Helper.showErrorToast(requireContext(), it.error.localizedMessage)
                    }
                }
            }
        }

        whileStarted(this) {
            // Failures from value updates are only reported as a toast; the flow carries no
            // success state here.
            vm.factUpdatingError.collectLatest {
                Helper.showErrorToast(requireContext(), it.localizedMessage)
            }
        }

        whileStarted(this) {
            vm.name.collectLatest {
                name.text = it
            }
        }
        whileStarted(this) {
            vm.servingSize.collectLatest {
                servingSizeValue.text = getString(
                    R.string.fact_serving_size_value,
                    it,
                    getString(R.string.fact_g_unit)
                )
            }
        }
        whileStarted(this) {
            vm.calories.collectLatest { calories ->
                caloriesValue.text = if (calories.value != Int.MIN_VALUE) calories.value.toString() else "?"
                // The listener is rebound on every emission so the dialog always opens with the
                // latest calories Fact.
                caloriesContainer.setOnClickListener { onFactClicked(calories) }
            }
        }

        whileStarted(this) {
            vm.basicFacts.collectLatest { basicFactsAdapter.submitList(it) }
        }
        whileStarted(this) {
            vm.vitaminFacts.collectLatest { vitaminFactsAdapter.submitList(it) }
        }
        whileStarted(this) {
            vm.mineralFacts.collectLatest { mineralFactsAdapter.submitList(it) }
        }
        whileStarted(this) {
            vm.otherFacts.collectLatest { otherFactsAdapter.submitList(it) }
        }

        whileStarted(this) {
            vm.newFactsCreatingProgress.collectLatest {
                when {
                    it == Resource.Loading -> showLoading()
                    it is Resource.Success -> {
                        // Loading is not hidden on success because the fragment leaves the screen.
                        findNavController().navigateUp()
                    }
                    it is Resource.Error -> {
                        hideLoading()
                        Helper.showErrorToast(requireContext(), it.error.localizedMessage)
                    }
                }
            }
        }
    }

    private fun showImageUploadedAlert() {
        OkAlert(getString(R.string.fact_image_submitted_for_review)).show(
            childFragmentManager,
            "NutritionFactsDetailsFragment.PhotoSubmitted"
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // Re-entering onNoImage after the permission dialog passes its check only when all
            // three permissions are granted, and then opens the camera. A denial leaves the screen
            // unchanged.
            TAKE_PHOTO_PERMISSION_REQUEST_CODE -> if (PermissionHelper.checkPermissions(
                    CAMERA_PERMISSIONS
                )
            ) onNoImage()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed camera result is ignored, so no share prompt appears.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            TAKE_PHOTO_REQUEST_CODE -> onPhotoTaken()
        }
    }

    private fun onPhotoTaken() {
        YesNoAlert(
            getString(R.string.fact_would_you_like_share_photo),
            getString(R.string.of_course),
            getString(R.string.take_another)
        ) {
            // Answering yes uploads the URI saved when the camera was opened; if that URI is null,
            // nothing happens. Answering no starts the photo flow again.
            if (it) App.instance.capturedPhotoUri?.also { vm.uploadImage(it) }
            else onNoImage()
        }.show(
            childFragmentManager,
            "NutritionFactsDetailsFragment.SharePhoto"
        )

    }

    private fun onNoImage() {
        // If the check fails, this returns without opening the camera. The flow continues in
        // onRequestPermissionsResult under TAKE_PHOTO_PERMISSION_REQUEST_CODE.
        if (!PermissionHelper.checkAndRequestPermissions(
                this,
                CAMERA_PERMISSIONS,
                TAKE_PHOTO_PERMISSION_REQUEST_CODE
            )
        ) return

        // The URI is kept on the App instance rather than in the fragment, and onPhotoTaken reads
        // it back after the camera returns.
        App.instance.capturedPhotoUri = MediaHelper.openCameraForPhoto(
            this,
            TAKE_PHOTO_REQUEST_CODE
        )
    }

    private fun onServingSize() {
        // The dialog starts from the serving size's current value and writes the confirmed value
        // back through the view model.
        ServingSizeDialog(vm.servingSize.value) {
            vm.updateServingSize(it)
        }.show(
            childFragmentManager,
            "NutritionFactsDetailsFragment.ServingSizeDialog"
        )
    }

    private fun onFactClicked(fact: Fact) {
        // fact.unit is a string resource id resolved for display. The result is written back by
        // fact.key, so the adapters and the calories row share this one update path.
        FactValueDialog(fact.value, getString(fact.unit)) {
            vm.updateFact(fact.key, it)
        }.show(
            childFragmentManager,
            "NutritionFactsDetailsFragment.FactValueDialog"
        )
    }

    private fun onSave() {
        // An incomplete record only shows FactsRequiredAlert and is not saved.
        if (!vm.checkIfCompleted()) {
            FactsRequiredAlert().show(childFragmentManager, "NutritionFactsDetailsFragment.FactsRequiredAlert")
            return
        }

        // The outcome arrives through newFactsCreatingProgress, which shows loading, navigates up
        // on success, or shows a toast on error.
        vm.saveNewFacts()
    }
}
