/*
 * Fills one classification row with its name and fat-percentage text and marks the active entry
 * with a stroked background and bold type.
 */
package com.ralrotia.smartfitness.ui.bodyfat.recorddetails

import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.bodyfat.BodyFatClassification

class ClassificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(classification: BodyFatClassification) {
        itemView.findViewById<TextView>(R.id.classificationName).text =
            classification.classification
        itemView.findViewById<TextView>(R.id.classificationValue).text =
            classification.fatPercentage
        // Both branches set the background and both typefaces because rows are recycled: a holder
        // last bound to an active classification would otherwise keep its border and bold text
        // when it is reused for an inactive one.
        if (classification.isActive) {
            itemView.findViewById<FrameLayout>(R.id.classificationContainer)
                .setBackgroundResource(R.drawable.classification_row_stroke_bg)
            itemView.findViewById<TextView>(R.id.classificationName).typeface = Typeface.DEFAULT_BOLD
            itemView.findViewById<TextView>(R.id.classificationValue).typeface =
                Typeface.DEFAULT_BOLD
        } else {
            // Setting the background to null removes the stroke drawable entirely rather than
            // replacing it with another.
            itemView.findViewById<FrameLayout>(R.id.classificationContainer).background = null
            itemView.findViewById<TextView>(R.id.classificationName).typeface = Typeface.DEFAULT
            itemView.findViewById<TextView>(R.id.classificationValue).typeface = Typeface.DEFAULT
        }
    }
}
