/*
 * Fills one share row from a ShareUserModel: the name, an avatar or a placeholder, and a send
 * button whose look follows the share state. Tapping send passes the row's position and the bound
 * model back to the adapter's callback.
 */
package com.ralrotia.smartfitness.ui.common.share

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.extensions.disable
import com.ralrotia.smartfitness.extensions.enable
import com.ralrotia.smartfitness.extensions.makeGone
import com.ralrotia.smartfitness.extensions.makeInvisible
import com.ralrotia.smartfitness.extensions.makeVisible
import com.ralrotia.smartfitness.extensions.setImage
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import kotlinx.android.synthetic.main.program_sharing_user_list_item_view.view.*

class ShareUserViewHolder(
    view: View,
    private val onSend: (index: Int, userModel: ShareUserModel) -> Unit
) :
    RecyclerView.ViewHolder(view) {

    fun bind(model: ShareUserModel) {
        with(itemView) {
            nameView.text = model.user.username
            // With an empty URL no image is loaded, and the placeholder takes the avatar's place.
            if (model.user.imageUrl.isEmpty()) {
                avatarPlaceHolderView.makeVisible()
                avatarContainer.makeInvisible()
            } else {
                avatarPlaceHolderView.makeInvisible()
                avatarContainer.makeVisible()
                userAvatarView.setImage(model.user.imageUrl)
            }
            // DISABLED keeps the button visible but disabled. SENT hides the button and shows the
            // sent marker instead.
            when (model.state) {
                ShareState.ENABLED -> {
                    sentView.makeGone()
                    sendBtn.makeVisible()
                    sendBtn.enable()
                }
                ShareState.DISABLED -> {
                    sentView.makeGone()
                    sendBtn.makeVisible()
                    sendBtn.disable()
                }
                ShareState.SENT -> {
                    sentView.makeVisible()
                    sendBtn.makeGone()
                }
                else -> {
                    //Nothing
                }
            }

            // The listener is replaced on every bind, so a recycled row never sends a model it
            // showed earlier. The position is read when the button is tapped, not when the row is
            // bound.
            sendBtn.setOnSingleClickListener {
                onSend(bindingAdapterPosition, model)
            }
        }
    }
}
