/*
 * Shows a searchable, paged list of nutrition facts and sends the chosen facts back to the
 * previous screen as a fragment result. Toolbar text goes through a callbackFlow into the view
 * model's search. The view model's paged facts then feed the adapter, and the adapter's refresh
 * load state fades a loading overlay in and out. Picking a row returns the facts under REQUEST_KEY
 * and calls onBackPressed. Tapping an image, or choosing to add your own food, opens the details
 * screen instead.
 */
package com.ralrotia.smartfitness.ui.nutrition.plans.add.meal.facts

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeHideKeyboardOnTouch
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.ui.common.base.BaseFragment
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_nutrition_plan_search_facts.*
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.sendBlocking
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class NutritionPlanSearchFactsFragment :
    BaseFragment(R.layout.fragment_nutrition_plan_search_facts) {
    private val args by navArgs<NutritionPlanSearchFactsFragmentArgs>()
    private val vm by viewModels<NutritionPlanSearchFactsViewModel>()

    private val factsAdapter: SearchNutritionFactsAdapter by lazy {
        SearchNutritionFactsAdapter(
            ::onFactsSelected, ::onImageClicked,
        )
    }

    /**
     * Lazy, so the string is only read when the first empty query reaches the label.
     */
    private val emptySearchText: String by lazy { getString(R.string.add_your_own_meal) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarSearchFacts.onBackPressed = ::onBackPressed
        factsRecyclerView.makeHideKeyboardOnTouch()
        factsRecyclerView.adapter = factsAdapter
        Glide.with(requireContext()).asGif().load(R.drawable.gif).into(loadingView)
        // The overlay starts invisible and only fades in once the refresh load state reports
        // Loading.
        loadingView.alpha = 0F
        loadingSplash.alpha = 0F
        // Mirror toolbar text in the info label and feed it to the search
        whileStarted {
            // The toolbar listener stays registered only while the flow is collected. On
            // cancellation, awaitClose clears it, so the toolbar no longer sends into a closed
            // channel.
            callbackFlow {
                // An empty query shows the prompt string in the label, and any other query is
                // shown as typed. Either way the raw text is sent on, and sendBlocking holds the
                // callback until the value is accepted.
                toolbarSearchFacts.onTextChanged = { result ->
                    if (result.isEmpty()) textViewSearchInfo.text = emptySearchText
                    else textViewSearchInfo.text = result
                    sendBlocking(result)
                }
                awaitClose {
                    toolbarSearchFacts.onTextChanged = null
                }
            }.distinctUntilChanged().collectLatest { vm.search(it) }
        }
        textViewSearchInfo.setOnClickListener { onAddOwnFacts() }
        imageViewAdd.setOnClickListener { onAddOwnFacts() }
        // Pushes the view model's current query back into the toolbar.
        whileStarted { vm.currentQuery.collectLatest { toolbarSearchFacts.query = it } }
        whileStarted {
            vm.facts.collectLatest {
                factsAdapter.submitData(it)
            }
        }
        whileStarted {
            // Only the refresh state is watched, so loading later pages never shows the overlay.
            // distinctUntilChanged stops a repeated state from restarting the same fade.
            factsAdapter.loadStateFlow
                .map { it.refresh }
                .distinctUntilChanged()
                .collectLatest {
                    when (it) {
                        is LoadState.NotLoading -> hideLoadingList()
                        is LoadState.Loading -> showLoadingList()
                        is LoadState.Error -> {
                            hideLoadingList()
                            // An error hides the overlay first, then shows the error's localized
                            // message as a toast.
                            Helper.showErrorToast(
                                requireContext(), it.error.localizedMessage,
                            )
                        }
                    }
                }
        }
        toolbarSearchFacts.focus()
    }

    private fun showLoadingList() {
        loadingView.animate().alpha(1F).start()
        loadingSplash.animate().alpha(1F).start()
    }

    private fun hideLoadingList() {
        loadingView.animate().alpha(0F).start()
        loadingSplash.animate().alpha(0F).start()
    }

    private fun onAddOwnFacts() {
        // Adding your own food needs a non-empty current query. Otherwise an alert is shown and
        // nothing navigates. When the query is present, the view model builds new facts and the
        // details screen opens with isCreating set.
        if (vm.currentQuery.value.isEmpty()) Helper.showErrorAlert(
            requireContext(), childFragmentManager, R.string.please_write_your_food,
        )
        else findNavController().navigate(
            NutritionPlanSearchFactsFragmentDirections.toFactDetails(
                vm.buildNewFacts(), isCreating = true,
            )
        )
    }

    private fun onFactsSelected(facts: NutritionFacts) {
        // Echoes the entry type and index from the navigation arguments together with the chosen
        // facts, using the keys from the companion object.
        setFragmentResult(
            REQUEST_KEY, bundleOf(
                ENTRY_TYPE_KEY to args.entryType,
                INDEX_KEY to args.index,
                FACTS_KEY to facts,
            )
        )
        onBackPressed()
    }

    private fun onImageClicked(facts: NutritionFacts) {
        // Opens the details for existing facts without passing isCreating, so the argument's
        // default applies.
        findNavController().navigate(
            NutritionPlanSearchFactsFragmentDirections.toFactDetails(facts)
        )
    }

    /**
     * Request and bundle keys that a listener for this result reads back.
     */
    companion object {
        const val REQUEST_KEY: String = "search_facts"
        const val ENTRY_TYPE_KEY: String = "entry_type"
        const val FACTS_KEY: String = "facts"
        const val INDEX_KEY: String = "index"
    }
}
