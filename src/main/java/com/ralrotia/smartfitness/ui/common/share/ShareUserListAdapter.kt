/*
 * Lists users that can be shared with, diffing updates through ShareUserModelDiffCallback and
 * giving every row holder the same send callback.
 */
package com.ralrotia.smartfitness.ui.common.share

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralrotia.smartfitness.R

class ShareUserListAdapter(private val onSend: (index: Int, userModel: ShareUserModel) -> Unit) :
    ListAdapter<ShareUserModel, ShareUserViewHolder>(ShareUserModelDiffCallback) {

    /**
     * The view is inflated without attaching it, because RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareUserViewHolder =
        ShareUserViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.program_sharing_user_list_item_view, parent, false),
            onSend
        )

    /**
     * Each rebind runs the whole bind again, including the click listener.
     */
    override fun onBindViewHolder(holder: ShareUserViewHolder, position: Int) =
        holder.bind(getItem(position))
}
