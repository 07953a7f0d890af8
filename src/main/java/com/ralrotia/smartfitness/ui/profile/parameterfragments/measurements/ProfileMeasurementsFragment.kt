/*
 * Displays the user's latest body measurements from ProfileMeasurementsViewModel and opens the
 * measurement editor. When the view model's LiveData delivers a success, each value view is filled
 * through setValue, or reset to placeholders when no measurement exists; other responses leave the
 * views unchanged. The title labels are underlined, and the edit button navigates through the
 * toMeasurements action.
 */
package com.ralrotia.smartfitness.ui.profile.parameterfragments.measurements

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.toLongString
import com.ralrotia.smartfitness.livedata.ResponseData
import kotlinx.android.synthetic.main.fragment_profile_measurements.*

class ProfileMeasurementsFragment : Fragment(R.layout.fragment_profile_measurements) {

    private lateinit var vm: ProfileMeasurementsViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is scoped to this fragment, so it and the fetch it starts on creation are
        // kept across configuration changes.
        vm = ViewModelProvider(this)[ProfileMeasurementsViewModel::class.java]

        // Observing with viewLifecycleOwner stops updates once the fragment's view is destroyed,
        // so the synthetic view references are not touched afterwards.
        vm.measurement.observe(viewLifecycleOwner) { response ->
            when(response){
                is ResponseData.SuccessResponse -> {
                    response.data?.let { measurement ->
                        latestUpdateDate.text = measurement.date.toLongString()
                        setValue(neckValue, measurement.neck)
                        setValue(bustValue, measurement.bust)
                        setValue(upperArmValue, measurement.upperArm)
                        setValue(waistValue, measurement.waist)
                        setValue(hipsValue, measurement.hips)
                        setValue(thighValue, measurement.thigh)
                        setValue(calfValue, measurement.calf)
                    } ?: run {
                        // A success with null data means no measurement was returned, so the date
                        // and every value fall back to the empty placeholders.
                        latestUpdateDate.setText(R.string.measurement_details_empty_value)
                        setValue(neckValue, null)
                        setValue(bustValue, null)
                        setValue(upperArmValue, null)
                        setValue(waistValue, null)
                        setValue(hipsValue, null)
                        setValue(thighValue, null)
                        setValue(calfValue, null)
                    }
                }

                else -> {}
            }
        }

        listOf(
            neckTitle, bustTitle, upperArmTitle, waistTitle, hipsTitle, thighTitle, calfTitle
        ).forEach {
            // Underlining is set on the paint rather than through spans, so it applies to whatever
            // text the title holds.
            it.paint?.isUnderlineText = true
        }

        editBtn.setOnClickListener {
            findNavController().navigate(R.id.toMeasurements)
        }
    }

    private fun setValue(textView: TextView, value: Int?){
        // Zero is treated the same as a missing value, so a measurement of 0 shows the placeholder
        // instead of a formatted 0.
        when(value == null || value == 0){
            false -> {
                TextViewCompat.setTextAppearance(textView, R.style.MeasurementValueTextStyle_Profile)
                // Fresh LinearLayout params replace the old ones, so the two branches differ only
                // in gravity: filled values align to the start, and the placeholder is centred in
                // its parent.
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.gravity = Gravity.START

                textView.layoutParams = layoutParams
                textView.text = getString(R.string.measurements_value, value)
            }

            true -> {
                TextViewCompat.setTextAppearance(textView, R.style.MeasurementValueTextStyle_Profile_Empty)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL

                textView.layoutParams = layoutParams
                textView.text = getString(R.string.measurement_empty_value)
            }
        }
    }

}
