/*
 * Edits the cardio part of a training program. A working program is set up from the navigation
 * arguments, and a row of cardio types is shown. For the selected type, an adapter built for that
 * type lists its activities, and the time and distance totals are shown below it. Adapter edits,
 * type deletion and selecting an empty type all call onUpdated, which marks the screen edited and
 * redraws it through applyProgram. The program must be set before init runs, because init, the
 * adapters and the type observer all use program.cardioProgram!!.
 */
package com.ralrotia.smartfitness.ui.customprograms.cardio

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.disable
import com.ralrotia.smartfitness.extensions.enable
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.timeText
import com.ralrotia.smartfitness.model.cardio.CardioProgram
import com.ralrotia.smartfitness.model.cardio.CardioType
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.program.ProgramManager
import com.ralrotia.smartfitness.model.program.ProgramType
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.customprograms.cardio.adapter.CardioListAdapter
import com.ralrotia.smartfitness.ui.customprograms.cardio.adapter.CyclingAdapter
import com.ralrotia.smartfitness.ui.customprograms.cardio.adapter.EllipticalAdapter
import com.ralrotia.smartfitness.ui.customprograms.cardio.adapter.RowingMachineAdapter
import com.ralrotia.smartfitness.ui.customprograms.cardio.adapter.RunningAdapter
import com.ralrotia.smartfitness.ui.customprograms.cardio.adapter.StairClimbingAdapter
import com.ralrotia.smartfitness.ui.customprograms.cardio.adapter.SwimmingAdapter

import kotlinx.android.synthetic.main.cardio_activities_fragment.view.*

import kotlin.properties.Delegates

class CardioTrainingFragment : BaseActivityFragment(R.layout.cardio_activities_fragment) {
	private val args: CardioTrainingFragmentArgs by navArgs()
	
	/**
	 * Set in resolveArguments to a copy() of the passed program or to a new cardio program; onSave
	 * passes it on.
	 */
	lateinit var program: Program

	/**
	 * Only onUpdated sets this, and nothing here resets it; it decides the top bar buttons and
	 * whether going back asks first.
	 */
	private var isEdited = false
	
	// Selecting a type without activities adds an empty one to start from
	var selectedCardioType: CardioType by Delegates.observable(CardioType.RUNNING) { _, oldValue, newValue ->
		if (program.cardioProgram!!.cardiosByType(selectedCardioType).isEmpty()) {
			program.cardioProgram!!.addEmptyActivity(selectedCardioType)
			onUpdated()
		} else {
			applyProgram()
		}
	}
		private set

	/**
	 * Each read of these getters builds a new adapter, so applyProgram fits a fresh one on every
	 * redraw, each reporting changes through onUpdated.
	 */
	private val runningAdapter: RunningAdapter get() = RunningAdapter(program.cardioProgram!!, childFragmentManager, ::onUpdated)

	private val cyclingAdapter: CyclingAdapter get() = CyclingAdapter(program.cardioProgram!!, childFragmentManager, ::onUpdated)

	private val ellipticalAdapter: EllipticalAdapter get() = EllipticalAdapter(program.cardioProgram!!,childFragmentManager, ::onUpdated)

	private val rowingMachineAdapter: RowingMachineAdapter get() = RowingMachineAdapter(program.cardioProgram!!,childFragmentManager, ::onUpdated)

	private val swimmingAdapter: SwimmingAdapter get() = SwimmingAdapter(program.cardioProgram!!,childFragmentManager, ::onUpdated)

	private val stairClimbingAdapter: StairClimbingAdapter get() = StairClimbingAdapter(program.cardioProgram!!, childFragmentManager, ::onUpdated)

	override fun resolveArguments() {
		// A passed program gets a cardioProgram if it has none, so the non-null reads elsewhere
		// hold for it.
		if (args.program != null) {
			program = args.program!!.copy()
			if ((program.cardioProgram) == null) {
				program.cardioProgram = CardioProgram()
			}
			return
		}
		program = Program(ProgramType.CARDIO)
	}

	override fun init() {
		view!!.topBarBackBtn.setOnSingleClickListener {
			onBackPressed()
		}

		// Discard uses the same back handling, so it gets the same confirmation prompts.
		view!!.topBarDiscardBtn.setOnSingleClickListener {
			onBackPressed()
		}

		view!!.topBarSaveBtn.setOnSingleClickListener {
			onSave()
		}

		view!!.buttonDeleteActivity.setOnSingleClickListener {
			onDeleteCardioType()
		}

		view!!.imageButtonHelpCardio.setOnSingleClickListener {
			findNavController().navigate(R.id.cardioActivitiesToCardioHelp)
		}

		view!!.cardioTypesRecyclerView.apply {
			// Picking a type goes through the selectedCardioType setter, which fires the observer
			// above.
			adapter = CardioTypeListAdapter(program.cardioProgram!!) { selectedType ->
				selectedCardioType = selectedType
			}
		}

		// First draw uses the default RUNNING selection.
		applyProgram()
	}

	override fun update() {
		super.update()
	}

	internal fun applyProgram() {
		updateTopBar()
		(view!!.cardioTypesRecyclerView.adapter as CardioTypeListAdapter).update(selectedCardioType)

		// With no activities of this type, only the placeholder is shown and no list adapter is
		// set.
		if (!program.cardioProgram!!.hasType(selectedCardioType)) {
			view!!.noActivityContainer.makeVisible()
			view!!.activitiesContainer.makeGone()
		} else {
			view!!.noActivityContainer.makeGone()
			view!!.activitiesContainer.makeVisible()

			view!!.activityTypeTitleView.text = selectedCardioType.shortTitle(requireContext())
			val adapter: CardioListAdapter<*> = when (selectedCardioType) {
				CardioType.RUNNING -> { runningAdapter }
				CardioType.CYCLING -> { cyclingAdapter }
				CardioType.ELLIPTICAL -> { ellipticalAdapter }
				CardioType.ROWING_MACHINE -> { rowingMachineAdapter }
				CardioType.SWIMMING -> { swimmingAdapter }
				CardioType.STAIR_CLIMBING -> { stairClimbingAdapter }

				else -> { runningAdapter }
			}

			view!!.cardiosRecyclerView.adapter = adapter

			adapter.update()

			updateTotalTimeDistance()
		}
	}

	private fun updateTopBar() {
		// A program ProgramManager already holds shows discard and save once edited. Unedited, it
		// shows back, with save visible only when it also has a resistanceProgram. Save is enabled
		// unless isNew(). For any other program, only an edited non-new one gets discard and an
		// enabled save; here save's visibility is left as it was.
		if (ProgramManager.hasProgram(program)) {
			if (isEdited) {
				view!!.topBarBackBtn.makeGone()
				view!!.topBarDiscardBtn.makeVisible()
				view!!.topBarSaveBtn.makeVisible()
			} else {
				view!!.topBarBackBtn.makeVisible()
				view!!.topBarDiscardBtn.makeGone()
				view!!.topBarSaveBtn.makeVisibleOrGone(program.resistanceProgram != null)
			}

			if (!program.isNew()) {
				view!!.topBarSaveBtn.enable()
			} else {
				view!!.topBarSaveBtn.disable()
			}
		} else {
			if (!program.isNew() && isEdited) {
				view!!.topBarBackBtn.makeGone()
				view!!.topBarDiscardBtn.makeVisible()
				view!!.topBarSaveBtn.enable()
			} else {
				view!!.topBarBackBtn.makeVisible()
				view!!.topBarDiscardBtn.makeGone()
				view!!.topBarSaveBtn.disable()
			}
		}
	}

	private fun updateTotalTimeDistance() {
		view!!.totalTimeView.text = program.cardioProgram!!.totalTime(selectedCardioType).timeText()
		// Two decimals with the default locale, so 5.0 shows as "5.00", or "5,00" in locales that
		// use a decimal comma.
		view!!.totalDistanceView.text = String.format("%.2f", program.cardioProgram!!.totalDistance(selectedCardioType))
	}

	override fun onBackPressed() {
		// A stored, edited program asks before leaving, and a stored, unedited one leaves at once.
		// A non-new program that is not stored asks to delete and clears its cardio activities
		// before leaving. A new one leaves directly.
		if (ProgramManager.hasProgram(program)) {
			if (isEdited) {
				YesNoAlert(
					getString(R.string.q_leave_this_page_without_saving),
					onSelect = {
						if (it) {
							super.onBackPressed()
						}
					}
				).show(childFragmentManager, "ResistanceTrainingFragment.DiscardDialogTag")
			} else {
				super.onBackPressed()
			}
		} else {
			if (!program.isNew()) {
				// This dialog is added with commitAllowingStateLoss, unlike the others, which use
				// show.
				childFragmentManager.beginTransaction().add(
					YesNoAlert(
						getString(R.string.are_you_sure_you_want_to_delete_this_program),
						onSelect = {
							if (it) {
								program.cardioProgram?.clear()

								super.onBackPressed()
							}
						}
					),
					"CardioActivitiesFragment.DiscardDialog"
				).commitAllowingStateLoss()
			} else {
				super.onBackPressed()
			}
		}
	}

	private fun onSave() {
		// Nothing is stored here; the working program goes on to the program-fulfil screen.
		findNavController().navigate(
			CardioTrainingFragmentDirections.toProgramFulfill(
				program = program
			)
		)
	}

	private fun onDeleteCardioType() {
		YesNoAlert(
			getString(R.string.are_you_sure_you_want_to_delete_this_activity),
			onSelect = {
				if (it) {
					// Removes the selected type's activities once confirmed. The redraw then shows
					// the placeholder if none of that type remain.
					program.cardioProgram!!.delete(selectedCardioType)

					onUpdated()
				}
			}
		).show(childFragmentManager, "CardioActivitiesFragment.DeleteActivityDialog")
	}

	internal fun onUpdated() {
		// Marks the screen edited before redrawing, so updateTopBar already sees the new state.
		isEdited = true

		applyProgram()
	}
}
