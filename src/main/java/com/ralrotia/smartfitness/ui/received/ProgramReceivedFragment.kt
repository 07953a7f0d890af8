/*
 * Shows received shared programs and nutrition plans in one list, swapping the list's adapter to
 * match the tab state held by the view model. Two lazily built adapters pass accept straight to
 * the view model, but reject and delete go through a yes/no dialog first. onViewCreated links the
 * tab view to the view model and starts collectors inside whileStarted. These feed the adapters,
 * the loading indicator, error alerts and message or navigation events. After each adapter swap or
 * list update, updateEmptyMessage re-checks whether the visible list is empty.
 */
package com.ralrotia.smartfitness.ui.received

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.received.SharedPlan
import com.ralrotia.smartfitness.model.received.SharedProgram
import com.ralrotia.smartfitness.ui.activity.DrawerState
import com.ralrotia.smartfitness.ui.common.alert.OkAlert
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.base.CustomVerticalRecyclerView
import kotlinx.coroutines.flow.collectLatest

class ProgramReceivedFragment : BaseActivityFragment(R.layout.program_received_fragment) {

  private val vm by viewModels<ProgramReceivedViewModel>()

  /**
   * Built on first access, which happens in onViewCreated when the adapter is first attached to
   * the list.
   */
  private val programsAdapter: ReceivedProgramsAdapter<SharedProgram> by lazy {
    ReceivedProgramsAdapter(
      onAccept = vm::acceptProgram,
      onReject = {
        YesNoAlert(
          message = getString(R.string.q_stop_receiving_programs_from_unknown).replace("{username}", it.senderName),
          onSelect = { accept ->
            if (accept) {
              // Runs only when the user picks yes; answering no leaves the program and its sender
              // as they were.
              vm.rejectProgram(it)
            }
          }
        ).show(childFragmentManager, "ProgramReceivedFragment.RejectProgram")
      },
      onDelete = {
        YesNoAlert(
          message = getString(R.string.are_you_sure_you_want_to_delete_this_program),
          onSelect = { yes ->
            if (yes) {
              vm.deleteProgram(it)
            }
          }
        ).show(childFragmentManager, "ProgramReceivedFragment.DeleteProgram")
      }
    )
  }

  /**
   * Same wiring as programsAdapter but for SharedPlan items. The dialog tags differ, so plan and
   * program dialogs are kept apart in childFragmentManager.
   */
  private val plansAdapter: ReceivedProgramsAdapter<SharedPlan> by lazy {
    ReceivedProgramsAdapter(
      onAccept = vm::acceptPlan,
      onReject = {
        YesNoAlert(
          message = getString(R.string.q_stop_receiving_plans_from_unknown).replace("{username}", it.senderName),
          onSelect = { accept ->
            if (accept) {
              vm.rejectPlan(it)
            }
          }
        ).show(childFragmentManager, "ProgramReceivedFragment.RejectPlan")
      },
      onDelete = {
        YesNoAlert(
          message = getString(R.string.are_you_sure_you_want_to_delete_this_plan),
          onSelect = { yes ->
            if (yes) {
              vm.deletePlan(it)
            }
          }
        ).show(childFragmentManager, "ProgramReceivedFragment.DeletePlan")
      }
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<ImageButton>(R.id.imageButtonBurger).setOnSingleClickListener {
      openDrawer(DrawerState.PROGRAM_RECEIVED)
    }

    // Attaches programs before any tab state is collected, so the list starts on programs; the
    // empty check reads the tab view's initial state.
    view.findViewById<CustomVerticalRecyclerView>(R.id.programsListView).setAdapter(programsAdapter)
    updateEmptyMessage()

    // Tab taps only notify the view model. The view's own state is set from the collected flow
    // below, so the view model decides which tab is shown.
    view.findViewById<ReceivedContentTabsView>(R.id.tabsView).onStateChanged = vm::onTabChanged
    whileStarted {
      vm.tabState.collectLatest { state ->
        when (state) {
          ReceivedContentTabsView.State.PROGRAMS -> {
            requireView().findViewById<CustomVerticalRecyclerView>(R.id.programsListView).setAdapter(programsAdapter)
            updateEmptyMessage()
          }
          ReceivedContentTabsView.State.NUTRITION -> {
            requireView().findViewById<CustomVerticalRecyclerView>(R.id.programsListView).setAdapter(plansAdapter)
            updateEmptyMessage()
          }
          else -> {}
        }
        // Writes the collected state back to the tab view so it matches the view model.
        requireView().findViewById<ReceivedContentTabsView>(R.id.tabsView).state = state
      }
    }

    whileStarted {
      vm.programs.collectLatest {
        // Both lists are collected whichever tab is active. updateEmptyMessage then looks only at
        // the list for the current tab.
        programsAdapter.submitList(it)
        updateEmptyMessage()
      }
    }

    whileStarted {
      vm.plans.collectLatest {
        plansAdapter.submitList(it)
        updateEmptyMessage()
      }
    }

    whileStarted {
      vm.loadingState.collectLatest { loading ->
        if (loading) {
          showLoading()
        } else {
          hideLoading()
        }
      }
    }

    whileStarted {
      vm.errors.collectLatest {
        // Each emitted error opens an alert showing its localizedMessage.
        Helper.showErrorAlert(childFragmentManager, it.localizedMessage)
      }
    }

    whileStarted {
      vm.messages.collectLatest {
        // Any message clears the loading indicator before it is shown or acted on.
        hideLoading()
        // With a message, navigation waits until the user taps OK. Without one, any direction is
        // followed at once, and a null direction does nothing.
        if (it.message != null) {
          OkAlert(
            message = getString(it.message),
            onOk = {
              val direction = it.direction
              if (direction != null) {
                findNavController().navigate(direction)
              }
            }).show(childFragmentManager, "ProgramReceivedFragment.OkDialog")
        } else {
          val direction = it.direction
          if (direction != null) {
            findNavController().navigate(direction)
          }
        }
      }
    }
  }

  /**
   * Shows the no-content container when the list for the tab view's current state is empty, and
   * hides it otherwise. For example, on NUTRITION with an empty plans value it becomes VISIBLE
   * with the no-plans label. Other states leave the container unchanged.
   */
  private fun updateEmptyMessage() {
    when (requireView().findViewById<ReceivedContentTabsView>(R.id.tabsView).state) {
      ReceivedContentTabsView.State.PROGRAMS -> {
        requireView().findViewById<ConstraintLayout>(R.id.noContentContainer).visibility =
          if (vm.programs.value.isEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.noContentLabel).text = getString(R.string.no_programs_received_yet)
      }
      ReceivedContentTabsView.State.NUTRITION -> {
        requireView().findViewById<ConstraintLayout>(R.id.noContentContainer).visibility =
          if (vm.plans.value.isEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.noContentLabel).text = getString(R.string.no_plans_received_yet)
      }
      else -> {}
    }
  }
}
