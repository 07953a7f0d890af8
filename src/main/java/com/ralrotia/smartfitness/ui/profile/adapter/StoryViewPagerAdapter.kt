/*
 * Shows one story image per page and downloads each bitmap when its page is bound. bind() replaces
 * the whole list and rebinds every page. Each holder shows a progress bar and hides the image
 * until MediaHelper reports back. The callback then reveals the image view and sets the bitmap, or
 * shows an error toast through the activity. A touch released on the image calls onClick.
 */
package com.ralrotia.smartfitness.ui.profile.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.helper.MediaHelper
import com.ralrotia.smartfitness.model.user.Story
import com.ralrotia.smartfitness.network.ApiManager
import kotlinx.android.synthetic.main.fragment_story_list_item.view.*

class StoryViewPagerAdapter(
    val activity: Activity,
    val onClick: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The list is empty until bind() is called, so the pager has no pages at first.
    private var stories = listOf<Story>()

    // The whole list is swapped out at once, so every page is rebound with no per-item diff.
    fun bind(stories: List<Story>) {
        this.stories = stories
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return stories.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.fragment_story_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> holder.bind(stories[position])
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var story: Story

        init {
            // A finger release triggers onClick; every other touch event is passed on as an item click
            itemView.imageView.setOnTouchListener { v, event ->
                if (event?.action != MotionEvent.ACTION_UP) itemView.performClick()
                else onClick()
                // Returning true consumes every touch event on the image, so its default touch
                // handling never runs.
                true
            }
        }

        fun bind(story: Story) {
            this.story = story
            update()
        }

        private fun update() {
            // While the download is in progress, only the progress bar is visible.
            itemView.progressBar.makeVisible()
            itemView.imageView.makeGone()
            // The callback writes to this holder's views; if the holder is rebound before it
            // returns, the late result is ignored.
            val requestedStory = story
            MediaHelper.downloadImage(story.imageUrl, object : ApiManager.ResultCompletionListener<Bitmap> {
                override fun onCompleted(result: Bitmap?, error: String?) {
                    // The check uses reference identity (!==), not equals, so binding two equal
                    // Story objects one after the other still counts as two separate requests.
                    if (requestedStory !== this@ViewHolder.story) return
                    // The progress bar is hidden whether the download succeeded or failed.
                    itemView.progressBar.makeGone()
                    itemView.imageView.makeVisible()
                    // The bitmap is set only when there is a result and no error. In every other
                    // case the error text, which may be null, goes to the toast.
                    if (result != null && error == null)
                        itemView.imageView.setImageBitmap(result)
                    else {
                        Helper.showErrorToast(activity, error)
                    }
                }

            })
        }
    }
}
