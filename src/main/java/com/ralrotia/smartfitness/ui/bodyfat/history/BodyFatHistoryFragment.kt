/*
 * Shows a paged list of body-fat records that can switch between a normal mode and a delete mode,
 * and links to record details, graphs or a premium screen. The view model supplies three flows:
 * the paged history, the current mode and the result of each deletion. The fragment feeds the
 * paged history into the adapter. It watches the adapter's refresh state, the mode and the delete
 * result to drive the loading indicator, the top-bar buttons and the messages. A deletion runs
 * only after the user confirms it in a dialog.
 */
package com.ralrotia.smartfitness.ui.bodyfat.history

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import kotlinx.android.synthetic.main.fragment_body_fat_history.view.*
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class BodyFatHistoryFragment: BaseActivityFragment(R.layout.fragment_body_fat_history) {

    private val vm by viewModels<BodyFatHistoryViewModel>()

    /**
     * The adapter is created lazily, once per fragment instance. Its callbacks reach
     * findNavController and childFragmentManager only when a row is tapped, by which point the
     * fragment is attached.
     */
    private val historyAdapter by lazy {
        BodyFatHistoryAdapter(
            onClick = {
                findNavController().navigate(
                    BodyFatHistoryFragmentDirections.toRecordDetails(it.id)
                )
            },
            onDelete = {
                DeleteRecordDialog(it) { deleteThis ->
                    if (deleteThis) {
                        // Only a confirmed dialog reaches the view model. Declining does nothing.
                        vm.deleteRecord(it)
                    }
                }.show(childFragmentManager, "BodyFatHistoryFragment.DeleteRecordDialog")
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().topBarBackBtn.setOnClickListener {
            onBackPressed()
        }

        requireView().historyList.adapter = historyAdapter

        requireView().deleteBtn.setOnClickListener {
            vm.setMode(BodyFatHistoryViewModel.Mode.DELETE)
        }

        requireView().cancelBtn.setOnClickListener {
            vm.setMode(BodyFatHistoryViewModel.Mode.NORMAL)
        }

        // The purchase state is read once, when the view is created.
        requireView().premiumIcon.visibility =
            if (IabHelper.isNotPurchased()) View.VISIBLE else View.GONE

        // Purchased users go to the graphs. Everyone else goes to the premium screen.
        requireView().progressGraphBtn.setOnClickListener {
            findNavController().navigate(
                if (IabHelper.isPurchased()) BodyFatHistoryFragmentDirections.toGraphs() else BodyFatHistoryFragmentDirections.toPremium()
            )
        }

        // collectLatest cancels any earlier submitData as soon as a new PagingData arrives, so the
        // adapter always follows the newest history.
        viewLifecycleOwner.lifecycleScope.launch {
            vm.history.collectLatest {
                historyAdapter.submitData(it)
            }
        }

        // Only the refresh state is watched, so loading at either end of the list does not show
        // the loader. distinctUntilChanged stops a repeated state from toggling the loader again.
        whileStarted {
            historyAdapter.loadStateFlow
                .map { it.refresh }
                .distinctUntilChanged()
                .collectLatest {
                    if (it == LoadState.Loading) {
                        showLoading()
                    } else if (it is LoadState.NotLoading) {
                        hideLoading()
                    } else if (it is LoadState.Error) {
                        hideLoading()
                        Helper.showErrorToast(requireContext(), it.error.localizedMessage)
                    }
                }
        }

        whileStarted {
            vm.mode
                .distinctUntilChanged { t1, t2 ->
                    t1 == t2
                }
                .collectLatest {
                    // In NORMAL mode the back and delete buttons are visible and cancel is hidden.
                    // DELETE swaps them. Any other mode leaves the buttons unchanged.
                    when (it) {
                        BodyFatHistoryViewModel.Mode.NORMAL -> {
                            requireView().topBarBackBtn.visibility = View.VISIBLE
                            requireView().deleteBtn.visibility = View.VISIBLE

                            requireView().cancelBtn.visibility = View.GONE
                        }
                        BodyFatHistoryViewModel.Mode.DELETE -> {
                            requireView().topBarBackBtn.visibility = View.GONE
                            requireView().deleteBtn.visibility = View.GONE

                            requireView().cancelBtn.visibility = View.VISIBLE
                        }
                        else -> {

                        }
                    }
                    // The adapter receives every emitted mode, including modes that left the
                    // buttons untouched.
                    historyAdapter.mode = it
                }
        }

        whileStarted {
            vm.deleteRecordAction
                .collectLatest {
                    // Loading shows the indicator. Success hides it and shows a short toast. Error
                    // hides it and shows an alert with the exception's message.
                    if (it is Resource.Loading) {
                        showLoading()
                    } else if (it is Resource.Success) {
                        hideLoading()
                        Helper.showToast(requireContext(), R.string.record_deleted)
                    } else if (it is Resource.Error) {
                        hideLoading()
                        Helper.showErrorAlert(childFragmentManager, it.error.localizedMessage)
                    }
                }
        }
    }

    override fun onBackPressed() {
        // Back navigates to the main screen through the backToMain action rather than popping the
        // back stack.
        findNavController().navigate(BodyFatHistoryFragmentDirections.backToMain())
    }
}
