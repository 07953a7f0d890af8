/*
 * Fragment that only inflates the in-progress profile layout, with no behavior of its own.
 */
package com.ralrotia.smartfitness.ui.profile.parameterfragments

import androidx.fragment.app.Fragment
import com.ralrotia.smartfitness.R

class ProfileInProgressFragment : Fragment(R.layout.fragment_profile_in_progress)
