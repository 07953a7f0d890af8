/*
 * Shows the share screen for a single nutrition plan taken from the navigation arguments, with
 * external sharing turned off.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.share

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.ui.common.share.ShareFragment
import com.ralrotia.smartfitness.ui.common.share.ShareViewModel

class NutritionPlanShareFragment : ShareFragment<Plan>() {

    private val isShareExternalEnabled: Boolean = false
    private val args: NutritionPlanShareFragmentArgs by navArgs()

    /**
     * The plan reaches the view model through its factory and is read from args only when the view
     * model is first requested.
     */
    override val vm: ShareViewModel<Plan> by viewModels() { NutritionPlanShareViewModel.Factory(args.plan) }

    override fun isShareExternalEnabled(): Boolean {
        return isShareExternalEnabled
    }
}
