/*
 * One Robolectric test of the avatar. A signed-up user grants gallery access and taps the avatar
 * on the profile tab, and the helper answers the picker with a green PNG. The test waits for the
 * server to store an image URL, then for the screen to replace the progress bar with the avatar.
 * Last, it checks that the client holds the same URL as the server.
 */
package com.ralrotia.smartfitness.ui.profile

import android.graphics.Color
import android.view.View
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.ui.profile.ProfileScreens.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Changing the avatar from the profile tab with an image from the gallery. */
@RunWith(RobolectricTestRunner::class)
class AvatarTest {

    @Test
    fun pickedImageBecomesTheAvatar() {
        val (activity, email) = TestApp.signUp()
        ProfileScreens.allowGallery(activity)
        val profile = ProfileScreens.openProfileTab(activity)
        fun visible(id: Int) = profile.requireView().findViewById<View>(id).visibility == View.VISIBLE
        // Before any upload the placeholder is shown.
        assertEquals(true, visible(R.id.avatarPlaceHolderView))

        tap(profile, R.id.avatarContainer)
        ProfileScreens.pickFromGallery(activity, Color.GREEN)
        // The upload has finished once the server's record holds a URL.
        waitFor("the upload") { TestApp.server.db.userByEmail(email)!!.imageUrl != null }
        // The screen waits 5 s before showing the new image
        waitFor("the new avatar", 30_000) { !visible(R.id.avatarProgressBar) && visible(R.id.avatarView) }
        assertEquals(false, visible(R.id.avatarPlaceHolderView))
        // The client's user must carry the URL the server stored.
        assertEquals(TestApp.server.db.userByEmail(email)!!.imageUrl, UserManager.currentUser.imageUrl)
    }
}
