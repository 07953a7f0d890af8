/*
 * Runs the signed-in user's profile screen: the avatar, personal details, a list of progress
 * stories and a bottom panel whose child fragment follows the selected tab. init wires click
 * handlers, the story adapter and the LiveData observers once, while update refreshes the avatar
 * and details and asks the view model to load stories, which reach the screen through the user's
 * stories LiveData. Changing the avatar or adding a story first passes a permission check, then
 * opens a picker (gallery, camera, Facebook album picker or the Instagram photos screen). The
 * picked image comes back through onActivityResult or onFragmentResult, keyed by request code, and
 * is then uploaded. A permission answer re-enters the same entry method, so the action carries on
 * once access is held.
 */
package com.ralrotia.smartfitness.ui.profile

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.instagram.Instagram
import com.ralrotia.smartfitness.engine.instagram.InstagramManager
import com.ralrotia.smartfitness.extensions.setImage
import com.ralrotia.smartfitness.extensions.toString
import com.ralrotia.smartfitness.extensions.uppercase
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.helper.MediaHelper
import com.ralrotia.smartfitness.helper.PermissionHelper
import com.ralrotia.smartfitness.model.user.Story
import com.ralrotia.smartfitness.model.user.User
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.ui.activity.DrawerState
import com.ralrotia.smartfitness.ui.activity.MainActivity
import com.ralrotia.smartfitness.ui.bmi.BmiProfileFragment
import com.ralrotia.smartfitness.ui.common.alert.AlertProgressStoryUploaded
import com.ralrotia.smartfitness.ui.common.alert.InstagramAuthAlert
import com.ralrotia.smartfitness.ui.common.base.BaseFragment
import com.ralrotia.smartfitness.ui.main.MainFragmentDirections
import com.ralrotia.smartfitness.ui.profile.adapter.StoryListAdapter
import com.ralrotia.smartfitness.ui.profile.dialog.ProgressStoryDialog
import com.ralrotia.smartfitness.ui.profile.parameterfragments.ProfileInProgressFragment
import com.ralrotia.smartfitness.ui.profile.parameterfragments.measurements.ProfileMeasurementsFragment
import com.ralrotia.smartfitness.ui.profile.parameterfragments.weight.WeightFragment
import com.ralrotia.smartfitness.ui.profile.view.ProfileSelectionView
import com.evtatix.facebookimagepicker.facebook.FacebookAlbumPickerActivity
import com.evtatix.facebookimagepicker.facebook.FacebookImagePickerSettings
import com.evtatix.facebookimagepicker.facebook.models.FacebookPicture

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MyProfileFragment: BaseFragment(R.layout.profile_fragment) {

    /**
     * Each flow has its own code, so the when branches in onRequestPermissionsResult and
     * onActivityResult can tell the flows apart. Permission codes and activity codes are kept
     * separate because they arrive through different callbacks.
     */
    companion object {
        private const val AVATAR_PERMISSION_REQUEST_CODE = 1808
        private const val AVATAR_REQUEST_CODE = 1809
        private const val STORY_TAKE_PHOTO_PERMISSION_REQUEST_CODE = 1810
        private const val STORY_TAKE_PHOTO_REQUEST_CODE = 1811
        private const val STORY_GALLERY_PERMISSION_REQUEST_CODE = 1812
        private const val STORY_GALLERY_REQUEST_CODE = 1813
        private const val PROGRESS_STORY_FACEBOOK_REQUEST_CODE = 1814
        private const val PROGRESS_STORY_INSTAGRAM_REQUEST_CODE = 1815
    }

    private lateinit var vm: MyProfileViewModel
    /**
     * The user reference is read once, when the fragment is constructed, and every method below
     * reads and uploads through that same object.
     */
    private val user = UserManager.getCurrentUser()
    /**
     * Set when the camera is launched and read back in onActivityResult, because the camera branch
     * there takes its image from this URI rather than from the result intent. If it is still null,
     * the camera result is ignored.
     */
    private var capturedPhotoUri: Uri? = null
    private val galleryPermissions = arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * The camera flow needs all three permissions. onRequestPermissionsResult checks this whole
     * list before reopening the camera.
     */
    private val cameraPermissions = arrayListOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun init() {
        super.init()

        // Scoped to this fragment, so the selected bottom tab held in bottomMenuState outlives
        // view recreation.
        vm = ViewModelProvider(this)[MyProfileViewModel::class.java]

        requireView().findViewById<ImageButton>(R.id.imageButtonBurger).setOnSingleClickListener { openDrawer(
            DrawerState.PROFILE
        ) }
        requireView().findViewById<ImageView>(R.id.editBtn).setOnSingleClickListener { onEdit() }
        requireView().findViewById<ConstraintLayout>(R.id.avatarContainer).setOnSingleClickListener { onChangeAvatar() }
        requireView().findViewById<ImageView>(R.id.addProgressBtn).setOnSingleClickListener { onAddProgressStory() }

        requireView().findViewById<RecyclerView>(R.id.progressStoryListView).apply {
            // A tap on a story passes its index to onProgressStorySelected, which navigates to the
            // story screen with that index.
            adapter = StoryListAdapter(this@MyProfileFragment::onProgressStorySelected)
        }

        // Must run after the adapter is set, because updateProgressStory casts the RecyclerView's
        // adapter to StoryListAdapter.
        initObservers()

        // A tab change only writes the view model state. The bottomMenuState observer then swaps
        // the child fragment. The scroll is posted 200 ms later so it runs after the new panel has
        // been laid out.
        requireView().findViewById<ProfileSelectionView>(R.id.selectionView).onStateChanged = {
            vm.bottomMenuState.value = it
            requireView().findViewById<NestedScrollView>(R.id.scrollview).postDelayed({
                Helper.scrollToBottom(requireView().findViewById<NestedScrollView>(R.id.scrollview))
            }, 200)
        }
    }

    override fun update() {
        super.update()
        updateAvatar(false)
        updateInformation()

        // The loaded stories are not handled here. The list shows whatever user.storiesLiveData
        // emits to updateProgressStory.
        vm.loadProgressStories()
    }

    private fun initObservers() {
        user.storiesLiveData.observe(viewLifecycleOwner, this::updateProgressStory)

        vm.showError.observe(viewLifecycleOwner) {
            // Errors are wrapped as one-shot events, so an error that was already shown is not
            // shown again when the observer re-attaches with a new view lifecycle.
            it.getContentIfNotHandled()?.let { error ->
                Helper.showErrorAlert(requireContext(), error)
            }
        }

        // Every emission, even a repeat of the same state, replaces the panel with a fresh
        // fragment instance. commitNow applies the swap synchronously. Any state other than
        // Measurements, Weight or BMI falls through to ProfileInProgressFragment.
        vm.bottomMenuState.observe(viewLifecycleOwner) { state ->
            requireView().findViewById<ProfileSelectionView>(R.id.selectionView).state = state

            when (state) {
                ProfileSelectionView.State.Measurements -> {
                    childFragmentManager.beginTransaction().replace(R.id.bottomMenuContainer, ProfileMeasurementsFragment()).commitNow()
                }
                ProfileSelectionView.State.Weight -> {
                    childFragmentManager.beginTransaction().replace(R.id.bottomMenuContainer, WeightFragment()).commitNow()
                }
                ProfileSelectionView.State.BMI -> {
                    childFragmentManager.beginTransaction().replace(R.id.bottomMenuContainer, BmiProfileFragment()).commitNow()
                }
                else -> {
                    childFragmentManager.beginTransaction().replace(R.id.bottomMenuContainer, ProfileInProgressFragment()).commitNow()
                }
            }
        }
    }

    /**
     * An empty list shows the placeholder container. Otherwise the list is shown, filled, and
     * scrolled back to its first item.
     */
    private fun updateProgressStory(stories: List<Story>) {
        if (stories.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.noProgressStoryContainer).makeVisible()
            requireView().findViewById<ConstraintLayout>(R.id.progressStoryContainer).makeGone()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.noProgressStoryContainer).makeGone()
            requireView().findViewById<ConstraintLayout>(R.id.progressStoryContainer).makeVisible()

            (requireView().findViewById<RecyclerView>(R.id.progressStoryListView).adapter as StoryListAdapter).update(stories)
            requireView().findViewById<RecyclerView>(R.id.progressStoryListView).layoutManager?.scrollToPosition(0)
        }
    }

    /**
     * reload is passed to setImage. update passes false, while the avatar upload passes true once
     * Glide's caches have been cleared. An empty imageUrl shows the placeholder instead of loading
     * anything.
     */
    fun updateAvatar(reload: Boolean) {
        if (user.imageUrl.isEmpty()) {
            requireView().findViewById<CircleImageView>(R.id.avatarView).makeGone()
            requireView().findViewById<ImageView>(R.id.avatarPlaceHolderView).makeVisible()
        } else {
            requireView().findViewById<CircleImageView>(R.id.avatarView).makeVisible()
            requireView().findViewById<ImageView>(R.id.avatarPlaceHolderView).makeGone()

            requireView().findViewById<CircleImageView>(R.id.avatarView).setImage(user.imageUrl, reload)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateInformation() {
        requireView().findViewById<TextView>(R.id.usernameView).text = user.username
        // The pattern gives a two-digit day, an abbreviated month name and a four-digit year.
        requireView().findViewById<TextView>(R.id.birthdayView).text = user.birthDay.toString("dd MMM yyyy")
        requireView().findViewById<TextView>(R.id.genderView).text = user.gender.title(requireContext())
        // For example, a weight of 72.5 with a unit string of "kg" shows as "72.5 KG".
        requireView().findViewById<TextView>(R.id.weightView).text = ("${user.weight} ${Helper.string(requireContext(), R.string.kg)}").uppercase()
        // toInt truncates rather than rounds, so a height of 180.7 with a unit string of "cm"
        // shows as "180 CM".
        requireView().findViewById<TextView>(R.id.heightView).text = ("${user.height.toInt()} ${Helper.string(requireContext(), R.string.cm)}").uppercase()
        requireView().findViewById<TextView>(R.id.fitnessLevelView).text = user.fitnessLevel.title(requireContext())
    }

    /**
     * The whole-screen loading state ends when the upload completes, but the avatar's own spinner
     * stays visible on success until the delayed cache refresh below finishes.
     */
    private fun uploadAvatar(imageUri: Uri) {
        showLoading()
        requireView().findViewById<ProgressBar>(R.id.avatarProgressBar).makeVisible()
        user.uploadAvatar(imageUri, object : ApiManager.CompletionListener {
            override fun onCompleted(error: String?) {
                hideLoading()

                // On error the spinner set visible above is hidden here, since the return skips
                // the code further down that hides it.
                error?.let {
                    requireView().findViewById<ProgressBar>(R.id.avatarProgressBar).makeGone()
                    Helper.showErrorAlert(childFragmentManager, it)
                    return
                }

                // The application context and activity are captured now because the coroutine
                // resumes five seconds later, by which time the fragment may no longer be
                // attached.
                val appContext = requireContext().applicationContext
                val mainActivity = requireActivity() as MainActivity
                // Glide's disk cache has to be cleared off the main thread, so it runs inside the
                // coroutine. The memory cache, in turn, has to be cleared on the main thread,
                // hence runOnUiThread.
                GlobalScope.launch {
                    Glide.get(appContext).clearDiskCache()

                    delay(5000)

                    mainActivity.runOnUiThread {
                        Glide.get(appContext).clearMemory()
                        // The fragment's view may have been destroyed during the delay, so only
                        // the view work is guarded. mainActivity.updateUserInfo runs either way.
                        if (view != null) {
                            requireView().findViewById<ProgressBar>(R.id.avatarProgressBar).makeGone()

                            updateAvatar(true)
                        }
                        mainActivity.updateUserInfo()
                    }
                }
            }
        })
    }

    /**
     * A successful upload only shows the confirmation alert. Refreshing the story list is left to
     * storiesLiveData.
     */
    private fun addProgressStory(bitmap: Bitmap) {
        showLoading()

        user.uploadStory(bitmap, object : ApiManager.CompletionListener {
            override fun onCompleted(error: String?) {
                hideLoading()

                error?.let {
                    Helper.showErrorAlert(requireActivity(), it)
                    return
                }

                AlertProgressStoryUploaded().show(childFragmentManager, "MyProfileFragment.AlertProgressStoryUploaded")
            }
        })
    }

    /**
     * Two chained steps, a download and then an upload. The loading state stays on across both and
     * is hidden exactly once, either on the first failure or when the upload ends.
     */
    private fun handleStoryFacebookImage(facebookPicture: FacebookPicture) {
        showLoading()

        MediaHelper.downloadImage(facebookPicture.sourceUrl, object : ApiManager.ResultCompletionListener<Bitmap> {
            override fun onCompleted(result: Bitmap?, error: String?) {
                if (result == null || error != null) {
                    hideLoading()
                    Helper.showErrorToast(requireActivity(), error)
                    return
                }

                user.uploadStory(result, object : ApiManager.CompletionListener {
                    override fun onCompleted(error: String?) {
                        hideLoading()

                        error?.let {
                            Helper.showErrorAlert(requireActivity(), it)
                            return
                        }

                        AlertProgressStoryUploaded().show(childFragmentManager, "MyProfileFragment.AlertProgressStoryUploaded")
                    }
                })
            }
        })
    }

    private fun onAddProgressStory() {
        // The callbacks are passed by position, in the order gallery, Instagram, Facebook, camera.
        ProgressStoryDialog(
            this::onAddProgressStoryGallery,
            this::onAddProgressStoryInstagram,
            this::onAddProgressStoryFacebook,
            this::onAddProgressStoryTakePhoto
        ).show(childFragmentManager, "MyProfileFragment.ProgressStoryDialog")
    }

    @Suppress("DEPRECATION")
    fun onAddProgressStoryGallery() {
        // When this returns false the method stops here. onRequestPermissionsResult calls it again
        // with the same code once the permissions are held.
        if (!PermissionHelper.checkAndRequestPermissions(this, galleryPermissions, STORY_GALLERY_PERMISSION_REQUEST_CODE)) {
            return
        }

        MediaHelper.openImageGallery(this, STORY_GALLERY_REQUEST_CODE)
    }

    fun onAddProgressStoryInstagram() {
        // The picked Instagram photo comes back through onFragmentResult with request code 1816
        if (InstagramManager.testUser != null) {
            navigate(MainFragmentDirections.toInstagramPhotos(), InstagramPhotosFragment.REQUEST_CODE)
            return
        }

        // On failure a toast is shown and nothing is navigated. On success the same photo screen
        // opens with the same request code.
        InstagramAuthAlert { token ->
            InstagramManager.getTestUserIdAndToken(token, object : ApiManager.ResultCompletionListener<Instagram.TestUser> {
                override fun onCompleted(result: Instagram.TestUser?, error: String?) {
                    if (result == null || error != null) {
                        Helper.showErrorToast(requireActivity(), error)
                        return
                    }

                    navigate(MainFragmentDirections.toInstagramPhotos(), InstagramPhotosFragment.REQUEST_CODE)
                }
            })
        }.show(childFragmentManager, "MainFragment.InstagramAuthenticationDialog")
    }

    fun onAddProgressStoryFacebook() {
        // The picker is limited to one image, and onActivityResult uses only the first entry of
        // the returned array.
        FacebookImagePickerSettings.setMaximumSelectableImages(1)
        startActivityForResult(Intent(requireActivity(), FacebookAlbumPickerActivity::class.java),
            PROGRESS_STORY_FACEBOOK_REQUEST_CODE)
    }

    @Suppress("DEPRECATION")
    fun onAddProgressStoryTakePhoto() {
        if (!PermissionHelper.checkAndRequestPermissions(this, cameraPermissions, STORY_TAKE_PHOTO_PERMISSION_REQUEST_CODE)) {
            return
        }

        // The returned URI is stored so the camera branch in onActivityResult can read the
        // captured photo from it.
        capturedPhotoUri = MediaHelper.openCameraForPhoto(this, STORY_TAKE_PHOTO_REQUEST_CODE)
    }

    private fun onEdit() {
        findNavController().navigate(R.id.toEditProfile)
    }

    @Suppress("DEPRECATION")
    private fun onChangeAvatar() {
        if (!PermissionHelper.checkAndRequestPermissions(this, galleryPermissions, AVATAR_PERMISSION_REQUEST_CODE)) {
            return
        }

        MediaHelper.openImageGallery(this, AVATAR_REQUEST_CODE)
    }

    fun onProgressStorySelected(storyIndex: Int) {
        findNavController().navigate(MainFragmentDirections.toProgressStory(storyIndex))
    }

    /**
     * Each branch re-checks the full permission list rather than reading grantResults, so a
     * partial grant or a denial resumes nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            AVATAR_PERMISSION_REQUEST_CODE -> {
                if (PermissionHelper.checkPermissions(galleryPermissions)) {
                    onChangeAvatar()
                }
            }
            STORY_TAKE_PHOTO_PERMISSION_REQUEST_CODE -> {
                if (PermissionHelper.checkPermissions(cameraPermissions)) {
                    onAddProgressStoryTakePhoto()
                }
            }
            STORY_GALLERY_PERMISSION_REQUEST_CODE -> {
                if (PermissionHelper.checkPermissions(galleryPermissions)) {
                    onAddProgressStoryGallery()
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed picker ends here without any message to the user.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            AVATAR_REQUEST_CODE -> {
                val imageUri = data?.data ?: return
                uploadAvatar(imageUri)
            }
            STORY_TAKE_PHOTO_REQUEST_CODE -> {
                val imageUri = capturedPhotoUri ?: return
                // The bitmap is decoded from the URI stored when the camera was launched, then
                // uploaded as a story.
                addProgressStory(MediaStore.Images.Media.getBitmap(requireContext().contentResolver, imageUri))
            }
            STORY_GALLERY_REQUEST_CODE -> {
                val imageUri = data?.data ?: return
                addProgressStory(MediaHelper.galleryBitmap(imageUri))
            }
            PROGRESS_STORY_FACEBOOK_REQUEST_CODE -> {
                // An absent extra or an empty array returns without doing anything. Otherwise the
                // first element is cast to FacebookPicture.
                val facebookPicture = data?.getParcelableArrayExtra("facebookImageResults")?.firstOrNull() ?: return
                handleStoryFacebookImage(facebookPicture as FacebookPicture)
            }
        }
    }

    override fun onFragmentResult(requestCode: Int, bundle: Bundle) {
        super.onFragmentResult(requestCode, bundle)

        if (requestCode == InstagramPhotosFragment.REQUEST_CODE) {
            // The Instagram photos screen is expected to put a Bitmap under the "image" key, and
            // that bitmap is uploaded through the same path as a gallery or camera story.
            addProgressStory(bundle.get("image") as Bitmap)
        }
    }
}
