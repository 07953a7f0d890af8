/*
 * Runs the subscription offer screen. From here the user can buy a monthly or yearly plan, restore
 * earlier purchases, redeem a gym code, or open the terms and privacy pages. init attaches every
 * click handler, and update fills the price labels from the plan details IabHelper holds. Each
 * async action shows the loading indicator first and hides it in its callback before acting on the
 * outcome. An error is shown in an alert. A success either closes the screen or, for restore,
 * refreshes prices and hides the restore controls.
 */
package com.ralrotia.smartfitness.ui.onboard

import androidx.navigation.fragment.findNavController

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.ui.common.alert.GymCodeAlert
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment

import kotlinx.android.synthetic.main.fragment_premium.*

class PremiumFragment : BaseActivityFragment(R.layout.fragment_premium, false) {

    override fun init() {
        super.init()

        closeBtn.setOnSingleClickListener { findNavController().navigateUp() }
        monthlyView.setOnSingleClickListener { onMonth() }
        yearlyView.setOnSingleClickListener { onYear() }

        termsBtn.setOnSingleClickListener { onTermsOfUse() }
        privacyPolicyBtn.setOnSingleClickListener { onPrivacyPolicy() }
        restoreBtn.setOnSingleClickListener { onRestore() }
        gymCodeBtn.setOnSingleClickListener { onGymCode() }
    }

    override fun update() {
        super.update()

        // When a plan's detail is null, its label is not touched and keeps whatever text it
        // already had.
        val monthDetail = IabHelper.monthlySkuDetail()
        if (monthDetail != null) {
            monthlyPriceView.text = monthDetail.price
        }

        val yearDetail = IabHelper.yearlySkuDetail()
        if (yearDetail != null) {
            yearlyPriceView.text = yearDetail.price
            // The per-month figure is set only when the yearly detail exists, so the fallback
            // inside analyzeMonthlyPrice is never reached from this call.
            perMonthView.text = analyzeMonthlyPrice()
        }
    }

    private fun analyzeMonthlyPrice(): String {
        // If there is no yearly detail, a fixed literal string is returned instead of a computed
        // figure.
        val yearDetail = IabHelper.yearlySkuDetail() ?: return "$2.49"

        val yearlyPrice = IabHelper.getPrice(yearDetail.price)
        // Example: if getPrice yields 29.99 and getPriceUnit yields "$", then 29.99 / 12 =
        // 2.4991…, which is formatted as "2.50", and the result is "$2.50".
        val monthlyPrice = yearlyPrice / 12f

        val priceUnit = IabHelper.getPriceUnit(yearDetail.price)
        // String.format without a Locale uses the device's default locale, so the decimal
        // separator can be a comma, as in "2,50".
        val strMonthlyPrice = String.format("%.2f", monthlyPrice)

        return priceUnit + strMonthlyPrice
    }

    private fun onMonth() {
        showLoading()
        IabHelper.purchaseMonth(requireActivity(), object : ApiManager.ResultCompletionListener<String> {
            override fun onCompleted(result: String?, error: String?) {
                hideLoading()

                // The error is checked before the result. A null error with a null or blank result
                // leaves the screen open and shows no message.
                if (error != null) {
                    Helper.showErrorAlert(childFragmentManager, error)
                    return
                }

                if (!result.isNullOrBlank()) {
                    findNavController().navigateUp()
                }
            }
        })
    }

    private fun onYear() {
        showLoading()
        IabHelper.purchaseYear(requireActivity(), object : ApiManager.ResultCompletionListener<String> {
            override fun onCompleted(result: String?, error: String?) {
                hideLoading()

                if (error != null) {
                    Helper.showErrorAlert(childFragmentManager, error)
                    return
                }

                if (!result.isNullOrBlank()) {
                    findNavController().navigateUp()
                }
            }
        })
    }

    private fun onTermsOfUse() {
        val direction = PremiumFragmentDirections.toWebView("https://www.app-site.example/termsofservice/")
        findNavController().navigate(direction)
    }

    private fun onPrivacyPolicy() {
        val direction = PremiumFragmentDirections.toWebView("https://www.app-site.example/privacypolicy/")
        findNavController().navigate(direction)
    }

    // A code the backend accepts turns the subscription on; a refused one shows the backend's
    // message and leaves the user as they were.
    private fun onGymCode() {
        // The lambda receives the code the user entered in the alert. The alert is shown under a
        // fixed tag in this fragment's child manager.
        GymCodeAlert { code ->
            showLoading()
            UserManager.currentUser.subscribe(code, object : ApiManager.CompletionListener {
                override fun onCompleted(error: String?) {
                    hideLoading()

                    if (error != null) {
                        Helper.showErrorAlert(childFragmentManager, error)
                        return
                    }

                    // A successful subscribe closes the screen only if IabHelper.isPurchased()
                    // then returns true. Otherwise the screen stays open with no message.
                    if (IabHelper.isPurchased()) {
                        findNavController().navigateUp()
                    }
                }
            })
        }.show(childFragmentManager, "PremiumFragment.GymCodeAlert")
    }

    private fun onRestore() {
        showLoading()
        IabHelper.restorePurchases(object : ApiManager.CompletionListener {
            override fun onCompleted(error: String?) {
                hideLoading()

                if (error != null) {
                    // This error alert is given the activity, whereas the purchase and gym-code
                    // alerts are given childFragmentManager.
                    Helper.showErrorAlert(requireActivity(), error)
                    return
                }

                // update re-reads the plan details so the price labels reflect the restored state.
                // The restore button and its divider are then hidden for this view.
                update()

                bottomDivider2.makeGone()
                restoreBtn.makeGone()
            }
        })
    }
}
