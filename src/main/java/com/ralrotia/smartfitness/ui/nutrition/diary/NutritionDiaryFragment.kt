/*
 * Shows the nutrition diary for one selected date. The previous and next buttons, the date picker
 * and horizontal swipes on the date title all forward to the shared view model, which emits the
 * date, the diary entry and the notes as flows. Those flows feed one ConcatAdapter that always
 * holds the records adapter and gains the total-calories and notes adapters only while the day has
 * records. Record edit, delete and image taps come back through adapter callbacks. Deletes go
 * through a confirmation dialog and the view model, while new and edited records navigate to the
 * add-record screen.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary

import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeHideKeyboardOnTouch
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.showDatePicker
import com.ralrotia.smartfitness.extensions.toLongString
import com.ralrotia.smartfitness.extensions.whileStarted
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.Resource
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryEntry
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.ui.common.alert.YesNoAlert
import com.ralrotia.smartfitness.ui.common.base.BaseFragment
import com.ralrotia.smartfitness.ui.nutrition.diary.animations.AddableItemAnimator
import com.ralrotia.smartfitness.ui.nutrition.diary.animations.custom.SimpleCommonAnimator
import com.ralrotia.smartfitness.ui.nutrition.diary.animations.custom.SlideOutRightCommonAnimator
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.android.synthetic.main.fragment_nutrition_diary.*
import kotlinx.coroutines.flow.collectLatest

class NutritionDiaryFragment : BaseFragment(R.layout.fragment_nutrition_diary) {

    /**
     * Scoped to the activity, so the selected date, the loaded entry and the typed notes outlive
     * this fragment's view and are shared with other fragments of the same activity.
     */
    private val vm: NutritionDiaryViewModel by activityViewModels()

    private val diaryRecordAdapter: NutritionDiaryRecordsAdapter by lazy {
        // A delete reaches the view model only after the user answers yes in the confirmation
        // dialog.
        NutritionDiaryRecordsAdapter(true,
            onEdit = { record -> onEditRecord(record) },
            onDelete = { record ->
                YesNoAlert(
                    Helper.string(requireContext(), R.string.delete_record_question)
                ) { yes ->
                    if (yes) vm.onDeleteRecord(record)
                }.show(childFragmentManager, "NutritionDiary.DeleteDialog")
            },
            onImageClicked = { record -> openImageOnFullscreen(record.imageUrl) })
    }

    private val totalCaloriesAdapter: TotalCaloriesAdapter by lazy {
        TotalCaloriesAdapter()
    }

    private val notesAdapter: NotesAdapter by lazy {
        NotesAdapter(vm::onNotesChanged)
    }

    /**
     * Starts with only the records adapter, and updateList appends totals and notes after it, so
     * they render below the records. Isolated view types are off, so child view types pass through
     * unchanged and the animator can key animations on them.
     */
    private val containerAdapter: ConcatAdapter by lazy {
        val adapter = ConcatAdapter(
            ConcatAdapter.Config.Builder()
                .setIsolateViewTypes(false)
                .build(), diaryRecordAdapter
        )

        adapter
    }

    /**
     * Additions animate over 500 ms and removals over 300 ms. The per-view-type slide-out for
     * records is switched on or off in the diaryEntry collector.
     */
    private val recordsAnimator: AddableItemAnimator by lazy {
        AddableItemAnimator(SimpleCommonAnimator()).apply {
            addDuration = 500
            removeDuration = 300
        }
    }

    private var lastDiaryEntry: DiaryEntry? = null

    override fun init() {
        // Reloads only when the logged-in token differs from the one the shared view model last
        // loaded for, for example after switching accounts. Otherwise the already loaded data is
        // reused when the view is recreated.
        if (vm.userToken != UserManager.currentToken()) {
            vm.userToken = UserManager.currentToken()
            vm.reloadAll()
        }

        // In right-to-left layouts both arrow icons are turned 180 degrees so that previous still
        // points backward in reading order.
        if (LocaleManager.isLTR()) {
            prevDateBtn.rotation = 0f
            nextDateBtn.rotation = 0f
        } else {
            prevDateBtn.rotation = 180f
            nextDateBtn.rotation = 180f
        }

        prevDateBtn.setOnSingleClickListener { vm.onPrevDate() }
        nextDateBtn.setOnSingleClickListener { vm.onNextDate() }
        dateTitle.setOnSingleClickListener {
            requireContext().showDatePicker(vm.selectedDate.value, onDateSelected = vm::onDateChanged)
        }
        // Swipes change the date here, and short taps are passed on as clicks so the date picker
        // still opens.
        dateTitle.setOnTouchListener(::handleDateSwipe)

        noRecordAddBtn.setOnSingleClickListener { onNewRecord() }
        addRecordBtn.setOnSingleClickListener { onNewRecord() }

        // Predictive item animations are enabled so removals and inserts can animate items moving
        // into and out of the visible area.
        diaryRecordsView.layoutManager =
            object : LinearLayoutManager(requireContext()) {
                override fun supportsPredictiveItemAnimations(): Boolean {
                    return true
                }
            }

        diaryRecordsView.adapter = containerAdapter
        diaryRecordsView.itemAnimator = recordsAnimator

        diaryRecordsView.makeHideKeyboardOnTouch()

        whileStarted {
            vm.selectedDate.collectLatest { date ->
                dateTitle.text = date.toLongString()
            }
        }

        whileStarted {
            vm.diaryEntry.collectLatest { res ->
                when (res) {
                    is Resource.Success -> {
                        hideLoading()

                        // A new day replaces the whole list, so the slide-out-right removal is
                        // turned off. Within the same day, for example after a delete, removed
                        // records slide out to the right.
                        if (isAnotherDay(res.data)) recordsAnimator.removeViewTypeAnimation(R.layout.item_nutrition_diary_record)
                        else recordsAnimator.addViewTypeAnimation(R.layout.item_nutrition_diary_record, SlideOutRightCommonAnimator())

                        totalCaloriesAdapter.setTotalCalories(res.data.totalCalories)
                        updateList(res.data.diaryRecords)
                    }

                    is Resource.Error -> {
                        hideLoading()
                        diaryRecordAdapter.submitList(emptyList())

                        // The failure message is shown after the loading state is cleared and the
                        // records are emptied.
                        Helper.showErrorAlert(childFragmentManager, res.error.localizedMessage)
                    }

                    is Resource.Loading -> {
                        showLoading()
                    }
                }
            }
        }

        whileStarted {
            vm.deleteRecordEvent.collectLatest { res ->
                when (res) {
                    is Resource.Success -> {
                        hideLoading()
                        Helper.showToast(requireContext(), R.string.record_deleted)
                    }

                    is Resource.Error -> {
                        hideLoading()
                        Helper.showErrorToast(requireContext(), res.error.localizedMessage)
                    }

                    is Resource.Loading -> {
                        showLoading()
                    }
                }
            }
        }

        // Seeds the notes row from the view model's current typed text so it shows at once, before
        // the notes flow first emits.
        notesAdapter.notes = Notes(vm.enteredNotes.value)

        whileStarted {
            vm.notes.collectLatest { notes ->
                notesAdapter.notes = Notes(notes)
            }
        }
    }

    /**
     * Returns true when no earlier entry is kept to compare with. Otherwise the absolute gap in
     * milliseconds is truncated to whole days. Entries 30 hours apart give 1 day and count as
     * another day, while entries 20 hours apart give 0 and count as the same day, even across
     * midnight.
     */
    fun isAnotherDay(newDiaryEntry: DiaryEntry): Boolean {
        val currentTime = newDiaryEntry.date.time
        val lastTime = lastDiaryEntry?.date?.time ?: return true
        val diff = abs(currentTime - lastTime)

        val days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)

        return days > 0
    }

    /**
     * Totals and notes are shown only for a non-empty day. The contains checks stop an adapter
     * from being added twice and skip removing one that is absent. The adapters are adjusted
     * before the new records are submitted.
     */
    fun updateList(records: List<DiaryRecord>) {
        if (records.isEmpty()) {
            if (containerAdapter.adapters.contains(totalCaloriesAdapter)) {
                containerAdapter.removeAdapter(totalCaloriesAdapter)
            }

            if (containerAdapter.adapters.contains(notesAdapter)) {
                containerAdapter.removeAdapter(notesAdapter)
            }
        } else {
            if (!containerAdapter.adapters.contains(totalCaloriesAdapter)) {
                containerAdapter.addAdapter(totalCaloriesAdapter)
            }

            if (!containerAdapter.adapters.contains(notesAdapter)) {
                containerAdapter.addAdapter(notesAdapter)
            }
        }

        diaryRecordAdapter.submitList(records)

        updateLabelsAndButtons(records.isEmpty())
    }

    /**
     * Exactly one add button is visible: the empty-state button together with its label for an
     * empty day, otherwise the regular add button.
     */
    private fun updateLabelsAndButtons(isListEmpty: Boolean) {
        noRecordLabel.visibility =
            if (isListEmpty) View.VISIBLE else View.GONE

        noRecordAddBtn.visibility =
            if (isListEmpty) View.VISIBLE else View.GONE

        addRecordBtn.visibility =
            if (isListEmpty) View.GONE else View.VISIBLE

    }

    /**
     * Only horizontal positions are tracked, and vertical movement plays no part in the swipe
     * decision.
     */
    private var xSwipeStart = 0f
    private var xSwipeEnd = 0f
    /**
     * Returning true consumes every touch on the date title, so the normal click path never runs.
     * A release within 150 of the press therefore calls performClick to reach the date picker
     * listener. For example, a press at x=100 and a release at x=300 give dx=200, a right swipe,
     * which moves to the previous date in left-to-right layouts and to the next date otherwise.
     */
    private fun handleDateSwipe(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                xSwipeStart = event.x
            }
            MotionEvent.ACTION_UP -> {
                xSwipeEnd = event.x
                val dx = xSwipeEnd - xSwipeStart
                if (dx > MIN_SWIPE_DISTANCE)                                   // Swipe Right
                    if (LocaleManager.isLTR()) vm.onPrevDate()
                    else vm.onNextDate()
                else if (dx < -MIN_SWIPE_DISTANCE)                            // Swipe Left
                    if (LocaleManager.isLTR()) vm.onNextDate()
                    else vm.onPrevDate()
                else v.performClick()

            }
        }
        return true
    }

    /**
     * A record without an image URL does nothing when its image is tapped.
     */
    private fun openImageOnFullscreen(imageUrl: String?) {
        imageUrl?.let { path ->
            findNavController().navigate(
                AppNavigationDirections.toFullscreenImage(path)
            )
        }
    }

    /**
     * A new record defaults to the day currently shown.
     */
    private fun onNewRecord() {
        findNavController().navigate(
            AppNavigationDirections.toNutritionDiaryAddRecord(
                vm.selectedDate.value
            )
        )
    }

    /**
     * Editing opens the same screen with the record and its own date, not the selected date.
     */
    private fun onEditRecord(record: DiaryRecord) {
        findNavController().navigate(
            AppNavigationDirections.toNutritionDiaryAddRecord(
                record.date,
                record
            )
        )
    }

    companion object {
        /**
         * Compared directly with MotionEvent x differences, which are in pixels, so the threshold
         * is not scaled by screen density.
         */
        private const val MIN_SWIPE_DISTANCE = 150
    }
}
