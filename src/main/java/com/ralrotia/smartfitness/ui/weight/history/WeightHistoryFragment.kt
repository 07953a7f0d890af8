/*
 * Shows the user's weight entries, caps what free users can see and add, and routes to the add,
 * statistics, premium, detail and delete flows. init reads the navigation arguments, wires the
 * buttons, builds the adapter with five row callbacks, then observes the view model's mode and
 * weights before requesting the history. Mode changes switch the cancel and premium buttons and
 * are copied into the adapter. A back press first returns a DELETE or CHECK mode to NORMAL, and
 * only leaves the screen from NORMAL.
 */
package com.ralrotia.smartfitness.ui.weight.history

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.ResponseData
import com.ralrotia.smartfitness.model.weight.WeightNoteItem
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.measurements.history.MeasurementHistoryListItem

class WeightHistoryFragment : BaseActivityFragment(R.layout.fragment_weight_history) {

    private val args: WeightHistoryFragmentArgs by navArgs()
    /**
     * Both weights are overwritten from the navigation arguments in init before the adapter is
     * built, so the adapter always receives args.targetWeight.
     */
    private var targetWeight = -1f
    private var currentWeight = 30f
    lateinit var vm: WeightHistoryViewModel
    private lateinit var adapter: WeightHistoryAdapter
    /**
     * When true, leaving from NORMAL mode pops back past measurementsFragment, removing it too,
     * instead of using the default back behaviour.
     */
    private var isSavingPath = false


    override fun init() {
        super.init()

        // Passing the fragment as owner scopes the view model to this fragment.
        vm = ViewModelProvider(this).get(WeightHistoryViewModel::class.java)
        targetWeight = args.targetWeight
        currentWeight = args.currentWeight

        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnClickListener {
            onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.topBarADD).setOnClickListener {
            // Free users may keep at most three entries before being sent to premium
            if (IabHelper.isNotPurchased()) {
                // adapter.items is capped at three for free users by the weights observer, so
                // reaching three means the visible list is full; with five stored entries the list
                // shows three and this tap opens premium.
                if (adapter.items.size >= 3) {
                    val directions = WeightHistoryFragmentDirections.toPremium()
                    findNavController().navigate(directions)
                } else {
                    val directions =
                        WeightHistoryFragmentDirections.toAddWeightFragment(currentWeight, false)
                    findNavController().navigate(directions)
                }
            } else {
                val directions =
                    WeightHistoryFragmentDirections.toAddWeightFragment(currentWeight, false)
                findNavController().navigate(directions)
            }
        }
        requireView().findViewById<Button>(R.id.statisticsBtn).setOnClickListener {
            findNavController().navigate(R.id.weightStatisticFragment)
        }

        requireView().findViewById<Button>(R.id.premiumBtn).setOnClickListener {
            val directions = WeightHistoryFragmentDirections.toPremium()
            findNavController().navigate(directions)
        }
        requireView().findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            onBackPressed()
        }

        // Callbacks, in order: open details with the row's weight, save the row's note (an empty
        // WeightNoteItem when it has none) at its position, expand, collapse, and confirm
        // deletion.
        adapter = WeightHistoryAdapter(
            { item ->
                findNavController().navigate(
                    R.id.toMeasurementDetails,
                    bundleOf("measurement" to item.weight)
                )
            },
            { item, pos ->
                vm.updateNote(
                    pos,
                    item.weightNoteDto ?: WeightNoteItem()
                )
            },
            { item, pos ->
                adapter.items[pos].expanded = true
                // Expansion is stored on the item itself, and notifyDataSetChanged rebinds every
                // row, not only the one at pos.
                adapter.notifyDataSetChanged()
            },
            { item, pos ->
                adapter.items[pos].expanded = false
                adapter.notifyDataSetChanged()
            },
            { item ->
                DeleteWeightDialog(
                    getString(R.string.delete_weight),
                    item.date
                ) {
                    // The dialog reports the user's choice; only a confirmation deletes, and a
                    // cancel leaves the list untouched.
                    if (it) {
                        vm.deleteWeight(item)
                    }
                }.show(
                    childFragmentManager,
                    "WeightHistoryFragment.DeleteWeightDialog"
                )
            },
            targetWeight
        )

        // In every mode the back and statistics buttons stay visible; cancel is hidden only in
        // NORMAL, and premium shows for free users, or in CHECK mode for everyone.
        vm.mode.observe(viewLifecycleOwner, {
            if (it != null) {
                when (it) {
                    WeightHistoryViewModel.Mode.NORMAL -> {
                        requireView().findViewById<ImageButton>(R.id.topBarBackBtn)
                            .setVisibility(View.VISIBLE)
                        requireView().findViewById<TextView>(R.id.cancelBtn).setVisibility(View.GONE)
                        requireView().findViewById<Button>(R.id.statisticsBtn)
                            .setVisibility(View.VISIBLE)
                        requireView().findViewById<Button>(R.id.premiumBtn).setVisibility(
                            if (IabHelper.isNotPurchased()) View.VISIBLE else View.GONE
                        )
                    }
                    WeightHistoryViewModel.Mode.DELETE -> {
                        requireView().findViewById<ImageButton>(R.id.topBarBackBtn)
                            .setVisibility(View.VISIBLE)
                        requireView().findViewById<TextView>(R.id.cancelBtn).setVisibility(View.VISIBLE)
                        requireView().findViewById<Button>(R.id.statisticsBtn)
                            .setVisibility(View.VISIBLE)
                        requireView().findViewById<Button>(R.id.premiumBtn).setVisibility(
                            if (IabHelper.isNotPurchased()) View.VISIBLE else View.GONE
                        )

                    }
                    WeightHistoryViewModel.Mode.CHECK -> {
                        requireView().findViewById<ImageButton>(R.id.topBarBackBtn)
                            .setVisibility(View.VISIBLE)
                        requireView().findViewById<TextView>(R.id.cancelBtn).setVisibility(View.VISIBLE)
                        requireView().findViewById<Button>(R.id.statisticsBtn)
                            .setVisibility(View.VISIBLE)
                        requireView().findViewById<Button>(R.id.premiumBtn)
                            .setVisibility(View.VISIBLE)
                    }
                }
                adapter.mode = it
            }
        })

        // Loading is hidden first so it clears on both success and error.
        vm.weights.observe(viewLifecycleOwner, {
            hideLoading()
            if (it is ResponseData.SuccessResponse) {
                val data = it.data
                // Each measurement becomes a list item field by field; a null measurement gives an
                // item of nulls, and a missing flag becomes an empty string.
                val items = ArrayList(data?.map { measurement ->
                    WeightHistoryListItem(
                        measurement?.id,
                        measurement?.day,
                        measurement?.date,
                        measurement?.weight,
                        measurement?.weightDifference,
                        measurement?.weightMetric,
                        measurement?.weightStatus,
                        measurement?.weightNoteDto,
                        measurement?.weightFlag ?: ""
                    )
                }!!)

                // An empty history leaves the screen. Otherwise free users see only the first
                // three: seven entries give subList(0, 3), two give subList(0, 2).
                if (!items.isEmpty()) {
                    if (IabHelper.isNotPurchased()) {
                        if (items.size >= 3) {
                            adapter.items = items.subList(0, 3)
                        } else {
                            adapter.items = items.subList(0, items.size)
                        }
                    } else {
                        adapter.items = items
                    }

                    adapter.notifyDataSetChanged()

                    (requireView().findViewById<TextView>(R.id.prem_desc)).setVisibility(
                        if (IabHelper.isNotPurchased()) View.VISIBLE else View.GONE
                    )

                    // This can undo the CHECK mode's forced premium visibility, since whichever
                    // observer runs last decides.
                    requireView().findViewById<Button>(R.id.premiumBtn).setVisibility(
                        if (IabHelper.isNotPurchased()) View.VISIBLE else View.GONE
                    )

                } else {
                    findNavController().navigateUp()
                }
            } else {
                // Any non-success response only shows a toast with the error's message; the
                // current list is kept.
                Helper.showErrorToast(requireActivity(), it.error?.localizedMessage)
            }
        })


        // Stable ids must be set before the adapter is attached, because RecyclerView rejects the
        // change once the adapter has observers.
        adapter.setHasStableIds(true)
        requireView().findViewById<RecyclerView>(R.id.historyList).apply {
            this.adapter = this@WeightHistoryFragment.adapter
        }

        requireView().findViewById<RecyclerView>(R.id.historyList)
            .setLayoutManager(WeightLayoutManager())

        // The weights observer hides this indicator when the history arrives.
        showLoading()
        vm.getHistory()
    }

    /**
     * Sends each item's measurement as an array under the "measurements" key to the comparison
     * screen.
     */
    private fun compareMeasurements(measurements: List<MeasurementHistoryListItem>) {
        findNavController().navigate(
            R.id.toMeasurementsComparison,
            bundleOf("measurements" to (measurements.map { it.measurement }).toTypedArray())
        )
    }

    /**
     * The top bar back button and the cancel button both come here as well as the system back.
     */
    override fun onBackPressed() {
        if (vm.mode.value == WeightHistoryViewModel.Mode.DELETE || vm.mode.value == WeightHistoryViewModel.Mode.CHECK) {
            vm.mode.value = WeightHistoryViewModel.Mode.NORMAL
        } else {
            if (isSavingPath) {
                findNavController().popBackStack(R.id.measurementsFragment, true)
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * A one-column grid lays rows out as a vertical list; being inner lets it use the fragment's
     * context.
     */
    inner class WeightLayoutManager : GridLayoutManager(context, 1) {
        /**
         * Returning true lets RecyclerView run predictive animations when items are added or
         * removed.
         */
        override fun supportsPredictiveItemAnimations(): Boolean {
            return true
        }
    }
}
