/*
 * Backs a RecyclerView pager with one page per drawable resource id in imageIds. Binding a holder
 * starts a coroutine that loads the drawable and then sets it on the page's image view on the main
 * thread. The job is kept on the holder, so a rebind or a recycle cancels a pending load before
 * the view shows another page.
 */
package com.ralrotia.smartfitness.ui.common.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageViewPagerAdapter(
    context: Context,
    private val imageIds: IntArray
) : RecyclerView.Adapter<ImageViewPagerAdapter.ImageHolder>() {

    private val layoutInflater =
        context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder =
        ImageHolder(layoutInflater.inflate(R.layout.measurements_gallery_item, parent, false))

    /**
     * The position indexes imageIds directly, so it must stay below getItemCount.
     */
    override fun onBindViewHolder(holder: ImageHolder, position: Int) =
        holder.bind(imageIds[position])

    override fun getItemCount(): Int = imageIds.size

    /**
     * Cancelling here keeps a load still running for the old page from setting its drawable after
     * the holder is reused.
     */
    override fun onViewRecycled(holder: ImageHolder) {
        holder.loadJob?.cancel()
        holder.loadJob = null
    }

    inner class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var loadJob: Job? = null

        fun bind(imageId: Int) {
            // Cancelling first matters because two jobs could finish out of order, and the older
            // image would overwrite the newer one.
            loadJob?.cancel()

            // Load the drawable off the main thread, then show it on the main thread
            loadJob = GlobalScope.launch {
                val drawable = itemView.context.getDrawable(imageId)

                withContext(Dispatchers.Main) {
                    itemView.findViewById<ImageView>(R.id.image)
                        .run {
                            setImageDrawable(drawable)
                        }
                }
            }
        }
    }
}
