/*
 * One Robolectric test of adding a progress story from Instagram. The profile's story dialog opens
 * the Instagram sign-in dialog, and the test finishes the sign-in itself by following the
 * authorize URL to its redirect. The photos screen that follows lists the server's media. Tapping
 * the first photo returns to the main screen, and the test waits for the server to hold one story
 * for the user.
 */
package com.ralrotia.smartfitness.ui.profile

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.ui.profile.ProfileScreens.dialog
import com.ralrotia.smartfitness.ui.profile.ProfileScreens.tap
import com.ralrotia.smartfitness.TestApp.tapInDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.instagram
import stubserver.stories
import java.net.HttpURLConnection
import java.net.URL

/** A progress story picked from the Instagram media list, after signing in to Instagram. */
@RunWith(RobolectricTestRunner::class)
class InstagramStoryTest {

    @Test
    fun photoPickedFromInstagramBecomesAStory() {
        val (activity, email) = TestApp.signUp()
        val profile = ProfileScreens.openProfileTab(activity)
        tap(profile, R.id.addProgressBtn)
        tapInDialog(dialog(profile, "MyProfileFragment.ProgressStoryDialog"), R.id.instagramBtn)

        // The sign-in page cannot run here: the stand-in's authorize route answers what the
        // web view would have loaded, and its redirect is handed to the web view's client.
        val webView = dialog(profile, "MainFragment.InstagramAuthenticationDialog").dialog!!.findViewById<WebView>(R.id.webView)
        // Opens the URL the web view was last asked to load.
        val authorize = URL(shadowOf(webView).lastLoadedUrl).openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302 and its Location header can be read.
        authorize.instanceFollowRedirects = false
        assertEquals(302, authorize.responseCode)
        // The app's client must act on the redirect URL; the test expects that step to lead to the
        // photos screen.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, authorize.getHeaderField("Location"))
        TestApp.idle()

        val photos = ProfileScreens.screen(activity, R.id.instagramPhotosFragment).requireView().findViewById<RecyclerView>(R.id.photosRecyclerView)
        val media = TestApp.server.db.instagram.media
        // Waits until the adapter holds every media item from the server and the first row has
        // been bound.
        waitFor("the media list") { photos.adapter!!.itemCount == media.size && photos.findViewHolderForAdapterPosition(0) != null }
        // Clicks the first bound row's item view.
        photos.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        waitForDestination(activity, R.id.mainFragment)
        val stories = TestApp.server.db.userByEmail(email)!!.stories
        // The upload finishes after the navigation, so the story count is polled.
        waitFor("the story's upload") { stories.size == 1 }
    }
}
