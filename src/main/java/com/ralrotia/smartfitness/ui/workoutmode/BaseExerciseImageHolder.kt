/*
 * Base RecyclerView holder that plays each registered ImageView's exercise images as a looping
 * slideshow, one frame per second. Subclasses call show() for each image view. show() stores the
 * view in viewImages with its URL list and index 0, then downloads the URLs one after another.
 * When a chain of downloads ends, startAnimation() runs a Timer that moves every stored view to
 * its next frame and posts setImage to the UI thread. bind() clears the map so recycled rows drop
 * their old views, and the attach listener stops the timer on detach and restarts it on reattach.
 */
package com.ralrotia.smartfitness.ui.workoutmode

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.extensions.setImage
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.helper.MediaHelper
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import com.ralrotia.smartfitness.network.ApiManager
import java.util.Timer
import java.util.TimerTask

abstract class BaseExerciseImageHolder(itemView: View, val onExerciseClick: (Exercise) -> Unit) : RecyclerView.ViewHolder(itemView) {

    companion object {
        /**
         * Delay between frames in milliseconds, used as the Timer period.
         */
        private const val animationPeriod = 1000L
    }

    private var animationTimer: Timer? = null
    /**
     * Maps each image view to its URL list and the index of the next frame to show. The timer
     * thread rewrites this map, so every access to it is wrapped in synchronized.
     */
    private val viewImages: MutableMap<ImageView, Pair<List<String>, Int>> = mutableMapOf()
    private var resumeOnAttach = false

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (resumeOnAttach) startAnimation()
                resumeOnAttach = false
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Remember whether a timer was running so that the next attach can start the
                // animation again.
                resumeOnAttach = animationTimer != null
                animationTimer?.cancel()
                animationTimer = null
            }
        })
    }

    open fun bind(exercise: WorkoutExercise) {
        animationTimer?.cancel()
        // Entries are cleared before subclasses call show(), so only the views of the current item
        // are animated.
        synchronized(viewImages) { viewImages.clear() }
    }

    // Downloads the images one after another and starts the animation once all are loaded
    private fun loadExerciseImages(imageView: ImageView, index: Int = 0) {
        // If the view's entry was removed by a later bind(), the download chain stops here.
        val (images, _) = viewImages[imageView] ?: return

        // Passing the last index means every URL has been requested. An empty list reaches this at
        // once and starts the animation right away.
        if (index > images.lastIndex) {
            startAnimation()
            return
        }

        MediaHelper.downloadImage(url = images[index], completionListener = object : ApiManager.ResultCompletionListener<Bitmap> {
                override fun onCompleted(result: Bitmap?, error: String?) {
                    // The next download starts whether this one succeeded or failed, so one bad
                    // URL does not stall the chain.
                    loadExerciseImages(imageView, index + 1)
                }
            }
        )
    }

    private fun startAnimation() {
        if (viewImages.isEmpty()) return

        // Each view's finished chain calls this again, so any existing timer is cancelled first
        // and a single timer drives every view.
        animationTimer?.cancel()
        animationTimer = Timer()

        val timerTask = object : TimerTask() {
            override fun run() {
                synchronized(viewImages) {
                    viewImages.forEach { entry ->
                        val (imageView, data) = entry
                        val (images, index) = data

                        // A view with no URLs is skipped but still stays in the map.
                        if (index in images.indices) {
                             imageView.post { imageView.setImage(images[index]) }
                        }

                        // Wraps around at the end. With 3 images the index goes 0, 1, 2, 0, and so
                        // on.
                        val newIndex = if (index < images.lastIndex) index + 1 else 0

                        viewImages[imageView] = Pair(images, newIndex)
                    }
                }
            }
        }

        // Initial delay 0 shows the first frame at once, then every animationPeriod ms.
        animationTimer?.schedule(timerTask, 0, animationPeriod)
    }

    protected fun show(imageView: ImageView, exercise: Exercise) {
        // Putting a view that is already in the map replaces its entry, so its frame index
        // restarts at 0.
        synchronized(viewImages) { viewImages[imageView] = Pair(exercise.exerciseImages.map { it.url }, 0) }
        imageView.setOnSingleClickListener { onExerciseClick(exercise) }
        loadExerciseImages(imageView)
    }
}
