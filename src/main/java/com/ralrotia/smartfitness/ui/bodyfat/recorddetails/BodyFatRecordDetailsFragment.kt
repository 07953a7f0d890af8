/*
 * Shows the details of one body fat record, chosen by the recordId navigation argument that is
 * passed to the view model's factory. While the fragment is started, it collects the view model's
 * record flow. It shows a loader while loading, fills the screen on success and shows an error
 * alert on failure. The top bar back button goes through onBackPressed, which returns by the
 * history direction when the previous destination is bodyFatFragment.
 */
package com.ralrotia.smartfitness.ui.bodyfat.recorddetails

import android.widget.ImageButton
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.formatPercentValue
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.toLongString
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.model.bodyfat.BodyFatRecord
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.view.UserPersonalInfoView
import kotlinx.coroutines.flow.collectLatest

class BodyFatRecordDetailsFragment : BaseActivityFragment(
    R.layout.fragment_body_fat_record_details
) {

    private val args: BodyFatRecordDetailsFragmentArgs by navArgs()

    /**
     * This is created lazily on first access, so args are read only once the fragment has its
     * arguments.
     */
    private val vm: BodyFatRecordDetailsViewModel by viewModels {
        BodyFatRecordDetailsViewModel.Factory(
            args.recordId
        )

    }

    override fun init() {
        super.init()

        val btnBack = requireView().findViewById<ImageButton>(R.id.topBarBackBtn)
        btnBack.setOnSingleClickListener { onBackPressed() }

        whileStarted {
            // collectLatest cancels the handling of a previous value when a new one arrives. Each
            // branch shows or hides the loader itself.
            vm.record.collectLatest { resource ->
                when (resource) {
                    is Resource.Loading -> {
                        showLoading()
                    }
                    is Resource.Success -> {
                        hideLoading()
                        showRecord(resource.data)
                    }
                    is Resource.Error -> {
                        hideLoading()
                        // The alert is shown with the child fragment manager, so it belongs to
                        // this fragment.
                        Helper.showErrorAlert(
                            childFragmentManager,
                            resource.error.localizedMessage
                        )
                    }
                }
            }
        }

    }

    /**
     * This is called on each success. It overwrites every shown field and sets a new
     * ClassificationAdapter, so repeated emissions leave no stale data.
     */
    fun showRecord(record: BodyFatRecord) = with(requireView()) {

        findViewById<TextView>(R.id.topBarTitleView).text = record.date.toLongString()
        findViewById<TextView>(R.id.methodView).text = getString(record.method.displayName)
        findViewById<TextView>(R.id.bodyFatValue).text = requireContext().formatPercentValue(record.bodyFatPercentage)
        findViewById<TextView>(R.id.fatValue).text =
            getString(
                R.string.body_fat_weight_value, record.bodyFatWeight
            )
        findViewById<TextView>(R.id.leanValue).text =
            getString(
                R.string.body_fat_lean_value, record.leanBodyMassWeight
            )

        findViewById<UserPersonalInfoView>(R.id.userInfoView).setUserInfo(record.userInfo)
        findViewById<RecyclerView>(R.id.classificationView).adapter = ClassificationAdapter(record.classifications)

        with(findViewById<TextView>(R.id.notesView)) {
            // Blank notes, whether empty or whitespace only, hide the field. The text is still
            // assigned in either case.
            visibility = if (record.notes.isBlank()) View.GONE else View.VISIBLE
            text = record.notes
        }

    }

    override fun onBackPressed() {
        val prevBackState = findNavController().previousBackStackEntry?.destination
        // In every other case, including when there is no previous back stack entry, the base
        // class's back handling runs.
        if (prevBackState != null && prevBackState.id == R.id.bodyFatFragment)
            findNavController().navigate(
                BodyFatRecordDetailsFragmentDirections.backToHistory()
            )
        else super.onBackPressed()
    }

}
