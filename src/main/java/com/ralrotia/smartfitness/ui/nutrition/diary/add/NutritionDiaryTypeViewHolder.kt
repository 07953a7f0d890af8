/*
 * Shows one DiaryRecordType in a list row and reports clicks on that row through onSelect.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecordType

class NutritionDiaryTypeViewHolder(itemView: View, private val onSelect: (DiaryRecordType) -> Unit) :
    RecyclerView.ViewHolder(itemView){

    fun bind(type : DiaryRecordType){
        // The icon and the name both come from resource ids held by the type, and the name is
        // resolved through the row's context.
        itemView.findViewById<ImageView>(R.id.iconView).setImageResource(type.icon)
        itemView.findViewById<TextView>(R.id.nameView).text = itemView.context.getString(type.displayName)
        // The listener is set again on every bind, so a reused row reports the type it was last
        // bound to.
        itemView.setOnSingleClickListener { onSelect(type) }
    }
}
