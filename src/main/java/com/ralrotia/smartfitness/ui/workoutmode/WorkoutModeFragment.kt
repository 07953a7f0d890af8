/*
 * Runs a guided workout screen. It hands the navigation argument's resistance containers to a
 * WorkoutModeViewModel, then keeps the screen in step with that model through LiveData observers.
 * The exercise image pager, the set list with its column headers, and the rest timer ring are each
 * redrawn from the model's state, current exercise, current set index, sets and timer values.
 * Buttons and pager swipes call back into the model, but moving between exercises and leaving the
 * screen first go through yes/no dialogs. The selected exercise and set indices live in the model
 * and are read by most listeners here, so the views follow the model rather than keeping state of
 * their own.
 */
package com.ralrotia.smartfitness.ui.workoutmode

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.resistance.set.DefaultSet
import com.ralrotia.smartfitness.model.resistance.set.DropSet
import com.ralrotia.smartfitness.model.resistance.set.PercentSet
import com.ralrotia.smartfitness.model.resistance.set.PyramidSet
import com.ralrotia.smartfitness.model.resistance.set.SuperSet
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.view.CustomProgressView

import java.util.Locale

/**
 * Every view is looked up with requireView().findViewById at each use, and observers are
 * registered with viewLifecycleOwner, so they stop together with the view.
 */
class WorkoutModeFragment : BaseActivityFragment(R.layout.fragment_workout_mode) {
    private val arg: WorkoutModeFragmentArgs by navArgs()
    /**
     * Header strings are lazy because requireContext() throws before the fragment is attached;
     * percentTitleText needs no context and is a plain field.
     */
    private val setsTitleText: String by lazy { Helper.string(requireContext(), R.string.sets) }
    private val repsTitleText: String by lazy { Helper.string(requireContext(), R.string.reps) }
    private val kgTitleText: String by lazy {
        // Uppercased with the device's default locale, so the result can differ between locales.
        Helper.string(requireContext(), R.string.kg).uppercase(Locale.getDefault())
    }
    private val exTitleText: String by lazy { Helper.string(requireContext(), R.string.ex_dot) }
    private val dropSetTitleText: String by lazy { Helper.string(requireContext(), R.string.drop_set) }
    private val percentTitleText: String = "%"
    private lateinit var setAdapter: WorkoutModeSetListAdapter
    private lateinit var exerciseImageAdapter: ExerciseImageAdapter
    /**
     * Created in init(); reading it before init() throws UninitializedPropertyAccessException.
     */
    lateinit var vm: WorkoutModeViewModel

    override fun init() {
        super.init()

        // Scoped to this fragment, so the provider returns the existing model if this fragment's
        // ViewModelStore already holds one.
        vm = ViewModelProvider(this)[WorkoutModeViewModel::class.java]

        // The navigation argument is an array; it is copied into a list and assigned again on
        // every init, before any model list below is read.
        vm.resistanceContainers = arg.resistanceContainers.toList()

        // Each pager page wraps one exercise's exercises(); clicking an image navigates to the
        // detail screen with the clicked value.
        exerciseImageAdapter = ExerciseImageAdapter(images = vm.exercises.map { WorkoutExercise(it.exercises()) }, onExerciseClick = {
            findNavController().navigate(
                WorkoutModeFragmentDirections.toExerciseDetail(it)
            )
        })

        requireView().findViewById<ViewPager2>(R.id.exerciseImagePager).adapter = exerciseImageAdapter
        requireView().findViewById<ViewPager2>(R.id.exerciseImagePager)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Swipes do not move the workout on their own. A page after the selected exercise
                // asks to advance, a page before it asks to go back, and a page equal to it does
                // nothing. That equal case stops updateExerciseImage, which sets the pager to
                // selectedExerciseIndex, from opening a second dialog.
                override fun onPageSelected(position: Int) {
                    if (position > vm.selectedExerciseIndex) {
                        onNextExercise()
                    } else if (position < vm.selectedExerciseIndex) {
                        onPrevExercise()
                    }
                }
            })

        vm.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                WorkoutModeViewModel.WorkoutState.WORK -> {
                    // In WORK the left button steps back one set, and it is hidden only at set 0
                    // of exercise 0, where there is nothing before it.
                    requireView().findViewById<ImageView>(R.id.leftBtn).setImageResource(R.drawable.workout_prev)
                    requireView().findViewById<ImageView>(R.id.leftBtn)
                        .makeVisibleOrGone(vm.selectedExerciseIndex != 0 || vm.selectedSetIndex != 0)
                    requireView().findViewById<ImageView>(R.id.leftBtn).setOnSingleClickListener {
                        vm.onPrevSet()
                    }
                    requireView().findViewById<TextView>(R.id.nextExercise).text = if (vm.selectedExerciseIndex < vm.exercises.lastIndex) {
                        vm.exercises[vm.selectedExerciseIndex + 1].title
                    } else Helper.string(requireContext(), R.string.finish_workout)
                    // At the last set of the last exercise the done button opens the finish dialog
                    // instead of advancing; anywhere else it calls onNextSet.
                    requireView().findViewById<ImageView>(R.id.doneBtn).setOnSingleClickListener {
                        if (vm.sets.value != null && vm.selectedSetIndex == vm.sets.value!!.lastIndex && vm.selectedExerciseIndex == vm.exercises.lastIndex) {
                            showWorkoutDoneDialog()
                        } else {
                            vm.onNextSet()
                        }
                    }
                    requireView().findViewById<CustomProgressView>(R.id.timerCircle).makeGone()
                    requireView().findViewById<TextView>(R.id.timerTitle).makeGone()
                    requireView().findViewById<View>(R.id.timerBg).makeGone()
                    requireView().findViewById<TextView>(R.id.remainingTimeView).makeGone()
                }
                WorkoutModeViewModel.WorkoutState.TIMER_RUN -> {
                    // While the timer runs, the left button pauses it, and the timer ring, title,
                    // background and remaining time are shown.
                    requireView().findViewById<ImageView>(R.id.leftBtn).setImageResource(R.drawable.ic_workout_pause)
                    requireView().findViewById<ImageView>(R.id.leftBtn).makeVisible()
                    requireView().findViewById<ImageView>(R.id.leftBtn).setOnSingleClickListener {
                        vm.onPauseTimer()
                    }
                    // The preview line shows what follows the rest: the next set's reps with line
                    // breaks flattened to spaces and, unless the exercise is body-weight, its kg.
                    // After the last set it shows the next exercise's title, and after the last
                    // exercise the finish text. Example: at set index 1 of 3 sets it describes
                    // index 2. sets must already hold a value here, since it is read with !!.
                    requireView().findViewById<TextView>(R.id.nextExercise).text = if (vm.selectedSetIndex < vm.sets.value!!.lastIndex) {
                        buildString {
                            val workoutModeSet = vm.sets.value!![vm.selectedSetIndex + 1]
                            val set = workoutModeSet.set
                            append(Helper.string(requireContext(), R.string.reps_colon))
                            append(" ")
                            append(
                                set.repText(requireContext()).replace("\n", " ")
                            )
                            // Comparing with false means a null current exercise or exercise also
                            // skips the kg part.
                            if (vm.currentExercise.value?.exercise?.isBodyWeight == false) {
                                append(" ")
                                append(Helper.string(requireContext(), R.string.Kg_colon))
                                append(" ")
                                append(set.kgText(requireContext()))
                            }
                        }
                    } else if (vm.selectedExerciseIndex < vm.exercises.lastIndex) {
                        vm.exercises[vm.selectedExerciseIndex + 1].title
                    } else {
                    Helper.string(requireContext(), R.string.finish_workout)
                    }
                    requireView().findViewById<ImageView>(R.id.doneBtn).setOnSingleClickListener {
                        if (vm.sets.value != null && vm.selectedSetIndex == vm.sets.value!!.lastIndex && vm.selectedExerciseIndex == vm.exercises.lastIndex) {
                            showWorkoutDoneDialog()
                        } else {
                            // In this state the done button calls nextSet, not onNextSet as in
                            // WORK.
                            vm.nextSet()
                        }
                    }
                    requireView().findViewById<CustomProgressView>(R.id.timerCircle).makeVisible()
                    requireView().findViewById<TextView>(R.id.timerTitle).makeVisible()
                    requireView().findViewById<View>(R.id.timerBg).makeVisible()
                    requireView().findViewById<TextView>(R.id.remainingTimeView).makeVisible()
                }
                // TIMER_PAUSED only swaps the left button to resume the timer; the done button
                // listener and the preview text stay as the previous state left them.
                WorkoutModeViewModel.WorkoutState.TIMER_PAUSED -> {
                    requireView().findViewById<ImageView>(R.id.leftBtn).setImageResource(R.drawable.ic_workout_play)
                    requireView().findViewById<ImageView>(R.id.leftBtn).makeVisible()
                    requireView().findViewById<ImageView>(R.id.leftBtn).setOnSingleClickListener {
                        vm.onContinueTimer()
                    }
                    requireView().findViewById<CustomProgressView>(R.id.timerCircle).makeVisible()
                    requireView().findViewById<TextView>(R.id.timerTitle).makeVisible()
                    requireView().findViewById<View>(R.id.timerBg).makeVisible()
                    requireView().findViewById<TextView>(R.id.remainingTimeView).makeVisible()
                }
                else -> {

                }
            }
        }

        // The ring's maximum and progress come from separate observers; the remaining time text is
        // formatted by timeText from the same value as the progress.
        vm.maxTimerTime.observe(viewLifecycleOwner) {
            requireView().findViewById<CustomProgressView>(R.id.timerCircle).setMax(it)
        }

        vm.currentTimerTime.observe(viewLifecycleOwner) {
            requireView().findViewById<CustomProgressView>(R.id.timerCircle).setProgress(it)
            requireView().findViewById<TextView>(R.id.remainingTimeView).text = it.timeText()
        }

        // currentSetIndex carries a pair of the previous index, which may be null, and the new
        // index. The observer redraws both rows, starts the set's timer when the model finds it is
        // needed, and recomputes the left button with the new index. For example, (null, 0) at
        // exercise 0 hides it.
        vm.currentSetIndex.observe(viewLifecycleOwner) {
            val lastSelectedIndex = it.first
            val newSelectedIndex = it.second
            makeSetSelected(lastSelectedIndex = lastSelectedIndex, newSelectedIndex = newSelectedIndex)
            // vm.sets must be non-null and hold newSelectedIndex, or this read throws.
            val set = vm.sets.value!![newSelectedIndex].set
            vm.startSetTimerIfNeeded(set)
            requireView().findViewById<ImageView>(R.id.leftBtn).makeVisibleOrGone(
                vm.selectedExerciseIndex != 0 || newSelectedIndex != 0
            )
        }

        // A null current exercise leaves every view unchanged. Otherwise each exercise arrow is
        // shown only when there is an exercise on that side, and the pager is moved to the
        // selected exercise.
        vm.currentExercise.observe(viewLifecycleOwner) {
            if (it != null) {
                requireView().findViewById<ImageView>(R.id.prevExerciseBtn).makeVisibleOrGone(vm.selectedExerciseIndex > 0)
                requireView().findViewById<ImageView>(R.id.nextExerciseBtn).makeVisibleOrGone(vm.selectedExerciseIndex < vm.exercises.size - 1)
                requireView().findViewById<ImageView>(R.id.leftBtn).makeVisibleOrGone(vm.selectedExerciseIndex != 0 || vm.selectedSetIndex != 0)
                updateExerciseImage()
                with(requireView().findViewById<TextView>(R.id.exerciseTitle)) {
                    text = it.title
                }
                requireView().findViewById<TextView>(R.id.nextExercise).text = if (vm.selectedExerciseIndex < vm.exercises.lastIndex) {
                    vm.exercises[vm.selectedExerciseIndex + 1].title
                } else Helper.string(requireContext(), R.string.finish_workout)
            }
        }

        setAdapter = WorkoutModeSetListAdapter()
        requireView().findViewById<RecyclerView>(R.id.setRecyclerView).adapter = setAdapter
        // Each new list replaces the adapter's data whole. The column headers follow the first
        // set's type, so the list is expected to be non-empty, because it[0] is read.
        vm.sets.observe(viewLifecycleOwner) {
            setAdapter.sets = it
            setAdapter.notifyDataSetChanged()
            updateSetTitles(it[0])
        }

        // Each change of the set time refreshes only the selected row, so its running time redraws
        // without rebinding the whole list.
        vm.currentSetTime.observe(viewLifecycleOwner) {
            vm.currentSetIndex.value?.let { newSelectedIndex ->
                setAdapter.notifyItemChanged(newSelectedIndex.second)
            }
        }

        requireView().findViewById<ImageView>(R.id.closeBtn).setOnSingleClickListener {
            onBackPressed()
        }

        requireView().findViewById<ImageView>(R.id.prevExerciseBtn).setOnSingleClickListener {
            onPrevExercise()
        }

        requireView().findViewById<ImageView>(R.id.nextExerciseBtn).setOnSingleClickListener {
            onNextExercise()
        }
    }

    /**
     * The model is told about pause and resume first, before the superclass handles the lifecycle
     * change.
     */
    override fun onPause() {
        vm.onPause()
        super.onPause()
    }

    override fun onResume() {
        vm.onResume()
        super.onResume()
    }

    /**
     * Back and the close button both go through this confirmation. The superclass back handling
     * runs only on yes; no leaves the workout as it is.
     */
    override fun onBackPressed() {
        val title = Helper.string(requireContext(), R.string.exit_workout_mode)
        YesNoAlert(
            message = title,onSelect = {
                if (it) {
                    super.onBackPressed()
                }
        }).show(childFragmentManager, "ExitWorkoutMode")
    }

    /**
     * Once the dialog's done callback fires, this screen is popped off the navigation stack.
     */
    fun showWorkoutDoneDialog() {
        WorkoutDoneDialog(onDone = {
            findNavController().navigateUp()
        }).show(childFragmentManager, "WorkoutDone")
    }

    /**
     * Sets the list's column headers from the kind of set. Default and pyramid sets give sets,
     * reps and kg. A super set gives sets, ex, reps and kg. A drop set gives sets, drop set and
     * kg, with the second column weighted 1.7 instead of 1. A percent set gives sets, reps, kg and
     * %. The kg column is hidden for body-weight sets, and a set of any other class leaves the
     * headers as they were.
     */
    private fun updateSetTitles(workoutSet: WorkoutModeSet) {
        val set = workoutSet.set
        when (set) {
            is DefaultSet, is PyramidSet -> {
                requireView().findViewById<TextView>(R.id.firstTitle).text = setsTitleText
                requireView().findViewById<TextView>(R.id.secondTitle).text = repsTitleText
                setWeight(requireView().findViewById<TextView>(R.id.secondTitle), 1f)
                requireView().findViewById<TextView>(R.id.thirdTitle).text = kgTitleText
                requireView().findViewById<TextView>(R.id.thirdTitle).makeVisibleOrGone(!workoutSet.isBodyWeight)
                requireView().findViewById<TextView>(R.id.fourthTitle).makeGone()
            }
            is SuperSet -> {
                requireView().findViewById<TextView>(R.id.firstTitle).text = setsTitleText
                requireView().findViewById<TextView>(R.id.secondTitle).text = exTitleText
                setWeight(requireView().findViewById<TextView>(R.id.secondTitle), 1f)
                requireView().findViewById<TextView>(R.id.thirdTitle).text = repsTitleText
                requireView().findViewById<TextView>(R.id.thirdTitle).makeVisible()
                requireView().findViewById<TextView>(R.id.fourthTitle).text = kgTitleText
                requireView().findViewById<TextView>(R.id.fourthTitle).makeVisibleOrGone(!workoutSet.isBodyWeight)
            }
            is DropSet -> {
                requireView().findViewById<TextView>(R.id.firstTitle).text = setsTitleText
                requireView().findViewById<TextView>(R.id.secondTitle).text = dropSetTitleText
                setWeight(requireView().findViewById<TextView>(R.id.secondTitle), 1.7f)
                requireView().findViewById<TextView>(R.id.thirdTitle).text = kgTitleText
                requireView().findViewById<TextView>(R.id.thirdTitle).makeVisibleOrGone(!workoutSet.isBodyWeight)
                requireView().findViewById<TextView>(R.id.fourthTitle).makeGone()
            }
            is PercentSet -> {
                requireView().findViewById<TextView>(R.id.firstTitle).text = setsTitleText
                requireView().findViewById<TextView>(R.id.secondTitle).text = repsTitleText
                setWeight(requireView().findViewById<TextView>(R.id.secondTitle), 1f)
                requireView().findViewById<TextView>(R.id.thirdTitle).text = kgTitleText
                requireView().findViewById<TextView>(R.id.thirdTitle).makeVisibleOrGone(!workoutSet.isBodyWeight)
                requireView().findViewById<TextView>(R.id.fourthTitle).text = percentTitleText
                requireView().findViewById<TextView>(R.id.fourthTitle).makeVisible()
            }
        }
    }

    /**
     * The cast requires the view's parent to be a ConstraintLayout. horizontalWeight only changes
     * width when the view sits in a horizontal chain with match-constraint width, and
     * requestLayout applies the new weight.
     */
    private fun setWeight(view: View, weight: Float) {
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.horizontalWeight = weight
        view.requestLayout()
    }

    /**
     * Both exercise moves confirm first. On yes the model moves. On no, or whenever the dialog is
     * dismissed, the pager is set back to selectedExerciseIndex, which undoes a swipe the user did
     * not confirm.
     */
    fun onPrevExercise() {
        val title = Helper.string(requireContext(), R.string.previous_exercise)
        YesNoAlert(
            message = title,onSelect =  {
                if (it) {
                    vm.onPrevExercise()
                } else {
                    updateExerciseImage()
                }
        }).apply {
            onDismiss = {
                updateExerciseImage()
            }
        }.show(childFragmentManager, "PreviousExercise")
    }

    fun onNextExercise() {
        val title = Helper.string(requireContext(), R.string.next_exercise)
        YesNoAlert(
            message = title,onSelect =  {
                if (it) {
                    vm.onNextExercise()
                } else {
                    updateExerciseImage()
                }
        }).apply {
            onDismiss = {
                updateExerciseImage()
            }
        }.show(childFragmentManager, "NextExercise")
    }

    /**
     * Animated scroll to the model's exercise. Because the page then equals selectedExerciseIndex,
     * onPageSelected does not prompt again.
     */
    fun updateExerciseImage() {
        requireView().findViewById<ViewPager2>(R.id.exerciseImagePager).setCurrentItem(vm.selectedExerciseIndex, true)
    }

    /**
     * Rebinds the previously selected row and the new one so both redraw with their new selection,
     * then scrolls the new row into view. Nothing happens while sets has no value, and a null
     * previous index skips the first rebind.
     */
    private fun makeSetSelected(lastSelectedIndex: Int?, newSelectedIndex: Int) {
        vm.sets.value ?: return
        lastSelectedIndex?.let {
            setAdapter.notifyItemChanged(lastSelectedIndex)
        }
        setAdapter.notifyItemChanged(newSelectedIndex)
        requireView().findViewById<RecyclerView>(R.id.setRecyclerView).smoothScrollToPosition(newSelectedIndex)
    }
}
