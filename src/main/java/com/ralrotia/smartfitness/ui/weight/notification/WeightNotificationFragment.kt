/*
 * Lets the user set weight reminders in one of two modes. The first mode is chosen weekdays at one
 * time; the second is picked calendar dates at another time. update() wires the views, attaches
 * the ViewModel observers once, and fetches stored info. The notificationsResponseData observer
 * turns that info into vm.infoRequest and vm.calenderInfoRequest, and the observers of those two
 * requests draw the screen. User actions change the requests in place, then saveInfo or
 * saveCalenderInfo picks add or update from the isUpdateDaysInfo and isUpdateCalenderInfo flags.
 * Picked dates wait in datesList until createNotification succeeds, and calendar info must exist
 * before dates are sent.
 */
package com.ralrotia.smartfitness.ui.weight.notification

import android.app.TimePickerDialog
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.fromNormalTimeToISO8601Time
import com.ralrotia.smartfitness.extensions.timeToLocalTime
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.livedata.ResponseData
import com.ralrotia.smartfitness.network.request.weight.notifications.CalenderInfoRequest
import com.ralrotia.smartfitness.network.request.weight.notifications.CreateNotificationRequest
import com.ralrotia.smartfitness.network.request.weight.notifications.WeekDaysRequest
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationCalendarInfoDto
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationInfoDto
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationItem
import com.ralrotia.smartfitness.network.response.weight.notifications.WeightNotificationResponse
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.weight.WeightConfirmationDialog
import com.ralrotia.smartfitness.ui.weight.WeightSuccessDialog
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class WeightNotificationFragment :
    BaseActivityFragment(R.layout.fragment_weight_notification) {
    /**
     * ViewModel kept for this fragment, so it and its requests outlive a rebuilt view; set in init
     * before update uses it.
     */
    lateinit var vm: WeightNotificationViewModel
    /**
     * Stays false until showItsOnToast has run once, so the first switch turned on stays silent
     * and later ones show the toast.
     */
    private var needShowItsOn: Boolean = false
    private lateinit var weekDaysAdapter: WeekDaysAdapter
    private lateinit var alarmsAdapter: AlarmAdapter
    /**
     * Dates picked on the calendar as yyyy-MM-dd strings that createNotificationResult has not yet
     * confirmed. While this list is non-empty, update skips the fetch and the cancel button asks
     * for confirmation.
     */
    var datesList = arrayListOf<String>()
    /**
     * Alarm list reference used to refill alarmsAdapter when the view is rebuilt while dates are
     * still pending.
     */
    var tempList = listOf<WeightNotificationItem>()
    /**
     * True once the server holds weekday info, so saveInfo updates instead of adding; set from the
     * fetch or from a successful add.
     */
    private var isUpdateDaysInfo = false
    /**
     * Same choice for calendar info in saveCalenderInfo; while false, new dates are sent only
     * after the calendar info has been added.
     */
    private var isUpdateCalenderInfo = false
    /**
     * Alarm items whose dates are marked again on the calendar after a deletion clears the
     * selection.
     */
    private var calendarDays = arrayListOf<WeightNotificationItem>()

    override fun init() {
        // ViewModelProvider(this) returns the instance kept for this fragment, so a rebuilt view
        // finds the same requests and LiveData.
        vm = ViewModelProvider(this)[WeightNotificationViewModel::class.java]
    }

    override fun update() {
        super.update()
        // Month mode shows a full month grid, so several dates of one month can be picked.
        this.requireView().findViewById<MaterialCalendarView>(R.id.calendarView)
            .state()
            .edit()
            .setCalendarDisplayMode(CalendarMode.MONTHS)
            .commit()

        this.requireView().findViewById<MaterialCalendarView>(R.id.calendarView)
            .setOnMonthChangedListener { _, _ -> }

        this.requireView().findViewById<MaterialCalendarView>(R.id.calendarView)
            .setOnDateChangedListener { _, date, selected ->
                var format = date.date.toString()
                if (selected) {
                    // With fixed days each month on, a date that would make the stored dates span
                    // two months is refused: a dialog explains it and the tap is undone. For
                    // example, stored dates in month 03 plus a tap in month 04 give two months.
                    if (vm.calenderInfoRequest.value?.fixedDaysEachMonth == true && hasMoreThanOneMonth(
                            format
                        )
                    ) {
                        WeightSuccessDialog("",
                            getString(R.string.select_dates),
                            getString(R.string.ok),
                            {}).show(
                            this.childFragmentManager, "WeightFragment.MessageDialog"
                        )
                        this.requireView().findViewById<MaterialCalendarView>(R.id.calendarView)
                            .setDateSelected(date, false)
                        return@setOnDateChangedListener
                    }
                    // The whole pending list is sent each time, so dates from a request that has
                    // not yet returned go along again until createNotificationResult clears the
                    // list.
                    datesList.add(format)
                    tempList = alarmsAdapter.items
                    // When the adapter's items are not an ArrayList, an empty list is used instead
                    // of failing the cast.
                    calendarDays = alarmsAdapter.items as? ArrayList<WeightNotificationItem>
                        ?: arrayListOf<WeightNotificationItem>()

                    if (datesList.size > 0) {
                        var createNotificationRequestTemp = CreateNotificationRequest(datesList)
                        showLoading()

                        // when the calendar info does not exist yet, the dates are sent after it is created
                        var afterAddCalendarInfo: (() -> Unit)? = null
                        if (isUpdateCalenderInfo) {
                            vm.createNotification(createNotificationRequestTemp)
                        } else {
                            afterAddCalendarInfo = {
                                vm.createNotification(createNotificationRequestTemp)
                            }
                        }
                        // saveCalenderInfo passes the callback only to addCalenderInfo. That is
                        // why, on the update path, createNotification was already called directly
                        // above.
                        saveCalenderInfo(afterAddCalendarInfo)
                    }
                } else {
                    // Unselecting a date deletes every alarm on that date. forEach walks the list
                    // read at its start, so onDeleteAlarm replacing alarmsAdapter.items does not
                    // disturb the loop.
                    alarmsAdapter.items.forEach {
                        if (it.date.equals(format, false)) {
                            onDeleteAlarm(it)
                        }
                    }
                }
            }

        // A tap flips that day's flag at the same position in vm.infoRequest and saves at once.
        // Positions 0 to 6 run Sunday to Saturday, as built in setWeekDaysDefaultData; isSelected
        // must not be null.
        weekDaysAdapter = WeekDaysAdapter(onClick = { item, position ->
            if (item.isSelected!!) {
                updateRequest(position, false)
            } else {
                updateRequest(position, true)
            }
            saveInfo()
        }, onDelete = { })

        // Alarm rows act only on delete; a plain tap does nothing.
        alarmsAdapter = AlarmAdapter(onClick = { }, onDelete = { onDeleteAlarm(it) })

        this.requireView().findViewById<RecyclerView>(R.id.recyclerViewWeekDays).adapter =
            weekDaysAdapter
        this.requireView().findViewById<RecyclerView>(R.id.recyclerViewWeekDays).layoutManager =
            WeekDaysLayoutManager()

        this.requireView().findViewById<RecyclerView>(R.id.recyclerViewAlarms).adapter =
            alarmsAdapter
        this.requireView().findViewById<RecyclerView>(R.id.recyclerViewAlarms).layoutManager =
            AlarmsLayoutManager()

        setClickListeners()
        // Observers go with the view, so each new view gets them once here, and a restart of the
        // same view keeps its own. An empty datesList means this is the first show, so the info is
        // fetched. Otherwise the view was rebuilt while picked dates were still pending, and the
        // adapter is refilled from tempList instead.
        if (!vm.notificationsResponseData.hasObservers()) subscribeObservers()
        if (datesList.size < 1) {
            showLoading()
            vm.getWeightNotificationInfo()
        } else {
            alarmsAdapter.items = tempList
            alarmsAdapter.notifyDataSetChanged()
        }

        // The premium mark shows only while nothing is purchased; onCheckboxClick sends such users
        // to the premium screen.
        this.requireView().findViewById<ImageView>(R.id.checkboxPrm).visibility =
            if (IabHelper.isNotPurchased()) View.VISIBLE else View.GONE

        // Multiple selection makes each tap add a date instead of replacing the previous one.
        this.requireView().findViewById<MaterialCalendarView>(R.id.calendarView).selectionMode =
            MaterialCalendarView.SELECTION_MODE_MULTIPLE
    }

    /**
     * Removes an alarm from the list and the calendar at once. The ViewModel is asked to delete it
     * unless its id is exactly 0, and a null id still goes to deleteNotification.
     */
    private fun onDeleteAlarm(item: WeightNotificationItem) {
        if (item.id == null || item.id != 0) {
            showLoading()
            vm.deleteNotification(vm.notificationsResponseData, item)
        }
        // List minus item drops the first equal element and returns a new list, so the adapter
        // gets a fresh reference.
        alarmsAdapter.items = alarmsAdapter.items - item
        calendarDays = alarmsAdapter.items as ArrayList<WeightNotificationItem>
        alarmsAdapter.notifyDataSetChanged()

        // The 100 ms delay lets the list lay out again before the scroll is measured.
        this.requireView().findViewById<NestedScrollView>(R.id.scrollview).postDelayed({
            Helper.scrollToLastChildTop(this.requireView().findViewById(R.id.scrollview))
        }, 100)
        // Clearing and then marking calendarDays again makes the deleted date lose its mark while
        // the others keep theirs.
        this.requireView().findViewById<MaterialCalendarView>(R.id.calendarView).clearSelection()

        setDatesToCalendar(calendarDays)
        Toast.makeText(requireContext(), getString(R.string.date_cancelled), Toast.LENGTH_SHORT)
            .show()
    }

    private fun setClickListeners() {
        this.requireView().findViewById<ImageView>(R.id.dropDownBtn).setOnClickListener {
            hideShowWeekDaysView()
        }
        this.requireView().findViewById<ImageView>(R.id.checkbox).setOnClickListener {
            onCheckboxClick()
        }
        this.requireView().findViewById<TextView>(R.id.weeklyTime).setOnClickListener {
            onWeeklyTimeClick()
        }
        this.requireView().findViewById<ConstraintLayout>(R.id.alarmBtn).setOnClickListener {
            onAlarmBtnClick()
        }
        // Leaving with unsaved picked dates asks first, and only a true answer from the dialog
        // goes back.
        this.requireView().findViewById<ImageButton>(R.id.topBarCancel).setOnClickListener {
            if (datesList.size > 0) {
                WeightConfirmationDialog {
                    if (it) {
                        onBackPressed()
                    }
                }.show(
                    childFragmentManager, "WeightNotificationFragment.ConfirmationDialog"
                )
            } else {
                onBackPressed()
            }
        }
    }

    /**
     * Premium-only toggle for fixed days each month. vm.calenderInfoRequest and its
     * fixedDaysEachMonth must both be non-null, since both are read with !!.
     */
    private fun onCheckboxClick() {
        if (IabHelper.isNotPurchased()) {
            findNavController().navigate(WeightNotificationFragmentDirections.toPremium())
        } else {
            // A fresh request is built that keeps the time and whether the reminder is active.
            val calenderInfoRequestTemp = CalenderInfoRequest()
            calenderInfoRequestTemp.time = vm.calenderInfoRequest.value?.time
            calenderInfoRequestTemp.active = vm.calenderInfoRequest.value?.active
            // Turning the toggle on is refused when the stored dates already cover more than one
            // month; turning it off is always allowed.
            if (!(vm.calenderInfoRequest.value!!.fixedDaysEachMonth!!)) {
                if (hasMoreThanOneMonth()) {
                    WeightSuccessDialog("",
                        getString(R.string.select_dates),
                        getString(R.string.ok),
                        {}).show(
                        this.childFragmentManager, "WeightFragment.MessageDialog"
                    )
                } else {
                    calenderInfoRequestTemp.fixedDaysEachMonth = true
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.each_month),
                        Toast.LENGTH_LONG
                    ).show()
                    // Posting the new request fires the calenderInfoRequest observer, which
                    // redraws the checkbox and the time.
                    vm.calenderInfoRequest.value = calenderInfoRequestTemp
                    this.requireView()
                        .findViewById<ImageView>(R.id.checkbox).alpha = 1f
                    this.requireView().findViewById<TextView>(R.id.daysValue).alpha = 1f
                    saveCalenderInfo()
                }
            } else {
                calenderInfoRequestTemp.fixedDaysEachMonth = false
                vm.calenderInfoRequest.value = calenderInfoRequestTemp
                this.requireView()
                    .findViewById<ImageView>(R.id.checkbox).alpha = 0.5f
                this.requireView().findViewById<TextView>(R.id.daysValue).alpha = 0.5f
                saveCalenderInfo()
            }
        }
    }

    /**
     * Picks the weekday reminder time; the dialog starts at the current hour and minute.
     */
    private fun onWeeklyTimeClick() {
        val cldr: Calendar = Calendar.getInstance()
        val hour = cldr[Calendar.HOUR_OF_DAY]
        val minutes = cldr[Calendar.MINUTE]
        // time picker dialog
        val picker = TimePickerDialog(
            requireContext(),
            { _, sHour, sMinute ->
                cldr.set(Calendar.HOUR_OF_DAY, sHour)
                cldr.set(Calendar.MINUTE, sMinute)
                // Pattern Z writes the offset as +HHMM, so the string is 24 characters long; for
                // example, it ends in T20:30:00+0300.
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

                // puts a colon into the zone offset
                var formattedDate: String = format.format(cldr.time)
                // Cutting at 22 splits the offset after its hours, so +03 and 00 join as +03:00
                // and Z is appended; the example ends in T20:30:00+03:00Z.
                val formattedDateInitial = formattedDate.substring(0, 22)
                var formattedDateFinalPart = formattedDate.substring(22, formattedDate.length)
                formattedDate = formattedDateInitial + ":" + formattedDateFinalPart + "Z"
                // Writing into the current value notifies no observer; saveInfo sends the change.
                vm.infoRequest.value?.time = formattedDate
                saveInfo()
            }, hour, minutes, DateFormat.is24HourFormat(requireContext())
        )
        picker.show()
    }

    /**
     * Same time pick as onWeeklyTimeClick, but the result goes into the calendar request and
     * saveCalenderInfo.
     */
    private fun onAlarmBtnClick() {
        val cldr: Calendar = Calendar.getInstance()
        val hour = cldr[Calendar.HOUR_OF_DAY]
        val minutes = cldr[Calendar.MINUTE]
        // time picker dialog
        val picker = TimePickerDialog(
            requireContext(),
            { _, sHour, sMinute ->
                cldr.set(Calendar.HOUR_OF_DAY, sHour)
                cldr.set(Calendar.MINUTE, sMinute)
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

                // puts a colon into the zone offset
                var formattedDate: String = format.format(cldr.time)
                // Same offset split as for the weekday time; an offset of +0530 becomes +05:30Z.
                val formattedDateInitial = formattedDate.substring(0, 22)
                var formattedDateFinalPart = formattedDate.substring(22, formattedDate.length)
                formattedDate = formattedDateInitial + ":" + formattedDateFinalPart + "Z"
                vm.calenderInfoRequest.value?.time = formattedDate
                saveCalenderInfo()
            }, hour, minutes, DateFormat.is24HourFormat(requireContext())
        )
        picker.show()
    }

    /**
     * Toggles the weekday list and swaps the arrow icon to match.
     */
    private fun hideShowWeekDaysView() {
        if (this.requireView().findViewById<RecyclerView>(R.id.recyclerViewWeekDays).visibility == View.GONE) {
            this.requireView().findViewById<RecyclerView>(R.id.recyclerViewWeekDays).visibility =
                View.VISIBLE
            this.requireView().findViewById<ImageView>(R.id.dropDownBtn)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_arrowup))
        } else {
            this.requireView().findViewById<RecyclerView>(R.id.recyclerViewWeekDays).visibility =
                View.GONE
            this.requireView().findViewById<ImageView>(R.id.dropDownBtn)
                .setImageDrawable(resources.getDrawable(R.drawable.icon_dropdown))
        }
    }

    /**
     * isUpdateDaysInfo chooses add or update, and vm.infoRequest must already hold a value.
     */
    private fun saveInfo() {
        showLoading()
        if (!isUpdateDaysInfo) {
            vm.addNotificationInfo(vm.infoRequest.value!!)
        } else {
            vm.updateNotificationInfo(vm.infoRequest.value!!)
        }
    }

    /**
     * onSuccess reaches only addCalenderInfo and is dropped on the update path, so callers needing
     * work after an update must do it themselves.
     */
    private fun saveCalenderInfo(onSuccess: (() -> Unit)? = null) {
        showLoading()
        if (!isUpdateCalenderInfo) {
            vm.addCalenderInfo(vm.calenderInfoRequest.value!!, onSuccess)
        } else {
            vm.updateCalenderInfo(vm.calenderInfoRequest.value!!)
        }
    }

    /**
     * Sets one weekday flag: 0 is Sunday through 6 Saturday, and other positions change nothing.
     * Posting the same object again fires the infoRequest observer, which redraws the day text and
     * rows.
     */
    private fun updateRequest(position: Int, b: Boolean) {
        val request = vm.infoRequest.value
        if (request != null) {
            request.time = vm.infoRequest.value?.time
        }
        when (position) {
            0 -> {
                request?.eachSunday = b
            }
            1 -> {
                request?.eachMonday = b
            }
            2 -> {
                request?.eachTuesday = b
            }
            3 -> {
                request?.eachWednesday = b
            }
            4 -> {
                request?.eachThursday = b
            }
            5 -> {
                request?.eachFriday = b
            }
            6 -> {
                request?.eachSaturday = b
            }
        }
        vm.infoRequest.value = request
    }

    /**
     * Runs once per view from update, while notificationsResponseData has no observers. Every
     * observer is tied to viewLifecycleOwner, so it ends with the view.
     */
    private fun subscribeObservers() {
        vm.notificationsResponseData.observe(viewLifecycleOwner) { responseData ->
            hideLoading()
            // A success may carry either part or both. Each present part switches its save path to
            // update and redraws its section; a missing part keeps the add path.
            if (responseData is ResponseData.SuccessResponse) {
                if (responseData.data?.weightNotificationInfoDto != null) {
                    isUpdateDaysInfo = true
                }
                if (responseData.data?.weightNotificationCalendarInfoDto != null) {
                    isUpdateCalenderInfo = true
                }
                if (responseData.data?.weightNotificationInfoDto != null) {
                    setWeekDaysNotificationData(responseData.data?.weightNotificationInfoDto)
                }
                if (responseData.data?.weightNotificationCalendarInfoDto != null) {
                    setCalenderInfo(responseData.data?.weightNotificationCalendarInfoDto)
                    // The alarm list becomes the server list, and every date on it is marked on
                    // the calendar.
                    if (responseData.data?.weightNotificationCalendarInfoDto?.weightNotifications != null) {
                        alarmsAdapter.items = responseData.data?.weightNotificationCalendarInfoDto?.weightNotifications!!
                        alarmsAdapter.notifyDataSetChanged()
                        calendarDays = responseData.data?.weightNotificationCalendarInfoDto?.weightNotifications as ArrayList<WeightNotificationItem>
                        setDatesToCalendar(responseData.data?.weightNotificationCalendarInfoDto?.weightNotifications!!)
                    }
                }
            } else {
                Toast.makeText(
                    requireContext(),
                    responseData.error?.localizedMessage,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // A successful weekday add switches later saves to update and redraws from the returned
        // info.
        vm.addInfoResponseData.observe(viewLifecycleOwner) { responseData ->
            hideLoading()
            if (responseData is ResponseData.SuccessResponse) {
                if (responseData.data != null) {
                    isUpdateDaysInfo = true
                    setWeekDaysNotificationData(responseData.data)
                }
            } else {
                Toast.makeText(
                    requireContext(),
                    responseData.error?.localizedMessage,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // After the first calendar add, later saves update. The request is rebuilt from the
        // returned data, with the time turned into the ISO form the requests use.
        vm.addCalenderInfoResponseData.observe(viewLifecycleOwner) { responseData ->
            hideLoading()
            if (responseData is ResponseData.SuccessResponse) {
                if (responseData.data != null) {
                    isUpdateCalenderInfo = true
                    val calenderInfoRequestTemp = CalenderInfoRequest()
                    calenderInfoRequestTemp.fixedDaysEachMonth =
                        responseData.data?.fixedDaysEachMonth
                    calenderInfoRequestTemp.time =
                        responseData.data?.time?.let {
                            it.fromNormalTimeToISO8601Time()
                        }
                    calenderInfoRequestTemp.active =
                        responseData.data?.active
                    vm.calenderInfoRequest.value = calenderInfoRequestTemp
                }
            } else {
                Toast.makeText(
                    requireContext(),
                    responseData.error?.localizedMessage,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        vm.infoRequest.observe(viewLifecycleOwner) {
            // A set eachSunday marks a filled request; setWeekDaysData then needs the other flags
            // to be set too.
            if (it != null && it.eachSunday != null) {
                setWeekDaysData(it)
                // A missing time is filled with 20:00 in place, which does not run this observer
                // again.
                if (it.time == null || it.time!!.isEmpty()) {
                    val dateTime = "20:00"
                    vm.infoRequest.value?.time = dateTime.fromNormalTimeToISO8601Time()
                }
            } else {
                Toast.makeText(requireContext(), "RequestNull", Toast.LENGTH_LONG).show()
            }
        }

        vm.calenderInfoRequest.observe(viewLifecycleOwner) {
            if (it != null) {
                updateCheckbox()
                // The time shows in 12 or 24 hour form, following the device setting.
                this.requireView().findViewById<TextView>(R.id.calenderTime).setText(
                    if (it.time != null && it.time!!.isNotEmpty()) {
                        if (!DateFormat.is24HourFormat(requireContext())) {
                            it.time?.timeToLocalTime()
                        } else {
                            it.time?.timeToLocalTime(true)
                        }
                    } else {
                        val dateTime = "20:00"
                        val time = dateTime.fromNormalTimeToISO8601Time()
                        // This writes the default into calenderInfoRequest without re-posting, so
                        // the observer does not fire again.
                        vm.calenderInfoRequest.value?.time = time
                        time.timeToLocalTime(
                            DateFormat.is24HourFormat(requireContext())
                        )
                    }
                )
                Log.d("TEST_LOG", "subscribeObservers calenderInfoRequest: " + it.time)
            } else {
                Toast.makeText(requireContext(), "CalenderInfoNull", Toast.LENGTH_LONG).show()
            }
        }

        // A non-empty result means the pending dates were created. They are cleared, the new items
        // appended, the view scrolled to them, and tempList and calendarDays follow the new list.
        // An empty result leaves datesList untouched.
        vm.createNotificationResult.observe(viewLifecycleOwner) { responseData ->
            hideLoading()
            if (responseData is ResponseData.SuccessResponse) {
                val result = responseData.data ?: emptyList()
                if (result.isNotEmpty()) {
                    datesList.clear()
                    // Plus returns a new list, so the adapter again gets a fresh reference.
                    alarmsAdapter.items = alarmsAdapter.items + result
                    alarmsAdapter.notifyDataSetChanged()
                    this.requireView().findViewById<NestedScrollView>(R.id.scrollview).postDelayed(
                        {
                            Helper.scrollToBottom(
                                this.requireView().findViewById(R.id.scrollview)
                            )
                        }, 100
                    )
                    tempList = alarmsAdapter.items
                    calendarDays = alarmsAdapter.items as ArrayList<WeightNotificationItem>

                    Toast.makeText(requireContext(), "Added", Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(
                    requireContext(),
                    responseData.error?.localizedMessage,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Copies server calendar info into a new calenderInfoRequest, then sets the switches and the
     * is_calender_enabled preference from its active flag. A null active counts as off.
     */
    private fun setCalenderInfo(weightNotificationCalendarInfoDto: WeightNotificationCalendarInfoDto?) {
        val calenderInfoRequestTemp = CalenderInfoRequest()
        calenderInfoRequestTemp.fixedDaysEachMonth =
            weightNotificationCalendarInfoDto?.fixedDaysEachMonth
        calenderInfoRequestTemp.time = weightNotificationCalendarInfoDto?.time?.let {
            it.fromNormalTimeToISO8601Time()
        }
        calenderInfoRequestTemp.active = weightNotificationCalendarInfoDto?.active
        vm.calenderInfoRequest.value = calenderInfoRequestTemp

        if (calenderInfoRequestTemp.active == true) {
            // If setCheckBoxListener has already run, changing these switches fires its listeners,
            // which save again.
            this.requireView().findViewById<SwitchCompat>(R.id.weekDaysSwitch).isChecked = false
            this.requireView().findViewById<SwitchCompat>(R.id.calenderSwitch).isChecked = true
            this.requireView().findViewById<MaterialCalendarView>(R.id.calendarView).selectionMode =
                MaterialCalendarView.SELECTION_MODE_MULTIPLE
            Helper.putSharedPreferences("is_calender_enabled", "true")
        } else {
            this.requireView().findViewById<SwitchCompat>(R.id.calenderSwitch).isChecked = false
            Helper.putSharedPreferences("is_calender_enabled", "false")
        }
    }

    /**
     * Redraws the weekday section from a request: joined day names, the time in the device format,
     * and the switch. Every day flag, everyDay and active must be non-null, because each is read
     * with !!.
     */
    private fun setWeekDaysData(it: WeekDaysRequest) {
        var daysString = ""
        if (it.eachSunday!!) {
            val string = getString(R.string.sun)
            daysString = addSeperator(daysString) + string
        }
        if (it.eachMonday!!) {
            val string = getString(R.string.mon)
            daysString = addSeperator(daysString) + string
        }
        if (it.eachTuesday!!) {
            val string = getString(R.string.tue)
            daysString = addSeperator(daysString) + string
        }
        if (it.eachWednesday!!) {
            val string = getString(R.string.wed)
            daysString = addSeperator(daysString) + string
        }
        if (it.eachThursday!!) {
            val string = getString(R.string.thu)
            daysString = addSeperator(daysString) + string
        }
        if (it.eachFriday!!) {
            val string = getString(R.string.fri)
            daysString = addSeperator(daysString) + string
        }
        if (it.eachSaturday!!) {
            val string = getString(R.string.sat)
            daysString = addSeperator(daysString) + string
        }

        // everyDay replaces the joined names.
        if (it.everyDay!!) {
            daysString = getString(R.string.every_day)
        }
        this.requireView().findViewById<TextView>(R.id.weeklyTime).setText(
            if (it.time != null && it.time!!.isNotEmpty()) {
                if (!DateFormat.is24HourFormat(requireContext())) {
                    it.time?.timeToLocalTime()
                } else {
                    it.time?.timeToLocalTime(true)
                }
            } else {
                // With no stored time, the current time is shown but is not written into the
                // request.
                val format = SimpleDateFormat("HH:mm")
                var time = format.format(Date())
                time.fromNormalTimeToISO8601Time().timeToLocalTime(
                    DateFormat.is24HourFormat(requireContext())
                )
            }
        )
        // The hidden TextView holds the converted time, which is read back into
        // vm.infoRequest.time below; a null time leaves it empty.
        this.requireView()
            .findViewById<TextView>(R.id.weeklyTimeInvisible).text = it.time?.let {
            it.fromNormalTimeToISO8601Time()
        }

        this.requireView().findViewById<TextView>(R.id.weeklyDaysTv).setText(
            if (daysString.isEmpty()) {
                requireContext().getString(R.string.pick_a_day)
            } else if (it.eachFriday!! && it.eachMonday!! && it.eachSaturday!! && it.eachSunday!! && it.eachThursday!! && it.eachTuesday!! && it.eachWednesday!!) {
                requireContext().getString(R.string.every_day)
            } else daysString
        )
        vm.infoRequest.value?.time =
            this.requireView().findViewById<TextView>(R.id.weeklyTimeInvisible).text.toString()
        // An active weekday reminder opens the day list and records calendar mode as off; an
        // inactive one leaves the view as it is.
        if (it.active!!) {
            this.requireView().findViewById<SwitchCompat>(R.id.weekDaysSwitch).isChecked = true
            this.requireView().findViewById<RecyclerView>(R.id.recyclerViewWeekDays).visibility =
                View.VISIBLE
            this.requireView().findViewById<ImageView>(R.id.dropDownBtn)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_arrowup))
            Helper.putSharedPreferences("is_calender_enabled", "false")
        }
        // Listeners are set after the switch state above is drawn, so that change does not fire
        // this call's listener.
        setCheckBoxListener(this.requireView().findViewById<MaterialCalendarView>(R.id.calendarView))

        updateCheckbox()
        setWeekDaysDefaultData(it)
    }

    /**
     * The first call only arms the flag, so the toast shows from the second switch turned on.
     */
    private fun showItsOnToast() {
        if (!needShowItsOn) {
            needShowItsOn = true
            return
        } else {
            Toast.makeText(requireContext(), getString(R.string.its_on), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Keeps the two modes exclusive: turning one switch on turns the other off, which runs that
     * switch's listener too. Each change saves its own request.
     */
    private fun setCheckBoxListener(calendarView: MaterialCalendarView) {
        this.requireView().findViewById<SwitchCompat>(R.id.weekDaysSwitch)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // These in-place changes notify no observer; saveInfo below sends them.
                    vm.infoRequest.value?.active = true
                    vm.calenderInfoRequest.value?.active = false
                    this.requireView().findViewById<RecyclerView>(R.id.recyclerViewWeekDays).visibility =
                        View.VISIBLE
                    this.requireView().findViewById<ImageView>(R.id.dropDownBtn)
                        .setImageDrawable(resources.getDrawable(R.drawable.ic_arrowup))
                    // Turning the calendar switch off runs its listener, which marks the calendar
                    // inactive and calls saveCalenderInfo.
                    this.requireView().findViewById<SwitchCompat>(R.id.calenderSwitch).isChecked =
                        false
                    Helper.putSharedPreferences("is_calender_enabled", "false")
                    showItsOnToast()
                } else {
                    vm.infoRequest.value?.active = false
                    this.requireView().findViewById<RecyclerView>(R.id.recyclerViewWeekDays).visibility =
                        View.GONE
                    this.requireView().findViewById<ImageView>(R.id.dropDownBtn)
                        .setImageDrawable(resources.getDrawable(R.drawable.icon_dropdown))
                }
                saveInfo()
            }
        this.requireView().findViewById<SwitchCompat>(R.id.calenderSwitch)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    Helper.putSharedPreferences("is_calender_enabled", "true")
                    vm.calenderInfoRequest.value?.active = true
                    vm.infoRequest.value?.active = false
                    // Likewise, turning weekdays off runs their listener, which saves the weekday
                    // info as inactive.
                    this.requireView().findViewById<SwitchCompat>(R.id.weekDaysSwitch).isChecked =
                        false
                    calendarView.selectionMode = MaterialCalendarView.SELECTION_MODE_MULTIPLE
                    showItsOnToast()
                } else {
                    Helper.putSharedPreferences("is_calender_enabled", "false")
                    vm.calenderInfoRequest.value?.active = false
                }
                saveCalenderInfo()
            }
    }

    /**
     * Adds ", " only after existing text, so names join as "A, B" with no leading comma.
     */
    private fun addSeperator(daysString: String): String {
        return if (daysString.isNotEmpty()) {
            daysString + ", "
        } else daysString
    }

    /**
     * Parses each date as yyyy-MM-dd and marks it without clearing the current selection, so
     * callers clear first when only these dates should show.
     */
    private fun setDatesToCalendar(weightNotifications: List<WeightNotificationItem>) {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH)
        for (date in weightNotifications) {
            val localDate = LocalDate.parse(date.date, formatter)
            this.requireView().findViewById<MaterialCalendarView>(R.id.calendarView)
                .setSelectedDateWithoutClearing(localDate)
        }
    }

    /**
     * Turns server weekday info into vm.infoRequest with the time in ISO form; posting it runs the
     * infoRequest observer that draws the section.
     */
    private fun setWeekDaysNotificationData(data: WeightNotificationInfoDto?) {
        val weekDaysRequest = WeekDaysRequest()
        weekDaysRequest.time = data?.time?.let { it.fromNormalTimeToISO8601Time() }
        weekDaysRequest.everyDay = data?.everyDay
        weekDaysRequest.active = data?.active
        weekDaysRequest.eachSunday = data?.eachSunday
        weekDaysRequest.eachMonday = data?.eachMonday
        weekDaysRequest.eachTuesday = data?.eachTuesday
        weekDaysRequest.eachWednesday = data?.eachWednesday
        weekDaysRequest.eachThursday = data?.eachThursday
        weekDaysRequest.eachFriday = data?.eachFriday
        weekDaysRequest.eachSaturday = data?.eachSaturday
        vm.infoRequest.value = weekDaysRequest
    }

    /**
     * Rebuilds the seven rows from Sunday to Saturday, the order updateRequest positions use. Each
     * row carries the shared time and that day's flag.
     */
    private fun setWeekDaysDefaultData(data: WeekDaysRequest) {
        vm.weekDaysData.clear()
        vm.weekDaysData.add(
            WeekDaysItem(
                requireContext().getString(R.string.sunday_letter),
                data.time,
                data.eachSunday
            )
        )
        vm.weekDaysData.add(
            WeekDaysItem(
                requireContext().getString(R.string.monday_letter),
                data.time,
                data.eachMonday
            )
        )
        vm.weekDaysData.add(
            WeekDaysItem(
                requireContext().getString(R.string.tuesday_letter),
                data.time,
                data.eachTuesday
            )
        )
        vm.weekDaysData.add(
            WeekDaysItem(
                requireContext().getString(R.string.wednesday_letter),
                data.time,
                data.eachWednesday
            )
        )
        vm.weekDaysData.add(
            WeekDaysItem(
                requireContext().getString(R.string.thursday_letter),
                data.time,
                data.eachThursday
            )
        )
        vm.weekDaysData.add(
            WeekDaysItem(
                requireContext().getString(R.string.friday_letter),
                data.time,
                data.eachFriday
            )
        )
        vm.weekDaysData.add(
            WeekDaysItem(
                requireContext().getString(R.string.saturday_letter),
                data.time,
                data.eachSaturday
            )
        )
        weekDaysAdapter.items = vm.weekDaysData
        weekDaysAdapter.notifyDataSetChanged()
    }

    /**
     * The checkbox icon and the alpha of it and its label show whether fixed days each month is
     * on; null counts as off.
     */
    private fun updateCheckbox() {
        this.requireView().findViewById<ImageView>(R.id.checkbox)
            .setImageResource(if (vm.calenderInfoRequest.value?.fixedDaysEachMonth == true) R.drawable.check_box_selected else R.drawable.check_box_not_selected)
        if (vm.calenderInfoRequest.value?.fixedDaysEachMonth == true) {
            this.requireView()
                .findViewById<ImageView>(R.id.checkbox).alpha = 1f
            this.requireView().findViewById<TextView>(R.id.daysValue).alpha = 1f
        } else {
            this.requireView()
                .findViewById<ImageView>(R.id.checkbox).alpha = 0.5f
            this.requireView().findViewById<TextView>(R.id.daysValue).alpha = 0.5f
        }
    }

    /**
     * Tells whether the fetched calendar dates, plus additionalDate, fall in more than one month.
     * Only the second field after splitting on "-" is compared, so years are ignored. Dates ending
     * -03-05 and -04-01 give months {03, 04}, so the result is true. A null additionalDate adds
     * "", which splits into one part and is skipped.
     */
    private fun hasMoreThanOneMonth(additionalDate: String? = null): Boolean {
        val resource =
            vm.notificationsResponseData.value

        val datesList =
            resource?.data?.weightNotificationCalendarInfoDto?.weightNotifications?.map {
                return@map it.date ?: ""
            }?.plus(additionalDate ?: "") ?: emptyList()

        val months = mutableSetOf<String>()
        datesList.map {
            val dateParts = it.split("-")
            if (dateParts.size > 1) {
                months.add(dateParts[1])
            }
        }

        return months.size > 1
    }

    /**
     * Seven columns put each weekday in its own cell of one row.
     */
    inner class WeekDaysLayoutManager : GridLayoutManager(context, 7) {
        override fun supportsPredictiveItemAnimations(): Boolean {
            return true
        }
    }

    /**
     * One column gives a plain vertical list of alarms.
     */
    inner class AlarmsLayoutManager : GridLayoutManager(context, 1) {
        override fun supportsPredictiveItemAnimations(): Boolean {
            return true
        }
    }
}
