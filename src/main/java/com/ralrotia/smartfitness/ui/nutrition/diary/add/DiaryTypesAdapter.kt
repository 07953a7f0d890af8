/*
 * Lists every DiaryRecordType as a selectable row. The selected type is marked by setting
 * isSelected on the row's view.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecordType

class DiaryTypesAdapter(private val onSelect: (DiaryRecordType) -> Unit) : RecyclerView.Adapter<NutritionDiaryTypeViewHolder>() {
    /**
     * The order of the enum constants sets the row order, and the number of constants sets the
     * item count.
     */
    private val types = DiaryRecordType.values()

    /**
     * Null until setSelected is called, so at first no row is marked.
     */
    private var selected: DiaryRecordType? = null

    fun setSelected(type: DiaryRecordType) {
        selected = type
        // The whole list is redrawn so the old row loses its mark and the new row gains it.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NutritionDiaryTypeViewHolder {
        return NutritionDiaryTypeViewHolder(
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_nutrition_diary_type, parent, false),
            onSelect = onSelect
        );
    }

    override fun onBindViewHolder(holder: NutritionDiaryTypeViewHolder, position: Int) {
        holder.bind(types[position])
        // Set on every bind so a recycled view does not keep an old selected state.
        holder.itemView.isSelected = types[position] == selected
    }

    override fun getItemCount(): Int = types.size
}
