/*
 * Shows the current user's BMI on the profile screen and opens the BMI screen when the edit icon
 * or the BMI view is tapped. init wires both clicks, draws the value once, then subscribes to
 * RxBus so that later events redraw it. onDestroyView drops that subscription.
 */
package com.ralrotia.smartfitness.ui.bmi

import android.widget.ImageView

import androidx.navigation.fragment.findNavController

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment
import com.ralrotia.smartfitness.ui.common.view.BmiView
import com.ralrotia.smartfitness.ui.main.MainFragmentDirections
import com.ralrotia.smartfitness.utils.animation.RxBus

import io.reactivex.disposables.Disposable

class BmiProfileFragment : BaseActivityFragment(R.layout.fragment_bmi_profile) {

    private var disposable: Disposable? = null

    override fun init() {
        requireView().findViewById<ImageView>(R.id.profileBmiEdit).setOnClickListener { navigateToBmiFragment() }
        requireView().findViewById<BmiView>(R.id.profileBmiView).setOnClickListener { navigateToBmiFragment() }
        // Draws the value once before subscribing, so the view is filled even if no event ever
        // arrives.
        updateBmi()
        // Refresh when the BMI data changes
        disposable = RxBus.observe(1234).subscribe { updateBmi() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops updateBmi from calling requireView after the view is gone, which
        // would throw.
        disposable?.dispose()
        disposable = null
    }

    private fun updateBmi() {
        val bmiView = requireView().findViewById<BmiView>(R.id.profileBmiView)
        // When the user has no bmiInfo, the view shows 20 instead of staying empty.
        bmiView.setValue(UserManager.currentUser.bmiInfo?.bmi ?: 20f)
    }

    private fun navigateToBmiFragment() {
        findNavController().navigate(MainFragmentDirections.toBmiFragment())
    }
}
