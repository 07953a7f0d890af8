/*
 * Shows one body measurement: the date as title, seven body-part values with thumbnails, a total
 * and notes. The measurement lives in the view model's LiveData, seeded from the navigation
 * arguments, and one observer redraws every view when it changes. Editing opens another screen
 * with a request code. The returned result causes the stored copy with the same id to be read from
 * MeasurementManager and written back into the LiveData.
 */
package com.ralrotia.smartfitness.ui.measurements.details

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.toLongString
import com.ralrotia.smartfitness.model.measurements.MeasurementManager
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.measurements.BUST_IMAGE_IDS
import com.ralrotia.smartfitness.ui.measurements.CALF_IMAGE_IDS
import com.ralrotia.smartfitness.ui.measurements.HIPS_IMAGE_IDS
import com.ralrotia.smartfitness.ui.measurements.MeasurementsFragment
import com.ralrotia.smartfitness.ui.measurements.NECK_IMAGE_IDS
import com.ralrotia.smartfitness.ui.measurements.THIGH_IMAGE_IDS
import com.ralrotia.smartfitness.ui.measurements.UPPER_ARM_IMAGE_IDS
import com.ralrotia.smartfitness.ui.measurements.WAIST_IMAGE_IDS

/**
 * fragment_measurement_details.xml
 */
class MeasurementDetailsFragment : BaseActivityFragment(
    R.layout.fragment_measurement_details
) {

    /**
     * Parsed from the fragment's arguments by MeasurementDetailsFragmentArgs.fromBundle on first
     * access, so it throws if no measurement was passed.
     */
    private val args: MeasurementDetailsFragmentArgs by navArgs()

    private lateinit var vm: MeasurementDetailsViewModel
    /**
     * Copied from args in init and read by onBackPressed to choose where back leads.
     */
    private var isSavingPath = false

    override fun init() {
        super.init()
        isSavingPath = args.isSavingPath

        vm = ViewModelProvider(this).get(MeasurementDetailsViewModel::class.java)
        // The view model outlives configuration changes, so args are written only when it holds
        // nothing; otherwise a measurement replaced after an edit would be reset to the one first
        // passed in.
        if (vm.measurement.value == null) {
            vm.measurement.value = args.measurement
        }

        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).setOnClickListener {
            onBackPressed()
        }

        // Rewrites every field on each change, so setting vm.measurement is all that is needed to
        // refresh the screen.
        vm.measurement.observe(viewLifecycleOwner, { m ->
            requireView().findViewById<TextView>(R.id.topBarTitleView).text = m.date.toLongString()

            requireView().findViewById<ImageView>(R.id.neckThumb).bindThumb(NECK_IMAGE_IDS)
            requireView().findViewById<ImageView>(R.id.bustThumb).bindThumb(BUST_IMAGE_IDS)
            requireView().findViewById<ImageView>(R.id.upperArmThumb).bindThumb(UPPER_ARM_IMAGE_IDS)
            requireView().findViewById<ImageView>(R.id.waistThumb).bindThumb(WAIST_IMAGE_IDS)
            requireView().findViewById<ImageView>(R.id.hipsThumb).bindThumb(HIPS_IMAGE_IDS)
            requireView().findViewById<ImageView>(R.id.thighThumb).bindThumb(THIGH_IMAGE_IDS)
            requireView().findViewById<ImageView>(R.id.calfThumb).bindThumb(CALF_IMAGE_IDS)

            // Unrecorded parts show a placeholder instead of a number, via setValue.
            requireView().findViewById<TextView>(R.id.neckValue).setValue(m.neck)
            requireView().findViewById<TextView>(R.id.bustValue).setValue(m.bust)
            requireView().findViewById<TextView>(R.id.upperArmValue).setValue(m.upperArm)
            requireView().findViewById<TextView>(R.id.waistValue).setValue(m.waist)
            requireView().findViewById<TextView>(R.id.hipsValue).setValue(m.hips)
            requireView().findViewById<TextView>(R.id.thighValue).setValue(m.thigh)
            requireView().findViewById<TextView>(R.id.calfValue).setValue(m.calf)

            requireView().findViewById<TextView>(R.id.totalMeasurements).text =
                getString(R.string.total_measurements, m.calculateTotalMeasurements())

            requireView().findViewById<TextView>(R.id.notes).text = m.notes
        })

        // 2080: request code of the edit screen, handled in onFragmentResult
        requireView().findViewById<TextView>(R.id.editBtn).setOnClickListener {
            // Sends the view model's current value, not the args, so a second edit starts from the
            // result of the first.
            navigate(
                R.id.toEditMeasurements, bundleOf("measurement" to vm.measurement.value),
                MeasurementsFragment.EDIT_REQUEST_CODE
            )
        }
    }

    /**
     * Only sets a click listener; the picture shown comes from the layout, not from imageIds.
     */
    private fun ImageView.bindThumb(imageIds: IntArray) {
        setOnClickListener { openGallery(imageIds) }
    }

    private fun openGallery(imageIds: IntArray) {
        findNavController().navigate(R.id.toGallery, bundleOf("imageIds" to imageIds))
    }

    private fun TextView.setValue(value: Int?) {
        // Null and zero both count as not measured: 0 gets the empty style and
        // measurement_details_empty_value, while 42 gets the normal style and measurements_value
        // formatted with 42. Style is set on every call because the observer may switch a view
        // between the two states.
        val isEmpty = (value == null || value == 0)
        TextViewCompat.setTextAppearance(
            this,
            if (!isEmpty) R.style.MeasurementDetailsValueTextStyle_InRow
            else R.style.MeasurementDetailsValueTextStyle_InRow_Empty
        )
        text =
            if (!isEmpty) getString(R.string.measurements_value, value)
            else getString(R.string.measurement_details_empty_value)
    }

    override fun onBackPressed() {
        // When reached while saving, back goes to the history screen and passes the flag on
        // instead of returning to the previous entry.
        if (isSavingPath)
            findNavController().navigate(R.id.backToMeasurementsHistory, bundleOf("isSavingPath" to isSavingPath))
        else super.onBackPressed()
    }

    override fun onFragmentResult(requestCode: Int, bundle: Bundle) {
        super.onFragmentResult(requestCode, bundle)
        when (requestCode) {
            MeasurementsFragment.EDIT_REQUEST_CODE -> {
                // Matches by the id of the measurement on screen; if the list is null or has no
                // match the function returns and the old value stays. The !! relies on init having
                // set the measurement.
                val newMeasurement =
                    MeasurementManager.measurements.value?.firstOrNull { it.id == vm.measurement.value?.id!! } ?: return
                vm.measurement.value = newMeasurement
            }
        }
    }

}
