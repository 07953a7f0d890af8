/*
 * Shows one workout program by hosting a child fragment chosen by program type: resistance
 * programs with split days, resistance programs without them, circuit, or cardio. The top-bar
 * buttons lead to the share, edit, timer and workout screens. resolveArguments must run before
 * init, because applyProgram reads the lateinit program. Assigning currentFragment swaps the child
 * on screen, and onSelectSplitDay and onBackToSplitDays move between the split-day list and a
 * single day. isEdited, set through onUpdated, makes the back action save the program first.
 */
package com.ralrotia.smartfitness.ui.programDetails

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.program.ProgramManager
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.model.resistance.ResistanceContainer
import com.ralrotia.smartfitness.model.resistance.ResistanceProgram
import com.ralrotia.smartfitness.model.resistance.core.SplitDay
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.programDetails.cardio.ProgramDetailCardioFragment
import com.ralrotia.smartfitness.ui.programDetails.circuit.ProgramDetailCircuitFragment
import com.ralrotia.smartfitness.ui.programDetails.resistance.ProgramDetailResistanceFragment
import com.ralrotia.smartfitness.ui.programDetails.resistance.ProgramDetailResistanceSplitDayFragment
import kotlinx.android.synthetic.main.program_detail_fragment.*
import kotlin.properties.Delegates

class ProgramDetailFragment : BaseActivityFragment(R.layout.program_detail_fragment) {
    private val args: ProgramDetailFragmentArgs by navArgs()
    /**
     * Set only in resolveArguments; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var program: Program
    /**
     * When true, the share and edit buttons are hidden, and the back action never saves, even
     * after onUpdated.
     */
    private var isFixedProgram: Boolean = false
    private var isEdited: Boolean = false

    private val programType: ProgramType
        get() = program.programType

    // Every assignment swaps the shown child fragment in the container.
    var currentFragment: Fragment by Delegates.observable(Fragment()) { _, _, _ ->
        replaceFragment(R.id.fragmentContainer, currentFragment)
    }
        /**
         * The initial Fragment() is never placed in the container, because the observer fires only
         * on assignment, and only this class can assign.
         */
        private set

    override fun resolveArguments() {
        // Without arguments, program stays uninitialized and isFixedProgram stays false.
        if (arguments == null) return
        program = args.program
        isFixedProgram = args.isFixedProgram
    }

    override fun init() {
        topBarDoneBtn.setOnSingleClickListener { onBackPressed() }
        topBarBackBtn.setOnSingleClickListener { onBackPressed() }
        topBarShareBtn.apply {
            // The icon reflects the purchase state only at the moment init runs.
            this.setImageResource(
                if (IabHelper.isPurchased()) R.drawable.program_detail_share_premium else R.drawable.program_detail_share
            )
            this.setOnSingleClickListener { onShare() }
        }
        topBarEditBtn.setOnSingleClickListener { onEdit() }
        timerBtn.setOnSingleClickListener { onTimer() }

        if (isFixedProgram) {
            topBarShareBtn.makeGone()
            topBarEditBtn.makeGone()
        }

        applyProgram()
    }

    private fun applyProgram() {
        when (programType) {
            ProgramType.RESISTANCE -> {
                // A resistance-type program is required to carry a resistanceProgram; a null here
                // throws.
                val resistanceProgram: ResistanceProgram = program.resistanceProgram!!
                // With split days, the start button stays hidden until onSelectSplitDay picks a
                // day. Otherwise it starts a workout with the containers for a null split day.
                currentFragment = if (resistanceProgram.hasSplitDays()) {
                    hideStartWorkoutBtn()
                    ProgramDetailResistanceSplitDayFragment.newInstance(program, isFixedProgram)
                } else {
                    // The container list is captured now, so later changes to the program do not
                    // reach this button's listener.
                    showStartWorkoutBtn(resistanceProgram.containers(null))
                    ProgramDetailResistanceFragment.newInstance(program, null, isFixedProgram)
                }
            }

            ProgramType.CIRCUIT -> {
                // Only circuit and cardio programs show the timer button.
                timerBtn.makeVisible()
                currentFragment = ProgramDetailCircuitFragment.newInstance(program, isFixedProgram)
            }

            ProgramType.CARDIO -> {
                timerBtn.makeVisible()
                currentFragment = ProgramDetailCardioFragment.newInstance(program, isFixedProgram)
            }

            else -> {}
        }
    }

    override fun onBackPressed() {
        // A resistance child with a non-null splitDay means a single day is open, so back returns
        // to the split-day list instead of leaving or saving.
        if (currentFragment is ProgramDetailResistanceFragment) {
            val splitDay = (currentFragment as ProgramDetailResistanceFragment).splitDay
            if (splitDay != null) {
                onBackToSplitDays()
                return
            }
        }

        if (!isEdited) {
            super.onBackPressed()
        } else {
            if (!isFixedProgram) {
                showLoading()
                // The save is asynchronous. Navigation up happens in both the success and the
                // error case, after an error toast when one is reported.
                ProgramManager.save(program, object : ApiManager.ResultCompletionListener<Program> {
                    override fun onCompleted(result: Program?, error: String?) {
                        hideLoading()
                        if (error != null)
                            Helper.showErrorToast(requireActivity(), error)
                        findNavController().navigateUp()
                    }
                })
            } else {
                // Edits to a fixed program are dropped rather than saved.
                super.onBackPressed()
            }
        }
    }

    private fun onBackToSplitDays() {
        // Reverses the top-bar swap made in onSelectSplitDay.
        topBarDoneBtn.makeVisible()
        topBarBackBtn.makeGone()
        hideStartWorkoutBtn()
        currentFragment = ProgramDetailResistanceSplitDayFragment.newInstance(program, isFixedProgram)
    }

    private fun onShare() {
        // Without a purchase, the share button leads to the premium screen instead of the share
        // screen.
        if (!IabHelper.isPurchased()) {
            val toPremiumDirection: NavDirections = AppNavigationDirections.toPremium()
            findNavController().navigate(toPremiumDirection)
        } else {
            val toProgramShareDirection: NavDirections = AppNavigationDirections.toProgramShare(program)
            findNavController().navigate(toProgramShareDirection)
        }
    }

    private fun onEdit() {
        // Types other than the three listed do nothing.
        when (program.programType) {
            ProgramType.RESISTANCE -> {
                val toResistanceDirection: NavDirections = AppNavigationDirections.toResistance(program)
                findNavController().navigate(toResistanceDirection)
            }
            ProgramType.CIRCUIT -> {
                val toCircuitDirection: NavDirections = AppNavigationDirections.toCircuit(program)
                findNavController().navigate(toCircuitDirection)
            }
            ProgramType.CARDIO -> {
                val toCardioDirection: NavDirections = AppNavigationDirections.toCardio(program)
                findNavController().navigate(toCardioDirection)
            }
            else -> return
        }
    }

    /**
     * Only marks the program as changed; the save happens later in onBackPressed.
     */
    fun onUpdated() {
        isEdited = true
    }

    fun onExerciseDetail(exercise: Exercise) {
        val toExerciseDetailFragmentDirections: NavDirections = ProgramDetailFragmentDirections.toExerciseDetail(exercise)
        findNavController().navigate(toExerciseDetailFragmentDirections)
    }

    private fun onTimer() {
        val toTimerFragmentDirections: NavDirections = ProgramDetailFragmentDirections.toTimerFragment()
        findNavController().navigate(toTimerFragmentDirections)
    }

    private fun showStartWorkoutBtn(resistanceContainers: List<ResistanceContainer>) {
        startWorkout.makeVisible()
        startWorkout.setOnSingleClickListener { onStartWorkout((resistanceContainers)) }
    }

    private fun hideStartWorkoutBtn() {
        startWorkout.makeGone()
        // Replacing the listener with an empty one stops the old captured container list from
        // being used.
        startWorkout.setOnSingleClickListener { }
    }

    private fun onStartWorkout(resistanceContainers: List<ResistanceContainer>) {
        val toWorkoutModeFragmentDirections: NavDirections = ProgramDetailFragmentDirections.toWorkoutMode(resistanceContainers.toTypedArray())
        // Navigates only while this fragment is still the current destination, so a second tap
        // after navigation has begun does nothing.
        if (findNavController().currentDestination?.id == R.id.programDetailFragment) {
            findNavController().navigate(toWorkoutModeFragmentDirections)
        }
    }

    /**
     * splitDay is passed on as is, and may be null, to both the child fragment and containers().
     */
    fun onSelectSplitDay(splitDay: SplitDay?) {
        topBarDoneBtn.makeGone()
        topBarBackBtn.makeVisible()
        currentFragment = ProgramDetailResistanceFragment.newInstance(program, splitDay, isFixedProgram)

        // The start button is shown only if some resistance in some container has a non-empty sets
        // list. For example, if two containers hold only resistances with empty or null sets,
        // hasSets is false. In that case the button keeps the hidden state set by applyProgram or
        // onBackToSplitDays.
        program.resistanceProgram?.containers(splitDay)?.let {
            val hasSets = it.any { container ->
                container.resistances.any { resistance ->
                    !resistance.sets.isNullOrEmpty()
                }
            }
            if (hasSets) showStartWorkoutBtn(it)
        }
    }

}
