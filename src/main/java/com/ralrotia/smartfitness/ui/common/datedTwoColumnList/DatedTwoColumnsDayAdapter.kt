/*
 * Shows dated items in a RecyclerView, each row with a title, a date, an image and a pop-up of
 * actions. The adapter's models list feeds every bound row, and update swaps in a new list. Each
 * ViewHolder keeps the item it last bound, so listeners set once in init act on that row's current
 * item. The edit, share and close actions hide the pop-up.
 */
package com.ralrotia.smartfitness.ui.common.datedTwoColumnList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setImage
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.toLongString
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import kotlinx.android.synthetic.main.item_dated_two_column_day.view.*

class DatedTwoColumnsDayAdapter(
    val onSelect: (item: DatedTwoColumnItem) -> Unit,
    var onEdit: (item: DatedTwoColumnItem) -> Unit,
    val onShare: (item: DatedTwoColumnItem) -> Unit,
    val onDelete: (item: DatedTwoColumnItem) -> Unit,
) : CustomRecyclerViewAdapter<DatedTwoColumnItem, RecyclerView.ViewHolder>() {

    fun update(items: List<DatedTwoColumnItem>) {
        models = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dated_two_column_day, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int = models.size

    // Only holders of the inner ViewHolder type are bound; any other holder is left as it is.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.bind(models[position])
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Assigned by bind before any listener reads it; reading it before the first bind would
         * throw.
         */
        lateinit var item: DatedTwoColumnItem

        /**
         * Listeners are attached once per holder rather than on each bind, so recycling does not
         * stack them, and they read item only when clicked.
         */
        init {
            with(itemView) {
                itemImageView.setOnSingleClickListener {
                    onSelect(item)
                }
                moreBtn.setOnSingleClickListener {
                    popUpView.makeVisible()
                }
                popUpView.setOnSingleClickListener {
                    popUpView.makeGone()
                }
                editBtn.setOnSingleClickListener {
                    onEdit(item)
                    popUpView.makeGone()
                }
                shareBtn.setOnSingleClickListener {
                    onShare(item)
                    popUpView.makeGone()
                }
                // Unlike edit and share, this action leaves the pop-up visible.
                deleteBtn.setOnSingleClickListener {
                    onDelete(item)
                }
                closePopUpBtn.setOnSingleClickListener {
                    popUpView.makeGone()
                }
            }
        }

        fun bind(item: DatedTwoColumnItem) {
            this.item = item
            update()
        }

        private fun update() = with(itemView) {
            itemTitleView.text = item.defaultName
            dateView.text = item.builtAt.toLongString()
            itemImageView.setImage(item.imageUrl)
            // Shown only while IabHelper reports no purchase; this is checked again on every bind.
            premiumBtn.makeVisibleOrGone(IabHelper.isNotPurchased())
        }
    }

}
