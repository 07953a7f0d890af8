/*
 * Fills one method row: it shows or hides the premium marker, sets the localized name and reports
 * taps to onSelect.
 */
package com.ralrotia.smartfitness.ui.bodyfat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.engine.IabHelper
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.bodyfat.BodyFatMethod
import kotlinx.android.synthetic.main.item_body_fat_method.view.*

class BodyFatMethodViewHolder(
    itemView: View,
    private val onSelect: (BodyFatMethod) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    fun bind(type: BodyFatMethod) {
        // ikona premium tylko, gdy użytkownik nie ma premium
        itemView.premiumView.visibility =
            if (type.isPremium && !IabHelper.isPurchased())
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift between premium and free methods.
                View.VISIBLE else View.INVISIBLE

        // nazwa metody
        itemView.nameView.text = itemView.context.getString(type.displayName)

        // kliknięcie wywołuje onSelect z wybraną metodą
        itemView.setOnSingleClickListener {
            onSelect(type)
        }
    }
}
