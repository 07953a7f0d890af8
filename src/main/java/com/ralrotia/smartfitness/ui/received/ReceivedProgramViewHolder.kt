/*
 * Fills one row of the received list from a SharedContent item: title, formatted date, sender and
 * photo. It also routes the row's delete, accept and reject buttons to callbacks supplied by the
 * adapter. Each callback receives the same typed item that was bound.
 */
package com.ralrotia.smartfitness.ui.received

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setImage
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.extensions.toLongString
import com.ralrotia.smartfitness.model.received.SharedContent
import kotlinx.android.synthetic.main.program_received_list_item.view.*

class ReceivedProgramViewHolder<T : SharedContent>(
    view: View,
    val onAccept: (T) -> Unit,
    val onReject: (T) -> Unit,
    val onDelete: (T) -> Unit,
) : RecyclerView.ViewHolder(view) {

    fun bind(content: T) {
        with(itemView) {
            nameView.text = content.title
            receivedOnView.text = content.date.toLongString()
            senderNameView.text = content.senderName
            // A null or empty URL shows the launcher icon. Either branch sets an image, so a
            // recycled row never keeps the previous item's photo.
            if (content.imageUrl.isNullOrEmpty()) {
                photoView.setImageResource(R.mipmap.ic_launcher)
            } else {
                photoView.setImage(content.imageUrl)
            }
            // Listeners are replaced on every bind, so a recycled holder acts on the item it
            // currently shows.
            deleteBtn.setOnSingleClickListener {
                onDelete(content)
            }
            acceptBtn.setOnSingleClickListener {
                onAccept(content)
            }
            rejectBtn.setOnSingleClickListener {
                onReject(content)
            }
        }
    }
}
