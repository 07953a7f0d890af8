/*
 * Shows the nutrition diary entries that fall between a from-date and a to-date, and lets the user
 * share them. Taps and date picks go to the view model. Three collectors run while the fragment is
 * started and push its from-date, to-date and entry-list flows back into the views. Entries arrive
 * as Loading, Success or Error resources, which drive the loading indicator, the adapter list with
 * its empty label, or an error alert. Tapping an image opens a fullscreen viewer, and sharing
 * sends view-model-built text through a system chooser.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.filter

import android.content.Context
import android.content.Intent
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeHideKeyboardOnTouch
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.showDatePicker
import com.ralrotia.smartfitness.extensions.toLongString
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.ui.common.base.BaseFragment

import kotlinx.coroutines.flow.collectLatest

class NutritionDairyFilterFragment : BaseFragment(R.layout.fragment_nutrition_diary_filter) {
    private val vm: NutritionDairyFilterViewModel by viewModels()

    /**
     * Built lazily on first access, so the fragment and its view model exist by then. Note edits
     * go straight to the view model, and image taps go through the fragment's navigation.
     */
    internal val diaryEntryAdapter: NutritionFilterDiaryEntryAdapter by lazy {
        NutritionFilterDiaryEntryAdapter(
            onImageClicked = { record ->
                this@NutritionDairyFilterFragment.openImageOnFullscreen(record.imageUrl)
            },
            onNotesChanged = vm::onNotesChanged
        )
    }

    override fun init() {
        super.init()

        this@NutritionDairyFilterFragment.requireView()
            .findViewById<ImageButton>(R.id.topBarBackBtn)
            .setOnSingleClickListener {
                onBackPressed()
            }

        this@NutritionDairyFilterFragment.requireView()
            .findViewById<ImageButton>(R.id.shareBtn)
            .setOnSingleClickListener {
                // The share text is built when the button is tapped, so it reflects whatever the
                // view model holds at that moment.
                this@NutritionDairyFilterFragment.performShare(vm.buildShareContent())
            }

        this@NutritionDairyFilterFragment.requireView()
            .findViewById<RecyclerView>(R.id.diaryEntriesView)
            .apply {
                adapter = this@NutritionDairyFilterFragment.diaryEntryAdapter
                this.makeHideKeyboardOnTouch()
            }

        this@NutritionDairyFilterFragment.requireView()
            .findViewById<LinearLayout>(R.id.fromDateContainer)
            .setOnSingleClickListener {
                // The from-date picker is capped at the current to-date, so the chosen range
                // cannot become inverted.
                this@NutritionDairyFilterFragment.requireContext().showDatePicker(
                    selectedTimestamp = vm.fromDate.value,
                    onDateSelected = vm::onFromDateChanged,
                    upperMaxDateTimestamp = vm.toDate.value
                )
            }
        this@NutritionDairyFilterFragment.requireView()
            .findViewById<LinearLayout>(R.id.toDateContainer)
            .setOnSingleClickListener {
                // The to-date picker mirrors the from-date picker: its earliest selectable day is
                // the current from-date.
                this@NutritionDairyFilterFragment.requireContext().showDatePicker(
                    selectedTimestamp = vm.toDate.value,
                    onDateSelected = vm::onToDateChanged,
                    lowerMinDateTimestamp = vm.fromDate.value
                )
            }

        // Each flow is collected in its own block, so a slow update of one view never delays the
        // others. collectLatest drops an unfinished update when a newer value arrives.
        whileStarted {
            vm.fromDate.collectLatest { value ->
                this@NutritionDairyFilterFragment.requireView()
                    .findViewById<TextView>(R.id.fromDateValue).text = value.toLongString()
            }
        }
        whileStarted {
            vm.toDate.collectLatest { value ->
                this@NutritionDairyFilterFragment.requireView()
                    .findViewById<TextView>(R.id.toDateValue).text = value.toLongString()
            }
        }
        whileStarted {
            vm.diaryEntries.collectLatest { result ->
                when (result) {
                    is Resource.Loading -> showLoading()
                    is Resource.Success -> {
                        hideLoading()
                        // The empty-record label is only changed on Success, so it keeps its
                        // previous state while loading or after an error.
                        diaryEntryAdapter.submitList(result.data)

                        this@NutritionDairyFilterFragment.requireView()
                            .findViewById<TextView>(R.id.noRecordLabel)
                            .makeVisibleOrGone(result.data.isEmpty())
                    }

                    is Resource.Error -> {
                        // The loading indicator is hidden before the alert, so a failed load does
                        // not leave it on screen behind the error.
                        hideLoading()
                        Helper.showErrorAlert(
                            fragmentManager = childFragmentManager,
                            errorMessage = result.error.localizedMessage
                        )
                    }
                }
            }
        }
    }

    // Nav
    private fun openImageOnFullscreen(imageUrl: String?) {
        // Records without an image URL make the tap a no-op rather than opening an empty viewer.
        if (imageUrl == null) return
        this.findNavController().navigate(
            AppNavigationDirections.toFullscreenImage(imageUrl)
        )
    }

    private fun performShare(content: String) {
        // The activity is used as the context both for launching the chooser and for the error
        // toast.
        val context: Context = requireActivity()

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            "Check out Smart Fitness app"
        )
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            content
        )
        // Any exception from launching the chooser is reported as a toast with its message instead
        // of propagating out of the click handler.
        try {
            context.startActivity(
                Intent.createChooser(
                    shareIntent,
                    "Check out Smart Fitness app"
                )
            )
        } catch (e: Exception) {
            Helper.showErrorToast(
                context = context,
                errorMessage = e.localizedMessage
            )
        }
    }
}
