/*
 * Turns the current user's bmiInfo into display-ready LiveData for the BMI screen. The values are
 * a BmiStatus class, text for height, weight, age and BMI, the raw BMI float, a caption string
 * resource and the ideal weight. updateAllData recomputes every value from UserManager, first in
 * init and then on each RxBus event, until onCleared disposes the subscription. Every read goes
 * through getBmiInfo, which uses !!, so bmiInfo must be non-null whenever the view model is
 * created or refreshed.
 */
package com.ralrotia.smartfitness.ui.bmi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.bmi.BmiStatus
import com.ralrotia.smartfitness.model.bmi.NormalWeight
import com.ralrotia.smartfitness.model.bmi.Obese1
import com.ralrotia.smartfitness.model.bmi.Obese2
import com.ralrotia.smartfitness.model.bmi.Obese3
import com.ralrotia.smartfitness.model.bmi.OverWeight
import com.ralrotia.smartfitness.model.bmi.UnderWeight
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.utils.animation.RxBus

import io.reactivex.disposables.Disposable

class BmiViewModel : ViewModel() {

    private val bmiStatusMutable = MutableLiveData<BmiStatus>()
    private val heightMutable = MutableLiveData<String>()
    val height: LiveData<String> = heightMutable
    private val weightMutable = MutableLiveData<String>()
    val weight: LiveData<String> = weightMutable
    private val ageMutable = MutableLiveData<String>()
    val age: LiveData<String> = ageMutable
    private val bmiFloatMutable = MutableLiveData<Float>()
    val bmiFloat: LiveData<Float> = bmiFloatMutable
    private val bmiMutable = MutableLiveData<String>()
    val bmi: LiveData<String> = bmiMutable
    private val bmiCaptionMutable = MutableLiveData<Int>()
    val bmiCaption: LiveData<Int> = bmiCaptionMutable
    /**
     * This runs before the init block, so the value exists before updateAllData runs, and
     * updateAllData then writes it again.
     */
    private val idealWeightMutable = MutableLiveData(getBmiInfo().bmiClassificationDTO.idealWeight)
    val idealWeight: LiveData<String> = idealWeightMutable

    private var disposable: Disposable?

    private fun getBmiInfo() = UserManager.currentUser.bmiInfo!!

    init {
        updateAllData()
        // Refresh when the BMI data changes
        disposable = RxBus.observe(1234).subscribe { updateAllData() }
    }

    /**
     * This property has no backing field, so reading it from updateAllData during init already
     * returns bmiStatusMutable.
     */
    val bmiStatus: LiveData<BmiStatus>
        get() = bmiStatusMutable

    override fun onCleared() {
        disposable?.dispose()
        disposable = null
        super.onCleared()
    }

    private fun updateAllData() {
        // The bands are checked from the highest down, so each lower bound is tested only after
        // the higher bands have failed. For example, 27.3 fails 40, 35 and 30, then meets 25 and
        // gives OverWeight, while 18.4 falls through to UnderWeight.
        bmiStatusMutable.value = when {
            getBmiInfo().bmi >= 40.0f -> Obese3()
            getBmiInfo().bmi < 40.0f && getBmiInfo().bmi >= 35f -> Obese2()
            getBmiInfo().bmi < 35f && getBmiInfo().bmi >= 30f -> Obese1()
            getBmiInfo().bmi < 30f && getBmiInfo().bmi >= 25f -> OverWeight()
            getBmiInfo().bmi < 25f && getBmiInfo().bmi >= 18.5 -> NormalWeight()
            else -> UnderWeight()
        }
        heightMutable.value = getBmiInfo().height.toInt().toString()
        // Replacing commas keeps a dot as the decimal separator in locales that format 72.5 as
        // 72,5.
        weightMutable.value = String.format("%.1f", getBmiInfo().weight).replace(",", ".")
        ageMutable.value = getBmiInfo().age.toString()
        bmiFloatMutable.value = getBmiInfo().bmi
        bmiMutable.value = String.format("%.1f", getBmiInfo().bmi).replace(",", ".")
        // This reads the status set just above, so the two assignments must stay in this order.
        // Obese1, Obese2 and Obese3 all fall to the else caption.
        bmiCaptionMutable.value = when (bmiStatus.value) {
            is UnderWeight -> R.string.your_weight_lower
            is NormalWeight -> R.string.perfect_weight
            is OverWeight -> R.string.your_weight_higher
            else -> R.string.dangerously_high_weight
        }
        idealWeightMutable.value = getBmiInfo().bmiClassificationDTO.idealWeight
    }
}
