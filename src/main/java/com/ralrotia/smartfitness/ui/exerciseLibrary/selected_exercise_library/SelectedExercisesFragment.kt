/*
 * Screen for choosing exercises of one muscle group. A category strip sits above a subcategory
 * list. Assigning selectedCategory, which the strip does on each tap, swaps in that category's
 * cached adapter and fetches subcategories from the server when needed. Tapping an exercise opens
 * its detail screen, and the detail result is sent back up under this screen's REQUEST_CODE.
 * resolveArguments must set muscleGroup before adapter() runs, because every adapter is built with
 * it.
 */
package com.ralrotia.smartfitness.ui.exerciseLibrary.selected_exercise_library

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.model.resistance.core.MuscleGroup
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.drag_and_drop.AdapterConditionHelper
import com.ralrotia.smartfitness.ui.exerciseLibrary.detail.ExerciseDetailFragment
import com.phelat.navigationresult.navigateUp

class SelectedExercisesFragment() : BaseActivityFragment(R.layout.select_exercise_fragment),
    AdapterConditionHelper {
    private lateinit var muscleGroup: MuscleGroup
    private val args: SelectedExercisesFragmentArgs by navArgs()
    /**
     * The initializer writes the backing field directly and skips the setter, so init calls
     * applySelectedCategory itself. Later assignments need the view and muscleGroup to be ready.
     */
    private var selectedCategory: ExerciseCategory = ExerciseCategory.MACHINES
        set(value) {
            field = value
            applySelectedCategory()
        }
    /**
     * Holds one adapter per category. Each is created lazily and kept, so switching back to a
     * category reuses its loaded rows.
     */
    private val adapters = mutableMapOf<ExerciseCategory, SubcategoryListAdapter>()

    private fun adapter(category: ExerciseCategory): SubcategoryListAdapter {
        // containsKey is checked first, and null values are never stored, so the lookup is
        // non-null.
        if (adapters.containsKey(category)) return adapters[category]!!
        val adapter = if (category == ExerciseCategory.FAVORITE)
            FavoriteListAdapter(this.requireContext(), this, muscleGroup, ::onExerciseClicked)
        else
            SubcategoryListAdapter(this, muscleGroup, category, ::onExerciseClicked)
        adapters[category] = adapter
        return adapter
    }

    companion object {
        const val REQUEST_CODE = 1301
    }


    override fun onFragmentResult(requestCode: Int, bundle: Bundle) {
        when (requestCode) {
            ExerciseDetailFragment.REQUEST_CODE -> {
                // Sends the detail screen's bundle unchanged to the previous screen under this
                // fragment's code, closing this screen.
                navigateUp(REQUEST_CODE, bundle)
            }
        }
    }

    override fun resolveArguments() {
        muscleGroup = args.muscleGroup
    }

    override fun init() {
        super.init()

        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnSingleClickListener {
            onBack()
        }
        modifyTitleBar()
        requireView().findViewById<ConstraintLayout>(R.id.container).layoutTransition.enableTransitionType(
            LayoutTransition.CHANGING
        )
        requireView().findViewById<RecyclerView>(R.id.categoriesRecyclerView).apply {
            // The strip's callback assigns through the setter, so each tap reloads the lower list.
            adapter = ExerciseCategoryListAdapter(selectedCategory) {
                selectedCategory = it
            }
            setHasFixedSize(true)
        }
        // Needed for the first display, because the default selection never ran the setter.
        applySelectedCategory()
    }

    override fun update() {
        // The Hebrew locale gets the order "select, exercises, muscle". Other locales get "select,
        // muscle, exercises".
        requireView().findViewById<TextView>(R.id.topBarTitleView).text =
            if (LocaleManager.isIw()) {
                "${getString(R.string.select)} ${getString(R.string.exercises)} ${
                    muscleGroup.title(
                        requireContext()
                    )
                }"
            } else {
                StringBuilder().apply {
                    append(getString(R.string.select))
                    append(' ')
                    append(
                        muscleGroup.title(
                            requireContext()
                        )
                    )
                    append(' ')
                    append(getString(R.string.exercises))
                }.toString()
            }
    }

    private fun applySelectedCategory() {
        val adapter = adapter(selectedCategory)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewSubcategory).adapter = adapter
        // Favorites are always refreshed from the server; other categories only when still empty
        if (selectedCategory == ExerciseCategory.FAVORITE)
            adapter.update()
        else {
            // Non-favorite categories return early when rows already exist, or when a local update
            // produces rows. The server is called only otherwise.
            if (adapter.isNotEmpty())
                return
            adapter.update()
            if (adapter.isNotEmpty())
                return
        }
        // FAVORITE always reaches this point and triggers the subcategory fetch after its local
        // update.
        showLoading()
        ExerciseManager.getSubcategories(muscleGroup, object : ApiManager.CompletionListener {
            override fun onCompleted(error: String?) {
                // The callback may arrive after the fragment is gone, so the view and activity are
                // touched only while it is available.
                if (isAvailable) {
                    if (error == null) {
                        // Uses the selection at completion time, which may differ from the
                        // category that started the request.
                        adapters[selectedCategory]?.update()
                    }
                    hideLoading()
                    if (error != null) Helper.showErrorToast(requireActivity(), error)
                }
            }
        })
    }

    private fun onBack() {
        findNavController().navigateUp()
    }

    private fun modifyTitleBar() {
        requireView().findViewById<ImageButton>(R.id.topBarSearchBtn).visibility = View.INVISIBLE
    }

    internal fun onExerciseClicked(exercise: Exercise) {
        // Passes the tapped exercise as the navigation argument.
        val action = SelectedExercisesFragmentDirections.toExerciseDetailLibrary(exercise)
        // Using this request code lets onFragmentResult recognize the detail screen's result.
        navigate(action, ExerciseDetailFragment.REQUEST_CODE)
    }
}
