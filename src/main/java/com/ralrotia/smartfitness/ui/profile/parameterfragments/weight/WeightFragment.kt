/*
 * Shows the profile's weight summary: start, current and goal weights, a progress bar toward the
 * goal, the remaining amount and the goal type. On creation it binds placeholder weights, shows a
 * loader and asks WeightTrackerViewModel for all-time statistics, and the LiveData observer then
 * rebinds the fields from each result. Taps on a weight field or the whole card open either the
 * weight tracker or the add-goal screen, depending on the loaded data.
 */
package com.ralrotia.smartfitness.ui.profile.parameterfragments.weight

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.formatKgValue
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.network.response.weight.ApiWeightTrackerStatistics.Companion.isNotEmpty
import com.ralrotia.smartfitness.ui.common.base.BaseFragment
import com.ralrotia.smartfitness.ui.common.view.CustomProgressView
import com.ralrotia.smartfitness.ui.main.MainFragmentDirections
import com.ralrotia.smartfitness.ui.weight.WeightTrackerViewModel
import kotlin.math.roundToInt

class WeightFragment : BaseFragment(R.layout.fragment_profile_weight) {

    private val vm: WeightTrackerViewModel by viewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered before the request below, so the result arrives here. It runs for success and
        // non-success results alike, hides the loader each time, and binds the weights from
        // whatever data the resource holds, which may be null.
        vm.weightsData.observe(viewLifecycleOwner) {
            hideLoading()
            requireView().findViewById<TextView>(R.id.startWeight).bindValue(it.data?.startWeight)
            requireView().findViewById<TextView>(R.id.currentWeight).bindValue(it.data?.currentWeight)
            requireView().findViewById<TextView>(R.id.goalWeight).bindValue(it.data?.goalWeight)
            // Only Success fills the dates, progress and status. Any other state just resets the
            // latest-update date, leaving earlier progress text untouched.
            if (it is Resource.Success) {
                // Success is assumed to carry data. Progress and remaining are only shown when
                // start, current and goal weights are all set.
                it.data!!.run {
                    requireView().findViewById<TextView>(R.id.startWeightDate).text = startWeightDate
                    requireView().findViewById<TextView>(R.id.latestUpdateDate).text = latestUpdate
                        ?: getString(R.string.measurement_details_empty_value)
                    if (startWeight != null && currentWeight != null && goalWeight != null) {
                        // The bar range is rounded start minus rounded goal, while progress is the
                        // unrounded amount lost so far. For example, start 90.4, current 85 and
                        // goal 80 give max 10 and progress 5.4.
                        requireView().findViewById<CustomProgressView>(R.id.currentWeightProgress).max =
                            startWeight!!.roundToInt() - goalWeight!!.roundToInt()
                        requireView().findViewById<CustomProgressView>(R.id.currentWeightProgress).setProgress(
                            startWeight!! - currentWeight!!
                        )
                        // Remaining is goal minus current, so being at 85 with a goal of 80 shows
                        // -5 in kg.
                        requireView().findViewById<TextView>(R.id.remainingTv).text =
                            getString(
                                R.string.remaining,
                                requireContext().formatKgValue(
                                    getRemainingValue(
                                        currentWeight,
                                        goalWeight
                                    )
                                )
                            )
                    }
                    // Set on every success, even when the weights are incomplete.
                    requireView().findViewById<TextView>(R.id.goalMaintainTv).text =
                        getStatus(weightStatus)
                }
            } else
                requireView().findViewById<TextView>(R.id.latestUpdateDate).setText(R.string.measurement_details_empty_value)
        }
        requireView().findViewById<ConstraintLayout>(R.id.profileWeightView).setOnClickListener {
            // Reads the cached value at tap time, so a tap before any result arrives goes to add
            // goal.
            if (vm.weightsData.value?.data?.hasAnyWeightData() == true)
                navigateToWeightTracker()
            else
                navigateToAddGoal()
        }
        // Gives the fields a style and a click target until the first result arrives.
        requireView().findViewById<TextView>(R.id.startWeight).bindValue(0f)
        requireView().findViewById<TextView>(R.id.currentWeight).bindValue(0f)
        requireView().findViewById<TextView>(R.id.goalWeight).bindValue(0f)
        showLoading()
        vm.getWeightStatistics(WeightTrackerViewModel.WeightTimePeriod.ALL.name)
    }

    /**
     * Matches case-insensitively. Null or any other value gives an empty string.
     */
    private fun getStatus(weightStatus: String?): String =
        when (weightStatus?.lowercase()) {
            "lose" -> getString(R.string.lose)
            "gain" -> getString(R.string.gain)
            "maintain" -> getString(R.string.maintain_weight_txt)
            else -> ""
        }

    /**
     * Both arguments must be non-null; the only caller checks them first.
     */
    private fun getRemainingValue(currentWeight: Float?, goalWeight: Float?): Float {
        return goalWeight!!.minus(currentWeight!!)
    }

    /**
     * Restyles the view on each call. A present weight gets the subtitle style with no shadow, kg
     * text and a tap that opens the tracker. An absent one gets italic "set it" text with a shadow
     * and a tap that opens add goal.
     */
    private fun TextView.bindValue(weight: Float?) {
        if (weight.isNotEmpty()) {
            invalidate()
            TextViewCompat.setTextAppearance(this, R.style.ProfileWeightBodyPartSubTitle)
            setShadowLayer(0f, 0f, 0f, 0)
            text = requireContext().formatKgValue(weight)
            setOnClickListener {
                navigateToWeightTracker()
            }
        } else {
            invalidate()
            TextViewCompat.setTextAppearance(this, R.style.ProfileWeightBodyItalic)
            setShadowLayer(
                5f, 0f, 5f,
                ContextCompat.getColor(requireContext(), R.color.black_opacity_60)
            )
            text = getString(R.string.set_it)
            setOnClickListener {
                navigateToAddGoal()
            }
        }
    }

    private fun navigateToAddGoal() {
        // Prefills the add-goal screen with the latest statistics, using 0f for a missing weight
        // or when nothing has loaded.
        val statistics = vm.weightsData.value?.data
        findNavController().navigate(
            MainFragmentDirections.toAddGoalFragment(
                statistics?.startWeight ?: 0f,
                statistics?.currentWeight ?: 0f,
                statistics?.goalWeight ?: 0f,
                false
            )
        )
    }

    private fun navigateToWeightTracker() {
        findNavController().navigate(MainFragmentDirections.toWeightTracker())
    }
}
