/*
 * Shows a pager of the current user's stories that redraws itself from the user's stories
 * LiveData. updateStories keeps the latest list in stories, rebinds the pager and leaves the
 * screen once the list is empty. It jumps to the picked index only the first time. currentStory
 * reads the page under the pager from that list, and share and delete both act on it. A delete
 * relies on the LiveData to refresh the pages.
 */
package com.ralrotia.smartfitness.ui.profile

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.helper.MediaHelper
import com.ralrotia.smartfitness.helper.SocialHelper
import com.ralrotia.smartfitness.model.user.Story
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.profile.adapter.StoryViewPagerAdapter

/**
 * Shows the user's progress stories one page each, starting at the one picked on the profile; the
 * shown story can be shared as an image or deleted. A tap on the photo shows or hides the controls.
 */
class ProgressStoryFragment : BaseActivityFragment(R.layout.fragment_progress_story, false) {

    private val args by navArgs<ProgressStoryFragmentArgs>()

    /**
     * Fetched once, when the fragment is created, and used both for the story list and for
     * deletion.
     */
    private val user = UserManager.getCurrentUser()

    /**
     * Mirrors the list last bound to the pager, so pager positions index into it.
     */
    private var stories = listOf<Story>()

    /**
     * The picked index is applied once, on the first list; later lists (after a delete) keep the
     * pager where it is.
     */
    private var isSelectedIndexApplied = false

    override fun init() {
        super.init()

        requireView().findViewById<ImageView>(R.id.closeBtn).setOnSingleClickListener { onBackPressed() }
        requireView().findViewById<ImageView>(R.id.shareBtn).setOnSingleClickListener { onShare() }
        requireView().findViewById<ImageView>(R.id.deleteBtn).setOnSingleClickListener { onDelete() }

        requireView().findViewById<ViewPager2>(R.id.storyPager).adapter =
            StoryViewPagerAdapter(requireActivity(), this::onStoryClicked)

        // Observing with the view's lifecycle stops updates once the view is destroyed. LiveData
        // also delivers its current list straight away if one is already set.
        user.storiesLiveData.observe(viewLifecycleOwner, this::updateStories)
    }

    private fun updateStories(stories: List<Story>) {
        this.stories = stories

        // The last story was deleted: nothing is left to show
        if (stories.isEmpty()) {
            onBackPressed()
            return
        }

        val pager = requireView().findViewById<ViewPager2>(R.id.storyPager)
        (pager.adapter as StoryViewPagerAdapter).bind(stories)

        if (!isSelectedIndexApplied) {
            isSelectedIndexApplied = true
            // The empty case has already returned, so lastIndex is at least 0 and the range is
            // valid. A picked index of 5 with 3 stories lands on page 2. Passing false jumps there
            // without a scroll animation.
            pager.setCurrentItem(args.selectedStoryIndex.coerceIn(0, stories.lastIndex), false)
        }
    }

    /**
     * getOrNull gives null instead of throwing when the list and the pager disagree, and share and
     * delete then do nothing.
     */
    private fun currentStory(): Story? =
        stories.getOrNull(requireView().findViewById<ViewPager2>(R.id.storyPager).currentItem)

    private fun onStoryClicked() {
        val controls = requireView().findViewById<LinearLayout>(R.id.storyControls)
        // Each tap flips the controls between visible and gone.
        controls.makeVisibleOrGone(controls.visibility != View.VISIBLE)
    }

    private fun onShare() {
        val story = currentStory() ?: return

        showLoading()
        // The image is shared as a file, so it is downloaded first.
        MediaHelper.downloadImage(story.imageUrl, object : ApiManager.ResultCompletionListener<Bitmap> {
            override fun onCompleted(result: Bitmap?, error: String?) {
                hideLoading()

                // A missing bitmap counts as a failure even when no error message came with it.
                if (result == null || error != null) {
                    Helper.showErrorToast(requireActivity(), error)
                    return
                }

                // A non-null result from openImageShare is an error message and is shown as a
                // toast.
                SocialHelper.openImageShare(this@ProgressStoryFragment, result)?.let {
                    Helper.showErrorToast(requireActivity(), it)
                }
            }
        })
    }

    private fun onDelete() {
        // The story is taken from the page shown when delete is tapped, before the question
        // appears.
        val story = currentStory() ?: return

        YesNoAlert(getString(R.string.progress_story_delete_question)) { yes ->
            if (!yes) return@YesNoAlert

            showLoading()
            // On success the user's story list is updated, and updateStories redraws the pages.
            user.deleteStory(story, object : ApiManager.CompletionListener {
                override fun onCompleted(error: String?) {
                    hideLoading()

                    // On failure the list stays as it was, and the error is shown over this
                    // screen.
                    error?.let {
                        Helper.showErrorAlert(childFragmentManager, it)
                    }
                }
            })
        }.show(childFragmentManager, "ProgressStoryFragment.DeleteStory")
    }
}
