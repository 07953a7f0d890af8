/*
 * Shows fixed programs as a paged list of sections and keeps the loading overlay and favorite
 * toggles in step with FixedProgramsViewModel. init gets the view model, wires the top-bar
 * buttons, attaches the section adapter and starts three collectors that run while the fragment is
 * started. Paged sections go into the adapter, its refresh state drives the overlay, and favorite
 * results re-bind single items. The adapter calls back into the view model for section flows and
 * favorite changes, and opens program details on click.
 */
package com.ralrotia.smartfitness.ui.fixedprograms.main

import android.widget.ImageButton
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.lazyUnsafe
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.fixedprograms.common.FixedProgramSectionAdapter
import com.ralrotia.smartfitness.ui.main.MainFragmentDirections
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class FixedProgramsFragment : BaseActivityFragment(R.layout.fragment_fixed_programs) {
    private lateinit var vm: FixedProgramsViewModel
    /**
     * Built lazily because it reads vm, which is lateinit, so it must first be used after init
     * assigns vm, or the access throws.
     */
    private val sectionAdapter by lazyUnsafe {
        FixedProgramSectionAdapter(
            vm.scrollStateHolder,
            vm::getSectionFlow,
            vm::changeFavoriteState,
            { program -> findNavController().navigate(MainFragmentDirections.toFixedProgramDetails(program.id)) }
        )
    }

    override fun init() {
        super.init()
        vm = ViewModelProvider(this).get(FixedProgramsViewModel::class.java)
        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnSingleClickListener { onBackPressed() }
        requireView().findViewById<ImageView>(R.id.topBarFavoriteBtn)
            .setOnSingleClickListener { findNavController().navigate(R.id.toFixedFavoritePrograms) }
        requireView().findViewById<RecyclerView>(R.id.programSectionsRecyclerView).adapter = sectionAdapter
        whileStarted {
            vm.sections.collectLatest {
                sectionAdapter.submitData(it)
            }
        }
        whileStarted {
            // Only the refresh state is watched, so append or prepend loads never toggle the
            // overlay, and distinctUntilChanged skips repeats of the same state.
            sectionAdapter.loadStateFlow.map { it.refresh }.distinctUntilChanged().collectLatest {
                when (it) {
                    LoadState.Loading -> showLoading()
                    is LoadState.NotLoading -> hideLoading()
                    is LoadState.Error -> {
                        hideLoading()
                        Helper.showErrorToast(requireContext(), it.error.localizedMessage)
                    }
                }
            }
        }

        whileStarted {
            vm.programFavoriteStateUpdates.collectLatest {
                when (it) {
                    is Resource.Success -> {
                        // The pair gives the adapter position first and the change payload second,
                        // so only that row is re-bound.
                        sectionAdapter.notifyItemChanged(it.data.first, it.data.second)
                    }
                    is Resource.Error -> {
                        Helper.showErrorToast(requireContext(), it.error.localizedMessage)
                        // The row is re-bound on failure as well, using the pair carried in the
                        // error, and requireNotNull throws if the error has none.
                        sectionAdapter.notifyItemChanged(requireNotNull(it.data).first, requireNotNull(it.data).second)
                    }
                    else -> {}
                }
            }
        }
    }
}
