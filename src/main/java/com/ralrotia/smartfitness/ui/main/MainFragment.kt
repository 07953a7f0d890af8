/*
 * Shows a three-tab screen: a paging view displays the selected tab's page, and a bottom bar
 * highlights that tab. The tab is kept in currentState, which init seeds from the navigation
 * argument. Every switch goes through setCurrentState, which moves the pager without animation.
 * The pager's page-change callback then recolours the bar. An image returned as a fragment result
 * is uploaded as a progress story, with loading shown until the request completes.
 */
package com.ralrotia.smartfitness.ui.main

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.setTintColor
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.ui.common.alert.AlertProgressStoryUploaded
import com.ralrotia.smartfitness.ui.common.base.BaseActivityFragment

/**
 * onFragmentResult matches this code to send a returned image to addProgressStory.
 */
private const val REQUEST_CODE_PICK_PROGRESS_STORY = 1816

class MainFragment : BaseActivityFragment(R.layout.fragment_main) {

    private var currentState = State.Home

    /**
     * rawValue is used as the pager position and as the index into the bottom bar view lists in
     * updateBottomBar, so 0, 1 and 2 must stay Home, Timer and Profile.
     */
    enum class State(val rawValue: Int) {
        Home(0),
        Timer(1),
        Profile(2);

        companion object {
            /**
             * Returns Home for a null index or any value that matches no rawValue, e.g. 3 or -1.
             */
            fun fromIndex(index: Int?) = values().firstOrNull { it.rawValue == index } ?: Home
        }
    }

    /**
     * Needs a live view, because applyCurrentState calls requireView.
     */
    fun setCurrentState(newState: State) {
        currentState = newState

        applyCurrentState()
    }

    fun gotoHome() {
        setCurrentState(State.Home)
    }

    fun gotoTimer() {
        setCurrentState(State.Timer)
    }

    fun gotoProfile() {
    	setCurrentState(State.Profile)
    }

    override fun onFragmentResult(requestCode: Int, bundle: Bundle) {
        super.onFragmentResult(requestCode, bundle)

        if (requestCode == REQUEST_CODE_PICK_PROGRESS_STORY) {
            // The cast throws if "image" is missing or is not a Bitmap.
            addProgressStory(bundle.get("image") as Bitmap)
        }
    }

    override fun init() {
        super.init()

        // The argument defaults to 0, and an unmatched index such as 5 falls back to Home.
        currentState = State.fromIndex(args.tabIndex)

        requireView().findViewById<ConstraintLayout>(R.id.homeBtn).setOnSingleClickListener {
            setCurrentState(State.Home)
        }

        requireView().findViewById<ConstraintLayout>(R.id.timerBtn).setOnSingleClickListener {
            setCurrentState(State.Timer)
        }

        requireView().findViewById<ConstraintLayout>(R.id.profileBtn).setOnSingleClickListener {
            setCurrentState(State.Profile)
        }

        // Swiping is disabled, so the page changes through setCurrentState.
        requireView().findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = MainViewPagerAdapter(childFragmentManager, requireActivity().lifecycle)
        // The bar colours follow the pager's actual page, not currentState, so they update after
        // each page selection.
        requireView().findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateBottomBar()
            }
        })

        // Runs after the adapter and callback are set, so the pager has pages and any page
        // selection it reports reaches updateBottomBar.
        applyCurrentState()
    }

    private fun applyCurrentState() {
        // Passing false jumps straight to the page, for example Profile goes directly to position
        // 2.
        requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(currentState.rawValue, false)
        (requireView().findViewById<ViewPager2>(R.id.viewPager).adapter as MainViewPagerAdapter).notifyDataSetChanged()
    }

    private fun updateBottomBar() {
        val imageViews = listOf<ImageView>(
            requireView().findViewById<ImageView>(R.id.homeIconView),
            requireView().findViewById<ImageView>(R.id.timerIconView),
            requireView().findViewById<ImageView>(R.id.profileIconView)
        )

        val titleViews = listOf<TextView>(
            requireView().findViewById<TextView>(R.id.homeTitleView),
            requireView().findViewById<TextView>(R.id.timerTitleView),
            requireView().findViewById<TextView>(R.id.profileTitleView)
        )

        // Index i in both lists is tab i. With currentItem 1, the timer icon and title get the
        // selected colour and the other two get the normal colour.
        imageViews.forEachIndexed { index, imageView ->
            if (index == requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem) {
                imageView.setTintColor(R.color.bottom_bar_button_selected_color)
                titleViews[index].setTextColor(Helper.color(R.color.bottom_bar_button_selected_color))
            }
            else {
                imageView.setTintColor(R.color.bottom_bar_button_normal_color)
                titleViews[index].setTextColor(Helper.color(R.color.bottom_bar_button_normal_color))
            }
        }
    }
    
    private fun addProgressStory(bitmap: Bitmap) {
        showLoading()
        UserManager.currentUser.uploadStory(bitmap, object : ApiManager.CompletionListener {
            override fun onCompleted(error: String?) {
                // Loading is hidden before the error check, so both outcomes clear it.
                hideLoading()

                if (error != null) {
                    // Returning here skips the confirmation dialog when there is an error.
                    Helper.showErrorAlert(requireActivity(), error)
                    return
                }
                AlertProgressStoryUploaded().show(childFragmentManager, "MyProfileFragment.AlertProgressStoryUploaded")
            }
        })
    }

    /**
     * The arguments are read lazily from the fragment's arguments on first access, which happens
     * in init.
     */
    private val args: MainFragmentArgs by navArgs()
}
