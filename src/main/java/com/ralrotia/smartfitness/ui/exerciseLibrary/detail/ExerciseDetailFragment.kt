/*
 * Shows one exercise from the navigation arguments: an image pager with page dots, its
 * descriptions, a video button and a select button. init wires the buttons and builds the pager
 * once from the exercise's image addresses. update sets the texts and shows each button only when
 * it can act. Selecting closes the screen through onBackPressed with the exercise in the result
 * bundle.
 */
package com.ralrotia.smartfitness.ui.exerciseLibrary.detail

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.videoPlayer.VideoPlayerActivity
import com.ralrotia.smartfitness.ui.common.view.DotsView
import com.ralrotia.smartfitness.ui.exerciseLibrary.selected_exercise_library.SelectedExercisesFragment

/**
 * An exercise's pictures, description and video. Opened from an exercise list that picks
 * exercises for a program, it also offers to select the exercise, which is handed back with
 * [REQUEST_CODE] under [EXERCISE_KEY].
 */
class ExerciseDetailFragment : BaseActivityFragment(R.layout.fragment_exercise_detail) {
    private val args: ExerciseDetailFragmentArgs by navArgs()

    private lateinit var exercise: Exercise

    companion object {
        const val REQUEST_CODE = 1537
        /**
         * CreateWorkoutMethodFragment reads the picked exercise under this key.
         */
        const val EXERCISE_KEY = "exercise"
    }

    override fun resolveArguments() {
        exercise = args.exercise
    }

    override fun init() {
        super.init()
        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnSingleClickListener {
            onBackPressed()
        }
        requireView().findViewById<Button>(R.id.playVideoBtn).setOnSingleClickListener {
            onPlayVideo()
        }
        requireView().findViewById<Button>(R.id.selectBtn).setOnSingleClickListener {
            onSelect()
        }

        // Blank addresses are dropped, and mainImageUrl is used only when none are left; for
        // example, a blank address followed by x gives just x. With no usable address at all, the
        // pager has no pages and the dots are hidden.
        val imageUrls = exercise.exerciseImages.map { it.url }.filter { it.isNotBlank() }
            .ifEmpty { listOfNotNull(exercise.mainImageUrl?.takeIf { it.isNotBlank() }) }
        requireView().findViewById<ViewPager2>(R.id.imagePager).apply {
            // A tapped page opens its address in the fullscreen image screen.
            adapter = ExerciseImagePagerAdapter(imageUrls) { url ->
                findNavController().navigate(AppNavigationDirections.toFullscreenImage(url))
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The view is read with safe calls, so a page change when the fragment has no
                    // view does nothing.
                    this@ExerciseDetailFragment.view?.findViewById<DotsView>(R.id.dotsView)?.setSelectedDot(position)
                }
            })
        }
        requireView().findViewById<DotsView>(R.id.dotsView).apply {
            setNumberOfPage(imageUrls.size)
            // A single picture needs no page dots.
            makeVisibleOrGone(imageUrls.size > 1)
        }
    }

    override fun update() {
        super.update()
        requireView().findViewById<TextView>(R.id.topBarTitleView).text = exercise.name
        // Paragraphs are separated by a blank line.
        requireView().findViewById<TextView>(R.id.descriptionView).text = exercise.descriptions.joinToString("\n\n")
        // Hidden for a null or blank address; onPlayVideo also returns on null.
        requireView().findViewById<Button>(R.id.playVideoBtn).makeVisibleOrGone(!exercise.videoUrl.isNullOrBlank())
        requireView().findViewById<Button>(R.id.selectBtn).makeVisibleOrGone(isSelecting())
    }

    /**
     * True when the screen below is the exercise list opened for a program, which sends a program
     * along; the library opens the same list without one.
     */
    private fun isSelecting(): Boolean {
        // No entry below, or one that is not a fragment destination, means false.
        val entry = findNavController().previousBackStackEntry ?: return false
        val destination = entry.destination as? FragmentNavigator.Destination ?: return false
        return destination.className == SelectedExercisesFragment::class.java.name &&
                entry.arguments?.get("program") != null
    }

    private fun onPlayVideo() {
        val videoUrl = exercise.videoUrl ?: return
        // The address is handed to VideoPlayerActivity as the intent's data.
        startActivity(Intent(requireContext(), VideoPlayerActivity::class.java).setData(Uri.parse(videoUrl)))
    }

    private fun onSelect() {
        onBackPressed(REQUEST_CODE, bundleOf(EXERCISE_KEY to exercise))
    }
}
