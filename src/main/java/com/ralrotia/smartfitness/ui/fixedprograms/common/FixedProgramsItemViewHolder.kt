/*
 * Binds one LightFixedProgram to a list row: name, remotely loaded image with a progress spinner,
 * level rating, premium badge and favourite icon. The two click listeners are replaced on every
 * bind, so each captures the program currently shown. onRecycled must be called when the row is
 * recycled so Glide stops loading into a view that now belongs to another program.
 */
package com.ralrotia.smartfitness.ui.fixedprograms.common

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setImageWithCallback
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.program.LightFixedProgram
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.layout_fixed_program_list_item.view.*

class FixedProgramsItemViewHolder(
    itemView: View,
    private val onItemClick: (LightFixedProgram) -> Unit,
    private val onFavoriteClicked: (LightFixedProgram, Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    fun bind(lightFixedProgram: LightFixedProgram) {
        itemView.programName.text = lightFixedProgram.name
        // The spinner is shown at the start of each bind, and the callback below hides it and
        // reveals the cover.
        itemView.progressBar.makeVisible()
        itemView.programImage.setImageWithCallback(lightFixedProgram.imageUrl) {
            itemView.progressBar.makeGone()
            itemView.imageCover.makeVisible()
        }
        itemView.level.rating = lightFixedProgram.programLevel
        // The badge shows only for a premium program while IabHelper.isNotPurchased() returns
        // true. For example, a premium program after purchase has no badge.
        itemView.premiumIcon.makeVisibleOrGone(lightFixedProgram.isPremium && IabHelper.isNotPurchased())
        itemView.favoriteStateView.setImageResource(
            if (lightFixedProgram.favourite) R.drawable.favorite_blue_filled
            else R.drawable.favorite_blue_empty
        )
        itemView.favoriteStateView.setOnSingleClickListener {
            // The position is read when the click happens, not at bind time, so it tracks moves.
            // It is RecyclerView.NO_POSITION (-1) if the holder is no longer attached to the
            // adapter.
            onFavoriteClicked(lightFixedProgram, absoluteAdapterPosition)
        }
        itemView.setOnSingleClickListener {
            onItemClick(lightFixedProgram)
        }
    }

    fun onRecycled() {
        // Clearing the Glide request cancels any pending load, so a late image cannot land in the
        // reused view.
        Glide.with(itemView).clear(itemView.findViewById<ImageView>(R.id.programImage))
    }
}
