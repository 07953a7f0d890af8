/*
 * Shows the user's progress stories as a list, with each row giving the story's photo and its date
 * in the pattern "d/M/yy". update() swaps in a whole new list and rebinds every row.
 * onBindViewHolder hands each Story to its holder, and the holder keeps it and refreshes its
 * views. A tap reports the row's adapter position through onSelected, not the Story itself, so the
 * caller maps the index back to its own list.
 */
package com.ralrotia.smartfitness.ui.profile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setImage
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.toString
import com.ralrotia.smartfitness.model.user.Story
import kotlinx.android.synthetic.main.progress_story_list_item_view.view.*

class StoryListAdapter(
    val onSelected: (index: Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The list starts empty, so no rows show until update() is called.
    private var progressStories = listOf<Story>()


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var story: Story
        init {
            itemView.setOnSingleClickListener {
                // The position is read when the tap happens rather than at bind time, so it
                // matches the row's current place after the list changes.
                onSelected(absoluteAdapterPosition)
            }
        }

        fun bind(story: Story) {
            this.story = story
            update()
        }

        private fun update() {
            // Setting resource 0 clears the drawable before setImage runs, so a reused row does
            // not keep the photo from the story it showed before.
            itemView.photoView.setImageResource(0)
            itemView.photoView.setImage(story.imageUrl, 0)
            itemView.dateView.text = story.date.toString("d/M/yy")
        }
    }

    override fun getItemCount(): Int {
        return progressStories.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.progress_story_list_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> holder.bind(progressStories[position])
        }
    }


    fun update(stories: List<Story>) {
        // The list reference is stored as given. notifyDataSetChanged then makes the RecyclerView
        // rebind every visible row, because no finer change is reported.
        this.progressStories = stories
        notifyDataSetChanged()

    }
}
