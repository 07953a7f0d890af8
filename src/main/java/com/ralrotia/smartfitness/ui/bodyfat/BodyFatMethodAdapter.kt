/*
 * Shows each BodyFatMethod value as a row in a RecyclerView, in enum declaration order, and passes
 * the tapped value to onSelect. Every holder gets the same callback when it is created, and
 * binding only supplies the method for its position.
 */
package com.ralrotia.smartfitness.ui.bodyfat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.bodyfat.BodyFatMethod

/**
 * Korzysta ze stałej listy [BodyFatMethod.values()].
 * @param onSelect callback wywoływany z wybranym [BodyFatMethod]
 */
class BodyFatMethodAdapter(
    private val onSelect: (BodyFatMethod) -> Unit
) : RecyclerView.Adapter<BodyFatMethodViewHolder>() {

    /**
     * Read once at construction and never changed, so position n is always the method at index n
     * of values() and no change notifications are needed.
     */
    private val methods: Array<BodyFatMethod> = BodyFatMethod.values()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BodyFatMethodViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_body_fat_method, parent, false)
        return BodyFatMethodViewHolder(view, onSelect)
    }

    override fun onBindViewHolder(holder: BodyFatMethodViewHolder, position: Int) {
        holder.bind(methods[position])
    }

    override fun getItemCount(): Int = methods.size
}
