/*
 * The test renders in GraphicsMode NATIVE so that drawing the decor view gives real pixels. It
 * waits through TestApp.waitForDestination, which pumps the main looper, before it sizes a bitmap
 * to the window.
 */
package com.ralrotia.smartfitness

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): starts the backend stand-in, starts the app (App, then
 * MainActivity) under Robolectric, and saves what the screen shows after the splash to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = TestApp.launch().get()
        TestApp.waitForDestination(activity, R.id.loginMethodFragment)
        val root = activity.window.decorView
        // The bitmap takes the decor view's measured size, 4 bytes per pixel.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Backend stand-in at ${TestApp.server.baseUrl}; screen saved to target/start-screen.png")
    }
}
