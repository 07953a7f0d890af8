/*
 * Runs the home screen: it wires each navigation card to its destination, shows an interstitial ad
 * before some of those moves for users without a purchase, and preloads weight statistics so the
 * weight card can pick its target screen. The interstitialAd field is the shared state here. The
 * load callback fills it, a show or a failed show clears it, and each successful show starts the
 * next load.
 */
package com.ralrotia.smartfitness.ui.home

import android.util.Log
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.ui.activity.DrawerState
import com.ralrotia.smartfitness.ui.common.alert.OkAlert
import com.ralrotia.smartfitness.ui.common.base.BaseFragment
import com.ralrotia.smartfitness.ui.common.view.HomeNavCardView
import com.ralrotia.smartfitness.ui.main.MainFragment
import com.ralrotia.smartfitness.ui.main.MainFragmentDirections
import com.ralrotia.smartfitness.ui.weight.WeightTrackerViewModel
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class HomeFragment : BaseFragment(R.layout.fragment_home) {
    /**
     * Holds at most one loaded ad. It stays null until a load succeeds and is cleared once the ad
     * is shown or fails to show, so a given ad is never shown twice.
     */
    private var interstitialAd: InterstitialAd? = null
    private val weightViewModel: WeightTrackerViewModel by viewModels()

    override fun init() {
        requireView().findViewById<ImageButton>(R.id.imageButtonBurger).setOnSingleClickListener { openDrawer(DrawerState.HOME) }
        requireView().findViewById<ImageView>(R.id.topBarPremiumBtn).setOnSingleClickListener { onPremium() }

        // Starts fetching all-time weight statistics now, because onWeight later reads weightsData
        // synchronously rather than waiting for a result.
        preLoadWeightData()
        loadInterstitialAd()

        // For these four cards the ad is shown first, and navigation is then requested straight
        // away without waiting for the ad to be dismissed.
        requireView().findViewById<HomeNavCardView>(R.id.customProgramsCard)
            .setOnSingleClickListener {
                showInterstitialAd()
                open(MainFragmentDirections.toCustomPrograms())
            }
        requireView().findViewById<HomeNavCardView>(R.id.nutritionCard)
            .setOnSingleClickListener {
                showInterstitialAd()
                open(MainFragmentDirections.toNutrition())
            }
        requireView().findViewById<HomeNavCardView>(R.id.exerciseLibraryCard)
            .setOnSingleClickListener {
                showInterstitialAd()
                open(MainFragmentDirections.toExerciseLibrary())
            }
        requireView().findViewById<HomeNavCardView>(R.id.weightCard)
            .setOnSingleClickListener {
                showInterstitialAd()
                onWeight()
            }

        // The remaining cards navigate without any ad.
        requireView().findViewById<HomeNavCardView>(R.id.builtInProgramsCard)
            .setOnSingleClickListener { open(MainFragmentDirections.toFixedPrograms()) }
        requireView().findViewById<HomeNavCardView>(R.id.measurementsCard)
            .setOnSingleClickListener { open(MainFragmentDirections.toMeasurements()) }
        requireView().findViewById<HomeNavCardView>(R.id.bmiCard)
            .setOnSingleClickListener { open(MainFragmentDirections.toBmiFragment()) }
        // This card goes through gotoHome with the Profile state rather than through a navigation
        // direction.
        requireView().findViewById<HomeNavCardView>(R.id.storyCard)
            .setOnSingleClickListener { gotoHome(MainFragment.State.Profile) }

        requireView().findViewById<HomeNavCardView>(R.id.bodyFatCard)
            .setOnSingleClickListener { open(MainFragmentDirections.toBodyFat()) }
        // The water and steps cards only show a dialog and have no destination.
        requireView().findViewById<HomeNavCardView>(R.id.waterIntakeCard)
            .setOnSingleClickListener { openComingSoon() }
        requireView().findViewById<HomeNavCardView>(R.id.stepsCard)
            .setOnSingleClickListener { openComingSoon() }
    }

    private fun preLoadWeightData() {
        weightViewModel.getWeightStatistics(WeightTrackerViewModel.WeightTimePeriod.ALL.name)
    }

    /**
     * Recomputed on each update so the premium button disappears once IabHelper reports a
     * purchase.
     */
    override fun update() {
        super.update()

        requireView().findViewById<ImageView>(R.id.topBarPremiumBtn).run {
            makeVisibleOrGone(IabHelper.isNotPurchased())
        }
    }

    /**
     * Picks the screen from whatever the preload has delivered so far. If the value or its data is
     * null, or no weight is recorded, it opens goal setup with zero values and false. If the
     * preload has not finished yet, the value is null, so the goal screen opens even when weights
     * do exist.
     */
    private fun onWeight() {
        val weighData = weightViewModel.weightsData.value?.data
        if (weighData == null || !weighData.hasAnyWeightData()) {
            open(MainFragmentDirections.toAddGoalFragment(0f, 0f, 0f, false))
            return
        }
        open(MainFragmentDirections.toWeightTracker())
    }

    private fun open(dir: NavDirections) {
        findNavController().navigate(dir)
    }

    private fun openComingSoon() {
        OkAlert(Helper.string(requireContext(), R.string.coming_soon)).show(childFragmentManager, "HomeFragment.OkDialog")
    }

    /**
     * Purchasers never load an ad. The load is asynchronous, and only the callback sets the field.
     */
    private fun loadInterstitialAd() {
        if (IabHelper.isPurchased()) return

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(requireContext(), getString(R.string.admob_interstitial_id), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.e("Home", error.message)
                interstitialAd = null
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                Log.d("Home", "Interstitial ad was loaded")
                interstitialAd = ad
            }
        })
    }

    /**
     * When no ad is loaded, both safe calls do nothing and the tap simply continues to navigation.
     * The callback is attached before show so that show events can clear and reload the field.
     */
    private fun showInterstitialAd() {
        if (IabHelper.isPurchased()) return

        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.d("Home", "The ad was dismissed")
            }

            override fun onAdFailedToShowFullScreenContent(e: AdError) {
                Log.e("Home", e.toString())
                interstitialAd = null
            }

            override fun onAdShowedFullScreenContent() {
                // Cleared before the reload starts so the ad just shown can't be reused. The
                // replacement arrives only through the load callback.
                interstitialAd = null
                // Load an ad when not being shown for next time
                loadInterstitialAd()
                Log.d("Home", "Ad showed fullscreen content.")
            }
        }
        interstitialAd?.show(requireActivity())
    }

    /**
     * Navigates by raw action id instead of by a MainFragmentDirections entry.
     */
    private fun onPremium() {
        findNavController().navigate(R.id.toPremium)
    }
}
