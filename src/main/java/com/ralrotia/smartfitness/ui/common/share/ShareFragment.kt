/*
 * Provides a base screen for sharing an item of type T with other users, with the subclass
 * supplying the view model and whether external sharing is offered. init wires the top bar, a
 * search box and the user list, then collects three view-model flows: user results feed
 * applyUsers, share progress toggles the loading indicator, and a built link ends in
 * shareExternal. Each text change in the search box assigns searchText, whose setter calls
 * vm.loadUsers, so the list reloads as the user types. Sharing with a user or externally goes
 * ahead only when IabHelper reports a purchase; otherwise the premium screen opens.
 */
package com.ralrotia.smartfitness.ui.common.share

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import kotlinx.android.synthetic.main.fragment_share.*
import kotlinx.coroutines.flow.collectLatest

abstract class ShareFragment<T> : BaseActivityFragment(R.layout.fragment_share) {

    abstract val vm: ShareViewModel<T>
    abstract fun isShareExternalEnabled(): Boolean

    /**
     * Created lazily on first use in init. The click callback shares the tapped item by position
     * only when IabHelper reports a purchase; otherwise it hides the keyboard and opens the
     * premium screen.
     */
    private val userAdapter by lazy {
        ShareUserListAdapter { position, item ->
            if (IabHelper.isPurchased()) {
                vm.share(position, item)
            } else {
                Helper.hideSoftKeyboard(requireContext())
                findNavController().navigate(AppNavigationDirections.toPremium())
            }
        }
    }

    override fun init() {
        topBarBackBtn.setOnSingleClickListener {
            onBackPressed()
        }

        // The subclass decides through isShareExternalEnabled whether the button shows, while its
        // click handler below is set either way.
        topBarShareExternalBtn.visibility = if (isShareExternalEnabled()) View.VISIBLE else View.GONE
        topBarShareExternalBtn.setOnSingleClickListener {
            onShareExternal()
        }

        clearSearchBtn.setOnSingleClickListener {
            // Clearing the text fires onTextChanged, which resets searchText and so reloads the
            // user list with an empty query.
            editTextSearch.setText("")
        }

        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Drop any underline spans from the search text
                if (s != null) {
                    // getSpans returns an array snapshot, so removing spans inside the loop does
                    // not disturb the iteration.
                    for (span in s.getSpans(0, s.length, UnderlineSpan::class.java)) {
                        s.removeSpan(span)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Assigning searchText runs its setter, which toggles the clear button and calls
                // vm.loadUsers. A null sequence becomes an empty query.
                searchText = s?.toString() ?: ""
            }
        })

        usersRecyclerView.adapter = userAdapter

        usersRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll state change, including the start of a drag, hides the keyboard.
                Helper.hideSoftKeyboard(requireActivity())
            }
        })

        whileStarted {
            // collectLatest cancels handling of an older emission when a newer one arrives.
            vm.users.collectLatest {
                when (it) {
                    is Resource.Success -> {
                        applyUsers(it.data)
                    }
                    is Resource.Error -> {
                        Helper.showErrorAlert(childFragmentManager, it.error.localizedMessage)
                    }
                    else -> {
                    }
                }
            }
        }

        whileStarted {
            vm.sharing.collectLatest {
                // Loading and Success only toggle the loading indicator, and any other Resource
                // state is ignored.
                when (it) {
                    is Resource.Loading -> showLoading()
                    is Resource.Success -> hideLoading()
                    is Resource.Error -> {
                        hideLoading()
                        Helper.showErrorAlert(childFragmentManager, it.error.localizedMessage)
                    }
                    else -> {
                    }
                }
            }
        }

        whileStarted {
            vm.buildingShareLink.collectLatest {
                when (it) {
                    is Resource.Loading -> showLoading()
                    is Resource.Success -> {
                        hideLoading()
                        // The built link goes straight to the system share chooser.
                        shareExternal(it.data)
                    }
                    is Resource.Error -> {
                        hideLoading()
                        Helper.showErrorToast(requireActivity(), it.error.localizedMessage)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Starts empty. The setter is the only path from the search box to vm.loadUsers, so each
     * assignment triggers a reload.
     */
    private var searchText: String = ""
        set(value) {
            field = value
            applySearchText()
        }

    private fun applySearchText() {
        clearSearchBtn.makeVisibleOrGone(searchText.length > 0)
        vm.loadUsers(searchText)
    }

    internal fun applyUsers(users: List<ShareUserModel>) {
        userAdapter.submitList(users)

        // The no-results panel appears only for an empty list with a non-empty query. For example,
        // an empty list with the query "" still shows the results container.
        if (users.isEmpty() && searchText.length > 0) {
            resultsContainer.makeGone()
            noResultsContainer.makeVisible()
        } else {
            resultsContainer.makeVisible()
            noResultsContainer.makeGone()
        }
    }

    internal fun shareExternal(shareLink: String) {
        val activity = requireActivity()
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out Smart Fitness app")
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink)
        // Any exception from startActivity is shown as an error toast instead of propagating.
        try {
            activity.startActivity(Intent.createChooser(shareIntent,"Check out Smart Fitness app"))
        } catch (e: Exception) {
            Helper.showErrorToast(activity, e.localizedMessage)
        }
    }

    private fun onShareExternal() {
        // This mirrors the per-user purchase check. Unpurchased users go to the premium screen,
        // while purchased users call vm.buildShareLink, whose result arrives through the
        // buildingShareLink collector.
        if (IabHelper.isNotPurchased()) {
            Helper.hideSoftKeyboard(requireContext())
            findNavController().navigate(AppNavigationDirections.toPremium())
        } else {
            vm.buildShareLink()
        }
    }
}
