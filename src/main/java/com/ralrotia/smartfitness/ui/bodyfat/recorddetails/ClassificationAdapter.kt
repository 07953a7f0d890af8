/*
 * Shows a fixed list of body-fat classifications in a RecyclerView, inflating one
 * item_classification row per entry and passing each item to ClassificationViewHolder.bind. The
 * row count equals the list size.
 */
package com.ralrotia.smartfitness.ui.bodyfat.recorddetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.bodyfat.BodyFatClassification

class ClassificationAdapter(private val classifications: List<BodyFatClassification>) :
    RecyclerView.Adapter<ClassificationViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassificationViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the
        // parent's layout params still apply.
        val view = inflater.inflate(R.layout.item_classification, parent, false)
        return ClassificationViewHolder(view)
    }

    override fun onBindViewHolder(holder: ClassificationViewHolder, position: Int) {
        holder.bind(classifications[position])
    }

    override fun getItemCount() = classifications.size
}
