/*
 * Shows a list of DiaryRecord rows in a RecyclerView through ListAdapter. DiaryRecordDiffCallback
 * decides which rows changed. Every row gets a DiaryRecordViewHolder, which receives the options
 * flag and the nullable edit, delete and image callbacks.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord

class NutritionDiaryRecordsAdapter(
    private val showOptions: Boolean = false,
    private val onEdit: ((DiaryRecord) -> Unit)? = null,
    private val onDelete: ((DiaryRecord) -> Unit)? = null,
    private val onImageClicked: ((DiaryRecord) -> Unit)? = null
) : ListAdapter<DiaryRecord, DiaryRecordViewHolder>(DiaryRecordDiffCallback) {

    /**
     * Every position returns the layout resource id, so there is one view type, and
     * onCreateViewHolder inflates that id directly.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_nutrition_diary_record

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DiaryRecordViewHolder = DiaryRecordViewHolder(
        itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false),
        showOptions = showOptions,
        onEdit = onEdit,
        onDelete = onDelete,
        onImageClicked = onImageClicked
    )

    override fun onBindViewHolder(
        holder: DiaryRecordViewHolder,
        position: Int
    ) {
        // getItem reads from the list last submitted to the adapter.
        holder.bind(getItem(position))
    }
}
