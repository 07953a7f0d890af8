/*
 * Decides which rows show the same user and whether they need redrawing.
 */
package com.ralrotia.smartfitness.ui.common.share

import androidx.recyclerview.widget.DiffUtil

object ShareUserModelDiffCallback : DiffUtil.ItemCallback<ShareUserModel>() {

    override fun areItemsTheSame(oldItem: ShareUserModel, newItem: ShareUserModel): Boolean =
        oldItem.user.id == newItem.user.id


    /**
     * This uses full data class equality, so a state change alone rebinds the row.
     */
    override fun areContentsTheSame(oldItem: ShareUserModel, newItem: ShareUserModel): Boolean =
        oldItem == newItem
}
