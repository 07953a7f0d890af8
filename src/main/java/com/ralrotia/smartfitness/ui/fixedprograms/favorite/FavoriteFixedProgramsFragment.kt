/*
 * Shows the user's favourite fixed programs as a paged list of sections, with a back button and an
 * empty-state message. The view model is created in init before anything reads the adapter, since
 * the adapter is built from the view model's scroll state, section flows and favourite toggle.
 * Three collectors then run while the fragment is started: one feeds paged data to the adapter,
 * one maps the adapter's refresh state to loading, empty or error UI, and one rebinds single items
 * after a favourite change succeeds or fails.
 */
package com.ralrotia.smartfitness.ui.fixedprograms.favorite

import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.lazyUnsafe
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.fixedprograms.common.FixedProgramSectionAdapter
import androidx.paging.LoadState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class FavoriteFixedProgramsFragment :
    BaseActivityFragment(R.layout.fragment_fixed_favorite_programs) {

    private lateinit var vm: FavoriteFixedProgramsViewModel

    /**
     * Lazy because it reads vm, which is lateinit and assigned only in init; the first access is
     * when the RecyclerView gets its adapter, after that assignment.
     */
    private val sectionAdapter: FixedProgramSectionAdapter by lazyUnsafe {
        FixedProgramSectionAdapter(
            vm.scrollStateHolder,
            vm::getSectionFlow,
            vm::changeFavoriteState,
        ) {
            // Tapping a program opens its details screen using the program's id.
            findNavController().navigate(
                FavoriteFixedProgramsFragmentDirections.toFixedProgramDetails(it.id)
            )
        }
    }

    override fun init() {
        super.init()
        vm = ViewModelProvider(this)[FavoriteFixedProgramsViewModel::class.java]

        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnSingleClickListener {
            onBackPressed()
        }

        requireView().findViewById<RecyclerView>(R.id.programSectionsRecyclerView).apply {
            adapter = sectionAdapter
        }

        whileStarted {
            // collectLatest cancels a pending submitData when a newer PagingData arrives, so only
            // the latest data is applied.
            vm.sections.collectLatest {
                sectionAdapter.submitData(it)
            }
        }

        whileStarted {
            // Only the refresh state matters here, and distinctUntilChanged skips repeats of the
            // same state.
            sectionAdapter.loadStateFlow.map { it.refresh }.distinctUntilChanged()
                .collectLatest { loadState ->
                    if (loadState == LoadState.Loading) {
                        showLoading()
                    } else if (loadState is LoadState.NotLoading) {
                        hideLoading()
                        // The empty message shows only once a refresh has finished with zero
                        // items.
                        requireView().findViewById<TextView>(R.id.noFavoritesView)
                            .makeVisibleOrGone(sectionAdapter.itemCount == 0)
                    } else if (loadState is LoadState.Error) {
                        hideLoading()
                        Helper.showErrorToast(requireContext(), loadState.error.localizedMessage)
                    }
                }
        }

        whileStarted {
            vm.programFavoriteStateUpdates.collectLatest { resource ->
                if (resource is Resource.Success) {
                    // The pair holds the adapter position, converted with toInt, and a payload, so
                    // RecyclerView can rebind just that item with the payload.
                    sectionAdapter.notifyItemChanged(
                        resource.data.first.toInt(), resource.data.second
                    )
                } else if (resource is Resource.Error) {
                    Helper.showErrorToast(requireContext(), resource.error.localizedMessage)
                    // Refresh the item so it reverts to its previous favourite state
                    sectionAdapter.notifyItemChanged(
                        requireNotNull(resource.data).first.toInt(),
                        requireNotNull(resource.data).second
                    )
                }
            }
        }
    }
}
