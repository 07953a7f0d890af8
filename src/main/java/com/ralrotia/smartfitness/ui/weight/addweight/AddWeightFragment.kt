/*
 * Collects one weight reading with a date and an optional note, and submits it. init creates the
 * view model, seeds the weight from the navigation arguments and requests the note history. update
 * then connects the adapter, the observers and the click handlers. Handlers write into the view
 * model's LiveData, and observers copy those values back into views. Save builds an
 * AddWeightRequest from date, weight and note; its result either opens GoalReachedActivity or
 * shows a success dialog, and onActivityResult later pops back one or two destinations depending
 * on fromMainScreen.
 */
package com.ralrotia.smartfitness.ui.weight.addweight

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.formattedDateString
import com.ralrotia.smartfitness.extensions.showDatePicker
import com.ralrotia.smartfitness.extensions.toLongString
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.ResponseData
import com.ralrotia.smartfitness.model.weight.WeightNoteItem
import com.ralrotia.smartfitness.network.request.weight.AddWeightRequest
import com.ralrotia.smartfitness.network.response.weightTracker.ApiWeightHistoryItem
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.profile.dialog.WeightDialog
import com.ralrotia.smartfitness.ui.weight.WeightConfirmationDialog
import com.ralrotia.smartfitness.ui.weight.WeightSuccessDialog
import com.ralrotia.smartfitness.ui.weight.goalreached.GoalReachedActivity
import com.ralrotia.smartfitness.ui.weight.history.DeleteWeightDialog
import kotlinx.android.synthetic.main.fragment_add_weight.*
import java.util.Date

class AddWeightFragment : BaseActivityFragment(R.layout.fragment_add_weight) {

    private lateinit var adapter: NotesAdapter
    /**
     * Lets the goal-reached screen start at most once per fragment instance, even when
     * addWeightResult delivers its last value again to a newly attached observer.
     */
    var isAlreadyCalled = false
    private val args: AddWeightFragmentArgs by navArgs()
    lateinit var vm: AddWeightViewModel
    /**
     * False means the text field still shows a note filled in by the weightNote observer, so save
     * keeps that note's id and date. True means the user typed, so save sends the text with a null
     * id and date.
     */
    var isPreviousNoteChanges: Boolean = false
    /**
     * Read by onActivityResult: when false, a second navigateUp is done after leaving this screen.
     */
    var fromMainScreen = true

    override fun init() {
        vm = ViewModelProvider(this).get(AddWeightViewModel::class.java)
        vm.weightValue.value = args.currentWeight.toDouble()
        fromMainScreen = args.fromMainScreen
        vm.getWeightNotes()
    }

    override fun update() {
        super.update()

        // The first callback runs when a history note is picked, the second when one is marked for
        // deletion.
        adapter = NotesAdapter(
            {
                // Setting weightNote makes its observer copy the note into notesEditText and clear
                // isPreviousNoteChanges.
                vm.weightNote.value = it
                scrollUp()
            },
            { item ->
                DeleteWeightDialog(getString(R.string.delete_note), item.date, {
                    if (it) {
                        // Passes the currently loaded list, which is null if history has not
                        // loaded successfully.
                        vm.deleteNote(vm.notesHistory.value?.data, item)
                    }
                }).show(childFragmentManager, "AddWeightFragment.DeleteWeightDialog")
            }
        )

        subscribeObservers()

        notesRecycler.adapter = adapter
        notesRecycler.layoutManager = NotesLayoutManager()
        dropdownBtn.setOnClickListener {
            if (notesRecycler.visibility == View.GONE) {
                notesRecycler.visibility = View.VISIBLE
                // The scroll is posted 100 ms later so it runs after the visibility change, whose
                // layout shifts the scroll content.
                nestedScrollView.postDelayed(
                    {
                        Helper.scrollToLastChildTop(nestedScrollView)
                    },
                    100
                )
                dropdownBtn.setImageDrawable(
                    resources.getDrawable(R.drawable.ic_arrowup)
                )
            } else {
                nestedScrollView.postDelayed(
                    {
                        Helper.scrollToLastChildTop(nestedScrollView)
                    },
                    100
                )
                notesRecycler.visibility = View.GONE
                dropdownBtn.setImageDrawable(
                    resources.getDrawable(R.drawable.icon_dropdown)

                )
            }
        }
        // Uses the same confirmation as the back button, and leaves only when the dialog reports
        // true.
        topBarCancel.setOnClickListener { view: View? ->
            WeightConfirmationDialog({
                if (it) {
                    super.onBackPressed()
                }
            }).show(childFragmentManager, "AddWeightFragment.ConfirmationDialog")
        }

        topBarSave.setOnClickListener {
            // The loading indicator is hidden again in the addWeightResult observer.
            showLoading()
            // With nothing picked, weightNote is null, so both branches send a note with a null id
            // and date.
            if (!isPreviousNoteChanges)
                vm.weightNote.value = WeightNoteItem(
                    vm.weightNote.value?.id,
                    notesEditText.text.toString(),
                    vm.weightNote.value?.date
                )
            else {
                vm.weightNote.value = WeightNoteItem(null, notesEditText.text.toString(), null)
            }
            // Null date or weight values are passed through into the request unchanged.
            vm.addWeight(
                AddWeightRequest(
                    vm.date.value?.formattedDateString(),
                    vm.weightValue.value?.toFloat(),
                    "GAIN",
                    vm.weightNote.value

                )
            )
        }

        selectedDate.setOnClickListener {
            showDatePicker(
                requireContext(),
                vm.date.value!!,
                {
                    vm.date.value = it

                }, null, Date()
            )
        }

        llPlus.setOnClickListener {
            // The step is allowed only from 30 up to just under 199; for example, 198.9 becomes
            // 199.1, and after that plus does nothing.
            if (vm.weightValue.value != null && vm.weightValue.value!! >= 30 && vm.weightValue.value!! < 199) {
                vm.weightValue.value = vm.weightValue.value!!.plus(0.2)
            }
        }

        llMinus.setOnClickListener {
            // Minus needs a value strictly above 30; for example, 30.1 becomes 29.9.
            if (vm.weightValue.value != null && vm.weightValue.value!! > 30 && vm.weightValue.value!! < 200) {
                vm.weightValue.value = vm.weightValue.value!!.minus(0.2)
            }
        }
        notesEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                // Any text change sets this flag; the weightNote observer clears it after it fills
                // in a picked note.
                isPreviousNoteChanges = true
            }

            override fun afterTextChanged(p0: Editable) {
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == GoalReachedActivity.REQUEST_CODE) {
            // Leaves this screen; when it was not opened from the main screen, one more
            // destination is popped.
            findNavController().navigateUp()
            if (!fromMainScreen)
                findNavController().navigateUp()
        }
    }

    /**
     * Collapses the notes list after a pick, so the filled-in field is in view.
     */
    private fun scrollUp() {
        nestedScrollView.postDelayed(
            {
                Helper.scrollToLastChildTop(nestedScrollView)
            },
            100
        )
        notesRecycler.visibility = View.GONE
        dropdownBtn.setImageDrawable(
            resources.getDrawable(R.drawable.icon_dropdown)

        )
    }

    private fun subscribeObservers() {
        vm.date.observe(viewLifecycleOwner) {
            selectedDate.text = it.toLongString()
        }

        // bindValue makes startWeightTv show the formatted weight and makes tapping it open
        // WeightDialog.
        vm.weightValue.observe(viewLifecycleOwner, Observer {
            bindValue(startWeightTv, vm.weightValue)
        })
        // setText fires onTextChanged at once, which sets the flag, so the flag is reset after
        // setText.
        vm.weightNote.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                notesEditText.setText(it.note ?: getString(R.string.notes))
                // The picked note stays that note until the user edits its text.
                isPreviousNoteChanges = false
            }
        })
        vm.notesHistory.observe(viewLifecycleOwner, Observer {
            if (it is ResponseData.SuccessResponse) {
                // A null or empty list hides the header, the toggle button and the list.
                if (it.data != null && it.data!!.size > 0) {
                    adapter.items = it.data!!.filterNotNull()
                    adapter.notifyDataSetChanged()
                    updateNotesHistoryView(View.VISIBLE)
                } else {
                    updateNotesHistoryView(View.GONE)
                    notesRecycler.visibility = View.GONE
                }
            } else {
                // Any response that is not a success is shown as a toast with its error message.
                Toast.makeText(requireContext(), it.error?.localizedMessage, Toast.LENGTH_LONG)
                    .show()
            }
        })

        vm.addWeightResult.observe(viewLifecycleOwner, Observer {
            hideLoading()
            if (it is ResponseData.SuccessResponse) {
                // A success with null data shows nothing, although the loading indicator has
                // already been hidden.
                if (it.data != null) {
                    val item: ApiWeightHistoryItem = it.data!!
                    // Any status other than this one shows the success dialog, whose button
                    // navigates up.
                    if (item.weightStatus == "GOAL_REACHED") {
                        Log.d("GOALREACHED", "CALLED")
                        if (!isAlreadyCalled) {
                            isAlreadyCalled = true
                            val intent = Intent(requireActivity(), GoalReachedActivity::class.java)
                            requireActivity().startActivityForResult(intent, GoalReachedActivity.REQUEST_CODE)
                        }
                    } else {
                        WeightSuccessDialog(
                            getString(R.string.well_done), getString(R.string.weight_success_added),
                            getString(R.string.done),
                            { navController.navigateUp() }).show(
                            childFragmentManager, "AddWeightFragment.SuccessDialog"
                        )
                    }
                }
            } else if (it is ResponseData.ErrorResponse) {
                Toast.makeText(requireContext(), it.error?.localizedMessage, Toast.LENGTH_LONG)
                    .show()
            }

        })
    }

    private fun updateNotesHistoryView(visibility: Int) {
        previousNotesTv.visibility = visibility
        dropdownBtn.visibility = visibility
    }

    private fun bindValue(valueView: TextView, value: MutableLiveData<Double>) {
        value.observe(viewLifecycleOwner, Observer { setValue(valueView, it) })
        valueView.setOnClickListener { editValue(value) }
    }

    private fun setValue(textView: TextView, value: Double?) {
        // Null and 0.0 both show the empty placeholder.
        if (value != null && value != 0.0) {
            textView.text =
                getWeightString(
                    getString(R.string.unit_kg),
                    value
                )
        } else {
            textView.text = getString(R.string.measurement_empty_value)
        }
    }

    private fun getWeightString(unit: String, value: Double): String {
        // For example, 72.4 becomes "72.40", then a space and the unit. String.format uses the
        // default locale, so the decimal separator may be a comma.
        return String.format("%.2f", value) + " " + unit
    }

    private fun editValue(value: MutableLiveData<Double>) {
        // The dialog opens at 0.0 when no weight is set. The chosen value is written back into the
        // same LiveData, which updates the displayed text.
        WeightDialog(
            value.value ?: 0.0,
            { value.value = it }).show(childFragmentManager, "AddWeightFragment.WeightDialog")
    }

    /**
     * Leaving the screen by back needs the same confirmation as the cancel button.
     */
    override fun onBackPressed() {
        WeightConfirmationDialog({
            if (it) {
                super.onBackPressed()
            }
        }).show(childFragmentManager, "AddWeightFragment.ConfirmationDialog")
    }

    /**
     * A single-column grid; predictive item animations are enabled so inserted and removed notes
     * animate.
     */
    inner class NotesLayoutManager : GridLayoutManager(context, 1) {
        override fun supportsPredictiveItemAnimations() = true
    }
}
