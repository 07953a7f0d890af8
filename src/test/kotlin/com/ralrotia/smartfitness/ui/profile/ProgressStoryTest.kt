/*
 * Drives the profile tab end to end under Robolectric against the stub server. The test signs up,
 * grants gallery access, and adds two gallery pictures as progress stories. It then opens the
 * older story, shares it and deletes it. After each step in the UI, it checks the user's stories
 * in the server's database, so both the screen and the stored data are verified. Each waitFor
 * polls until an asynchronous upload, layout or removal has landed before the next tap relies on
 * it.
 */
package com.ralrotia.smartfitness.ui.profile

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.ui.profile.ProfileScreens.dialog
import com.ralrotia.smartfitness.ui.profile.ProfileScreens.tap
import com.ralrotia.smartfitness.TestApp.tapInDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.stories

/** Two progress stories added from the gallery, then one viewed, shared and deleted. */
@RunWith(RobolectricTestRunner::class)
class ProgressStoryTest {

    @Test
    fun addTwoFromGalleryThenViewShareAndDeleteOne() {
        val (activity, email) = TestApp.signUp()
        val stories = TestApp.server.db.userByEmail(email)!!.stories
        ProfileScreens.allowGallery(activity)
        val profile = ProfileScreens.openProfileTab(activity)

        // Two different colours give two different pictures. The index i counts the stories
        // already added, so the size check expects 1 after the first upload and 2 after the
        // second.
        listOf(Color.RED, Color.BLUE).forEachIndexed { i, color ->
            tap(profile, R.id.addProgressBtn)
            tapInDialog(dialog(profile, "MyProfileFragment.ProgressStoryDialog"), R.id.galleryBtn)
            ProfileScreens.pickFromGallery(activity, color)
            // The upload finishes asynchronously, and its confirmation dialog is the signal that
            // the server has stored the story.
            waitFor("the upload's alert") {
                profile.childFragmentManager.findFragmentByTag("MyProfileFragment.AlertProgressStoryUploaded") != null
            }
            tapInDialog(dialog(profile, "MyProfileFragment.AlertProgressStoryUploaded"), R.id.okBtn)
            assertEquals(i + 1, stories.size)
        }
        val list = profile.requireView().findViewById<RecyclerView>(R.id.progressStoryListView)
        // Both conditions are needed. The item count shows the data has arrived, and a view holder
        // at position 1 shows that the row is laid out and can be clicked.
        waitFor("both stories in the list") { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }

        // The list is newest first: the second entry is the first story
        val first = stories.minByOrNull { it.date }!!
        // The story is picked by date from the server data, so the check after deletion does not
        // depend on the list's order.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val story = ProfileScreens.screen(activity, R.id.progressStoryFragment)
        // The pager opens on the tapped story, so its current page equals the row's adapter
        // position, 1.
        assertEquals(1, story.requireView().findViewById<ViewPager2>(R.id.storyPager).currentItem)

        tap(story, R.id.shareBtn)
        var share: Intent? = null
        // The also block stores the chooser intent in share while the predicate returns non-null,
        // which ends the wait.
        waitFor("the share chooser") { ProfileScreens.nextStarted(activity, Intent.ACTION_CHOOSER)?.also { share = it } != null }
        val send = share!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The picture is shared as a content URI under the app's FileProvider authority, which
        // lets the receiving app read it.
        assertEquals("com.ralrotia.smartfitness.FileProvider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)

        tap(story, R.id.deleteBtn)
        tapInDialog(dialog(story, "ProgressStoryFragment.DeleteStory"), R.id.yesBtn)
        // Deletion goes through the server asynchronously, so the size is polled rather than
        // asserted at once.
        waitFor("the story's removal") { stories.size == 1 }
        assertEquals(false, stories.any { it.id == first.id })
        // The story screen drops the deleted page without being reopened.
        waitFor("one page left") { story.requireView().findViewById<ViewPager2>(R.id.storyPager).adapter!!.itemCount == 1 }
    }
}
