/*
 * Shows one row per ExerciseCategory value, highlights the row equal to selectedCategory, and lets
 * a tap change that selection. update() rebuilds the whole models list from
 * ExerciseCategory.values() when the adapter is attached and again after each tap. The view
 * holder's click handler writes the adapter's selectedCategory, rebuilds the models, then reports
 * the new category through onSelect. Each holder keeps the model and category from its last bind
 * and draws the title, icon and background from them.
 */
package com.ralrotia.smartfitness.ui.exerciseLibrary.selected_exercise_library

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.model.resistance.exercise.ExerciseCategory
import com.ralrotia.smartfitness.ui.common.base.CustomRecyclerViewAdapter
import com.ralrotia.smartfitness.ui.models.resistance.ExerciseCategoryModel

class ExerciseCategoryListAdapter(
    var selectedCategory: ExerciseCategory,
    val onSelect: (ExerciseCategory) -> Unit,
) : CustomRecyclerViewAdapter<ExerciseCategoryModel, RecyclerView.ViewHolder>() {

    fun update() {
        // For example, with selectedCategory MACHINES there is one model per enum constant, and
        // only the MACHINES entry has isSelected true.
        models = ExerciseCategory.values().map { ExerciseCategoryModel(it, it == selectedCategory) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Models are filled only here and on clicks, so the list has no rows until the adapter is
        // attached.
        update()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.exercise_category_list_item, parent, false)
        return ExerciseCategoryViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return models.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ExerciseCategoryViewHolder is created by this adapter, so any other holder type is
        // left unbound.
        when (holder) {
            is ExerciseCategoryViewHolder -> holder.bind(models[position])
        }
    }

    inner class ExerciseCategoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            // The listener is set once per holder but reads category at click time, so it always
            // acts on the most recent bind.
            itemView.setOnSingleClickListener {
                selectedCategory = category
                // This is qualified to call the adapter's update and rebuild every row's selection
                // state, not the holder's private update that redraws one row.
                this@ExerciseCategoryListAdapter.update()
                // The callback fires after the models are rebuilt, so the strip already shows the
                // new selection.
                onSelect(selectedCategory)
            }
        }

        private lateinit var model: ExerciseCategoryModel
        lateinit var category: ExerciseCategory

        fun bind(model: ExerciseCategoryModel) {
            this.model = model
            this.category = model.exerciseCategory
            update()
        }

        private fun update() {
            itemView.findViewById<TextView>(R.id.topBarTitleView).text =
                category.title(itemView.context)
            itemView.findViewById<ImageView>(R.id.favoriteIconView)
                .setImageResource(category.iconResource())

            // The background follows model.isSelected, so a row changes its look only when it is
            // rebound with a fresh model.
            if (model.isSelected) itemView.findViewById<CardView>(R.id.container).background =
                itemView.context.getDrawable(R.drawable.blue_thin_stroke_background)
            else itemView.findViewById<CardView>(R.id.container).background =
                itemView.context.getDrawable(R.drawable.muscle_type_image_background)
        }
    }


}
