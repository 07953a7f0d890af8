/*
 * Adapter behind ExerciseDetailFragment's image pager: one page per address, each inflated from
 * exercise_detail_image_item and loaded through setImage, with taps reported to onImageClicked.
 */
package com.ralrotia.smartfitness.ui.exerciseLibrary.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setImage
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener

/**
 * One page per image address of an exercise; a tapped page reports its address.
 */
class ExerciseImagePagerAdapter(
    private val imageUrls: List<String>,
    private val onImageClicked: (String) -> Unit
) : RecyclerView.Adapter<ExerciseImagePagerAdapter.ImageHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder =
        ImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.exercise_detail_image_item, parent, false))

    override fun onBindViewHolder(holder: ImageHolder, position: Int) =
        holder.bind(imageUrls[position])

    /**
     * With an empty list the pager shows no pages.
     */
    override fun getItemCount(): Int = imageUrls.size

    inner class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set on each bind; the listener added in init reads it when tapped, so a reused holder
         * reports the address of the page it shows now.
         */
        private var imageUrl: String = ""

        init {
            itemView.setOnSingleClickListener { onImageClicked(imageUrl) }
        }

        fun bind(imageUrl: String) {
            this.imageUrl = imageUrl
            itemView.findViewById<ImageView>(R.id.image).setImage(imageUrl, R.mipmap.ic_launcher)
        }
    }
}
