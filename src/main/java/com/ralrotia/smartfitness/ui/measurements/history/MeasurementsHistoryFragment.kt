/*
 * Shows the saved measurements in a one-column list and drives a top bar through normal, delete
 * and check modes. Button taps only write `vm.mode`. The mode observer then sets which buttons are
 * visible and passes the mode to the adapter, so all screen state follows from that one value.
 * List updates from the view model fill the adapter, and an empty list leaves the screen.
 * Comparison sends two or three checked measurements onward, while detail and delete actions
 * arrive through adapter callbacks.
 */
package com.ralrotia.smartfitness.ui.measurements.history

import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.measurements.history.MeasurementsHistoryViewModel.MeasurementsHistoryEvent
import com.ralrotia.smartfitness.ui.measurements.history.MeasurementsHistoryViewModel.Mode
import kotlinx.coroutines.flow.collect

class MeasurementsHistoryFragment: BaseActivityFragment(R.layout.fragment_measurements_history) {

    private val args by navArgs<MeasurementsHistoryFragmentArgs>()

    lateinit var vm: MeasurementsHistoryViewModel
    /**
     * Copied from the navigation args in init and read only in `onBackPressed`, where it chooses
     * to pop back past `measurementsFragment`.
     */
    private var isSavingPath = false
    private lateinit var adapter: MeasurementsHistoryListAdapter

    override fun init() {
        super.init()
        isSavingPath = args.isSavingPath
        vm = ViewModelProvider(this).get(MeasurementsHistoryViewModel::class.java)

        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnClickListener { onBackPressed() }
        requireView().findViewById<ImageButton>(R.id.deleteBtn).setOnClickListener { vm.mode.value = Mode.DELETE }
        requireView().findViewById<Button>(R.id.compareBtn).setOnClickListener {
            // Without a purchase, the compare button opens the premium screen and never enters
            // check mode.
            if (IabHelper.isNotPurchased()) {
                findNavController().navigate(MeasurementsHistoryFragmentDirections.toPremium())
            } else {
                vm.mode.value = Mode.CHECK
            }
        }
        requireView().findViewById<Button>(R.id.compareItBtn).setOnClickListener {
            val measurements = vm.checkedMeasurements
            // Example: one checked item shows the at-least-2 error and four show the max-3 error.
            // Two or three reset the mode to NORMAL before navigating.
            if (measurements.size < 2) {
                Helper.showErrorToast(requireActivity(), R.string.message_select_at_least_2_measurements)
            } else if (measurements.size > 3) {
                Helper.showErrorToast(requireActivity(), R.string.message_select_max_3_measurements)
            } else {
                vm.mode.value = Mode.NORMAL
                compareMeasurements(measurements)
            }
        }
        requireView().findViewById<TextView>(R.id.cancelBtn).setOnClickListener { vm.mode.value = Mode.NORMAL }

        adapter = MeasurementsHistoryListAdapter(
            onClick = {
                findNavController().navigate(R.id.toMeasurementDetails, bundleOf("measurement" to it.measurement))
            },
            onCheck = { listItem, position, isChecked ->
                // Undo the check when more than 3 measurements would be selected
                if (isChecked && vm.checkedMeasurements.size > 3) {
                    Helper.showErrorToast(requireActivity(), R.string.message_select_max_3_measurements)
                    // The item is unchecked in place, and only that row is rebound so its checkbox
                    // matches the model again.
                    listItem.checked = false
                    adapter.notifyItemChanged(position)
                }
            },
            onDelete = { listItem ->
                DeleteMeasurementDialog(listItem) { isConfirm ->
                    if (isConfirm) {
                        // Nothing is deleted unless the dialog reports a confirmation.
                        vm.deleteMeasurement(listItem)
                    }
                }.show(childFragmentManager, "MeasurementsHistoryFragment.DeleteMeasurementDialog")
            }
        )

        // Runs on every mode change and ignores a null value. Each branch sets the same six views,
        // so no mode depends on what an earlier mode left visible.
        vm.mode.observe(viewLifecycleOwner) {
            it?.let { mode ->
                when (mode) {
                    Mode.NORMAL -> {
                        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).visibility = VISIBLE
                        requireView().findViewById<ImageButton>(R.id.deleteBtn).visibility = VISIBLE
                        requireView().findViewById<TextView>(R.id.cancelBtn).visibility = GONE
                        requireView().findViewById<Button>(R.id.compareBtn).visibility = VISIBLE
                        // The premium marker appears only in normal mode and only while nothing is
                        // purchased.
                        requireView().findViewById<ImageView>(R.id.premiumIcon).visibility = if (IabHelper.isNotPurchased()) VISIBLE else GONE
                        requireView().findViewById<Button>(R.id.compareItBtn).visibility = GONE
                    }
                    Mode.DELETE -> {
                        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).visibility = GONE
                        requireView().findViewById<ImageButton>(R.id.deleteBtn).visibility = GONE
                        requireView().findViewById<TextView>(R.id.cancelBtn).visibility = VISIBLE
                        requireView().findViewById<Button>(R.id.compareBtn).visibility = GONE
                        requireView().findViewById<ImageView>(R.id.premiumIcon).visibility = GONE
                        requireView().findViewById<Button>(R.id.compareItBtn).visibility = GONE
                    }
                    Mode.CHECK -> {
                        // Clearing selections here means every comparison starts with nothing
                        // checked. This runs each time the observer receives CHECK.
                        vm.resetCheckedMeasurements()
                        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).visibility = GONE
                        requireView().findViewById<ImageButton>(R.id.deleteBtn).visibility = GONE
                        requireView().findViewById<TextView>(R.id.cancelBtn).visibility = VISIBLE
                        requireView().findViewById<Button>(R.id.compareBtn).visibility = GONE
                        requireView().findViewById<ImageView>(R.id.premiumIcon).visibility = GONE
                        requireView().findViewById<Button>(R.id.compareItBtn).visibility = VISIBLE
                    }
                    else -> {}
                }
                // The adapter gets every mode, including ones the when block ignores, so list rows
                // can follow it.
                adapter.mode = mode
            }
        }

        vm.measurements.observe(viewLifecycleOwner) {
            // Loading is hidden only once there is data. An empty list navigates up, which leaves
            // the screen after the last measurement is deleted.
            if (it.isNotEmpty()) {
                hideLoading()
                adapter.items = it
                // The items are replaced wholesale, so the whole list is redrawn rather than
                // individual rows.
                adapter.notifyDataSetChanged()
            } else {
                findNavController().navigateUp()
            }
        }

        // Stable IDs must be set before the adapter is attached; RecyclerView throws if this flag
        // changes once the adapter has observers.
        adapter.setHasStableIds(true)
        requireView().findViewById<RecyclerView>(R.id.historyList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.historyList).layoutManager = MeasurementsLayoutManager()

        // Events are collected only while the view lifecycle is at least started. ShowLoader is
        // the only event this screen handles.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.measurementsEvent.collect {
                when (it) {
                    is MeasurementsHistoryEvent.ShowLoader -> showLoading()
                }
            }
        }
    }

    /**
     * The list items are unwrapped to their measurement objects and passed as an array under the
     * "measurements" key.
     */
    private fun compareMeasurements(measurements: List<MeasurementHistoryListItem>) {
        findNavController().navigate(
            R.id.toMeasurementsComparison,
            bundleOf("measurements" to measurements.map { it.measurement }.toTypedArray())
        )
    }

    /**
     * In delete or check mode, back only returns to normal mode instead of leaving the screen.
     */
    override fun onBackPressed() {
        if (vm.mode.value == Mode.DELETE || vm.mode.value == Mode.CHECK) {
            vm.mode.value = Mode.NORMAL
        } else {
            if (isSavingPath) {
                findNavController().popBackStack(R.id.measurementsFragment, true)
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * A grid with a span count of 1 lays the items out as a single column. Returning true lets
     * RecyclerView run predictive item animations.
     */
    inner class MeasurementsLayoutManager: GridLayoutManager(context, 1) {
        override fun supportsPredictiveItemAnimations(): Boolean {
            return true
        }
    }
}
