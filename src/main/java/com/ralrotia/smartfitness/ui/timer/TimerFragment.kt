/*
 * Runs a workout timer screen: it mirrors TimerViewModel's LiveData onto buttons, a progress view
 * and text views, and sends every user action back to the view model. init first sets up the top
 * bar from the fragment arguments, then registers observers, then attaches click listeners.
 * Duration and repeat edits go through dialogs whose results are posted to the view model and turn
 * auto-repeat on. update refreshes the premium button, and onStop pauses the timer.
 */
package com.ralrotia.smartfitness.ui.timer

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.makeVisibleOrInvisible
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.ui.activity.DrawerState
import com.ralrotia.smartfitness.ui.common.base.BaseFragment
import kotlinx.android.synthetic.main.timer_fragment.view.*

//region Keys & Creators
class TimerFragment : BaseFragment(R.layout.timer_fragment) {

    private lateinit var vm: TimerViewModel
    // Nullable so a caller can replace or clear the premium action; the default opens the premium
    // destination, and null makes the premium button do nothing.
    var onPremium: (() -> Unit)? = { findNavController().navigate(AppNavigationDirections.toPremium()) }

    companion object {

        const val SHOW_DRAWER_KEY = "showDrawer"

        /**
         * The default of false gives the back-button variant of the top bar.
         */
        fun newInstance(showDrawer: Boolean = false): TimerFragment {
            val args = bundleOf(SHOW_DRAWER_KEY to showDrawer)
            return TimerFragment().apply { arguments = args }
        }
    }
    //endregion

    //region Init
    override fun init() {
        super.init()

        // Scoping the provider to this fragment keeps the same view model across configuration
        // changes, so timer state outlives view recreation.
        vm = ViewModelProvider(this).get(TimerViewModel::class.java)

        // Comparing with true also covers missing arguments or a missing key, which both fall to
        // the back-button branch.
        if (arguments?.getBoolean(SHOW_DRAWER_KEY) == true) {
            requireView().topBarBackBtn.makeGone()

            requireView().topBarBurgerBtn.setOnClickListener {
                openDrawer(DrawerState.NONE)
            }

        } else {
            requireView().topBarBurgerBtn.makeGone()

            requireView().topBarBackBtn.setOnSingleClickListener {
                onBackPressed()
            }
        }

        // Start shows only while STOPPED, pause only while RUNNING, resume only while PAUSED, and
        // stop in both RUNNING and PAUSED. So the user can only trigger view model calls that fit
        // the current state.
        vm.currentState.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                TimerViewModel.State.RUNNING -> {
                    requireView().startButton.makeGone()
                    requireView().pauseButton.makeVisible()
                    requireView().resumeButton.makeGone()
                    requireView().stopButton.makeVisible()
                }

                TimerViewModel.State.PAUSED -> {
                    requireView().startButton.makeGone()
                    requireView().pauseButton.makeGone()
                    requireView().resumeButton.makeVisible()
                    requireView().stopButton.makeVisible()
                }

                TimerViewModel.State.STOPPED -> {
                    requireView().startButton.makeVisible()
                    requireView().pauseButton.makeGone()
                    requireView().resumeButton.makeGone()
                    requireView().stopButton.makeGone()
                }

                else -> throw IllegalStateException("state can't be null: $state")
            }
        })

        // The max value sets the scale of timerChat, and curExerciseDuration below fills it, so
        // both must use the same unit for the progress to be right.
        vm.maxExerciseDuration.observe(viewLifecycleOwner, Observer {
            requireView().timerChat.setMax(it)
        })

        vm.curExerciseDuration.observe(viewLifecycleOwner, Observer {
            requireView().timerChat.setProgress(it)
            requireView().remainingTimeView.text = it.timeText()
        })

        vm.curRestDuration.observe(viewLifecycleOwner, Observer {
            requireView().restDurationView.text = it.timeText()
        })

        vm.curRepeatCount.observe(viewLifecycleOwner, Observer {
            requireView().repeatIndexView.text = getString(R.string.times_placeholder, it)
        })

        vm.autoRepeat.observe(viewLifecycleOwner, Observer {
            requireView().autoRepeatCheckBox.setImageResource(
                if (it) R.drawable.check_box_selected else R.drawable.check_box_not_selected
            )
        })

        requireView().timerPlus.setOnSingleClickListener { vm.onPlus() }

        requireView().timerMinus.setOnSingleClickListener { vm.onMinus() }

        //region buttons
        requireView().startButton.setOnSingleClickListener { vm.start() }

        requireView().pauseButton.setOnSingleClickListener { vm.pause() }

        requireView().resumeButton.setOnSingleClickListener { vm.resume() }

        requireView().stopButton.setOnSingleClickListener { vm.stop() }

        requireView().timerChat.setOnSingleClickListener { onUpdateExerciseDuration() }

        requireView().restDurationView.setOnSingleClickListener { onUpdateRest() }

        requireView().repeatIndexView.setOnSingleClickListener { onUpdateRepeat() }

        // The !! requires autoRepeat to already hold a value. Each click writes its negation.
        requireView().autoRepeatCheckBox.setOnSingleClickListener { vm.setAutoRepeat(!vm.autoRepeat.value!!) }

        requireView().premiumBtn.setOnSingleClickListener { onPremium?.invoke() }
        //endregion
    }

    // Uses invisible rather than gone, so the layout keeps the button's space while a purchase
    // exists.
    override fun update() {
        super.update()
        requireView().premiumBtn.makeVisibleOrInvisible(IabHelper.isNotPurchased())
    }

    override fun onStop() {
        super.onStop()
        // Called on every stop, whatever the current state, so leaving the screen never leaves the
        // timer counting.
        vm.pause()
    }
    //endregion

    //region Utils
    private fun onUpdateExerciseDuration() {
        val maxExerciseDuration = vm.maxExerciseDuration.value!!
        // Splits whole seconds for the dialog, e.g. 125 gives 2 min 5 sec, and a pick of 3 min 10
        // sec is stored back as 190.
        val min = maxExerciseDuration / 60
        val sec = maxExerciseDuration % 60
        DurationDialog(min, sec) { selMin, selSec ->
            val newValue = selMin * 60 + selSec
            // postValue applies the change later on the main thread, so reading the value right
            // after this line may still return the old one.
            vm.maxExerciseDuration.postValue(newValue)
            vm.setAutoRepeat(true)
        }.show(childFragmentManager, "TimerFragment.DurationDialog")
    }

    private fun onUpdateRest() {
        // Same minute and second split and rebuild as the exercise duration, applied to the rest
        // length.
        val maxRest = vm.maxRestDuration.value!!
        val min = maxRest / 60
        val sec = maxRest % 60
        RestDialog(min, sec) { selMin, selSec ->
            val newValue = selMin * 60 + selSec
            vm.maxRestDuration.postValue(newValue)
            vm.setAutoRepeat(true)
        }.show(childFragmentManager, "TimerFragment.RestDialog")
    }

    private fun onUpdateRepeat() {
        // The repeat count goes to the dialog as a single number, with no unit conversion.
        val allRepeats = vm.maxRepeatCount.value!!
        RepeatDialog(allRepeats) { newAllRepeats ->
            vm.maxRepeatCount.postValue(newAllRepeats)
            vm.setAutoRepeat(true)
        }.show(childFragmentManager, "TimerFragment.RepeatDialog")
    }
    //endregion
}
