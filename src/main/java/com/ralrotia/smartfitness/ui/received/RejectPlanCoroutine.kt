package com.ralrotia.smartfitness.ui.received

import com.ralrotia.smartfitness.extensions.modify
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionPlanManager
import com.ralrotia.smartfitness.model.received.SharedPlan

// Rejects the shared plan and drops it from the received list.
suspend fun rejectPlanCoroutine(sharedPlan: SharedPlan, model: ProgramReceivedViewModel) {
    // If the reject call throws, the plan remains in the received list.
    NutritionPlanManager.rejectSharedPlan(sharedPlan)
    // The list update runs only after the reject call returns.
    model._plans.modify(RejectPlanRemoveLambda(sharedPlan))
}
