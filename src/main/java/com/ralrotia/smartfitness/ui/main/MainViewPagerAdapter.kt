/*
 * Supplies the three pages of the main screen's ViewPager2, creating each page fragment by
 * position. The page count comes from the number of MainFragment.State values. Positions 0, 1 and
 * 2 map to the home, timer and profile fragments, and any other position throws. Those three
 * branches and the State count therefore have to stay in step.
 */
package com.ralrotia.smartfitness.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralrotia.smartfitness.ui.home.HomeFragment
import com.ralrotia.smartfitness.ui.profile.MyProfileFragment
import com.ralrotia.smartfitness.ui.timer.TimerFragment

class MainViewPagerAdapter(
    val fragmentManager: FragmentManager,
    val lifecycle: Lifecycle
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * If State gained a fourth value, the pager would request position 3 and createFragment would
     * throw.
     */
    override fun getItemCount(): Int = MainFragment.State.values().size

    /**
     * A new fragment is built on each call, and FragmentStateAdapter decides when to call it and
     * when to restore saved state.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> HomeFragment()
            1 -> TimerFragment.newInstance(true)
            2 -> MyProfileFragment()
            else -> throw IllegalArgumentException("Wrong position: $position")
        }
    }
}
