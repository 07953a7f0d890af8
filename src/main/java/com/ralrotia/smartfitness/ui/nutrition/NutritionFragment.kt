/*
 * Hosts the nutrition screen's two tabs and swaps the matching child fragment into one container.
 * The chosen tab lives in selectedTab. resolveArguments may switch it to the diary from the
 * navigation arguments, and init pushes it into the tabs view and shows it. Every later tab change
 * goes through showTab, which also shows the diary filter button only while the diary tab is
 * selected.
 */
package com.ralrotia.smartfitness.ui.nutrition

import android.widget.ImageButton
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralrotia.smartfitness.AppNavigationDirections
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.ui.activity.DrawerState
import com.ralrotia.smartfitness.ui.common.base.BaseFragment
import com.ralrotia.smartfitness.ui.nutrition.diary.NutritionDiaryFragment
import com.ralrotia.smartfitness.ui.nutrition.plans.NutritionPlansFragment
import com.ralrotia.smartfitness.ui.nutrition.view.NutritionTabsView

/**
 * Nutrition hub: the Plans and Diary tabs, each shown as a child fragment below the tabs.
 */
class NutritionFragment : BaseFragment(R.layout.fragment_nutrition) {

    private val args: NutritionFragmentArgs by navArgs()

    /**
     * Kept on the fragment, so the same tab shows again when the view is rebuilt on return from
     * another screen.
     */
    private var selectedTab = NutritionTabsView.State.PLANS

    override fun resolveArguments() {
        super.resolveArguments()
        // Without toDiary, the fragment keeps whatever tab selectedTab already holds, which is
        // plans by default.
        if (args.toDiary) selectedTab = NutritionTabsView.State.DIARY
    }

    override fun init() {
        super.init()
        // Opened from the drawer, the top button opens the drawer again instead of going back.
        requireView().findViewById<ImageButton>(R.id.topBarBackBtn).apply {
            if (args.isFromSideMenu) {
                setImageResource(R.drawable.start_ic_menu)
                setOnSingleClickListener { openDrawer(DrawerState.NUTRITION) }
            } else {
                setOnSingleClickListener { onBackPressed() }
            }
        }
        requireView().findViewById<ImageButton>(R.id.filterBtn).setOnSingleClickListener {
            findNavController().navigate(AppNavigationDirections.toNutritionDiaryFilter())
        }

        requireView().findViewById<NutritionTabsView>(R.id.tabsView).apply {
            // The state is set before the listener is attached, so seeding the tabs view does not
            // go through onStateChanged. The explicit showTab call below does that once instead.
            state = selectedTab
            onStateChanged = ::showTab
        }
        showTab(selectedTab)
    }

    private fun showTab(state: NutritionTabsView.State) {
        // Recorded first, so a tab picked by the user is the one restored when the view is
        // rebuilt.
        selectedTab = state
        requireView().findViewById<ImageButton>(R.id.filterBtn)
            .makeVisibleOrGone(state == NutritionTabsView.State.DIARY)

        // The child fragment survives a rebuilt view, so it is replaced only when the tab differs.
        val current = childFragmentManager.findFragmentById(R.id.nutritionContainer)
        val tabFragment = when (state) {
            NutritionTabsView.State.PLANS ->
                if (current is NutritionPlansFragment) return else NutritionPlansFragment()
            NutritionTabsView.State.DIARY ->
                if (current is NutritionDiaryFragment) return else NutritionDiaryFragment()
        }
        // replace drops whichever tab fragment held the container, so only one tab fragment lives
        // there at a time.
        childFragmentManager.beginTransaction()
            .replace(R.id.nutritionContainer, tabFragment)
            .commit()
    }
}
