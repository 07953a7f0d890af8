/*
 * Plays each one-shot timer sound on a fresh MediaPlayer created from the App instance.
 */
package com.ralrotia.smartfitness.engine

import android.media.MediaPlayer
import androidx.annotation.RawRes
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App

/**
 * Plays the short timer sounds. Each call builds its own player and releases it when the sound
 * ends, so calls from the timer thread never share a player.
 */
object AudioPlayer {

    fun playExerciseTimerBeep() = play(R.raw.timer_exercise_beep)

    fun playRestTimerBeep() = play(R.raw.timer_rest_beep)

    private fun play(@RawRes soundId: Int) {
        // create returns null when the sound cannot be loaded; then nothing is played.
        MediaPlayer.create(App.instance, soundId)?.apply {
            // Each player releases itself when its sound ends, and nothing else holds it, so
            // overlapping calls do not wait on each other.
            setOnCompletionListener { it.release() }
            start()
        }
    }
}
