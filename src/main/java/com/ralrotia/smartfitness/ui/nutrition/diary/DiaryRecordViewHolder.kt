/*
 * Renders one diary record row and turns taps on its image and options button into the constructor
 * callbacks. bind fills the text, icon and time fields from the record. It then installs fresh
 * listeners whose closures capture that record, so a recycled holder reports the record it last
 * bound. When showOptions is true, the options button opens a popup built by openOptions, whose
 * edit and delete entries invoke onEdit or onDelete and then dismiss the popup. A null callback
 * makes its action do nothing.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.makeVisibleOrGone
import com.ralrotia.smartfitness.extensions.setOnSingleClickListener
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.ui.common.view.NetworkImageView
import java.text.SimpleDateFormat

class DiaryRecordViewHolder(
    itemView: View,
    private val showOptions: Boolean = true,
    private val onEdit: ((DiaryRecord) -> Unit)? = null,
    private val onDelete: ((DiaryRecord) -> Unit)? = null,
    private val onImageClicked: ((DiaryRecord) -> Unit)? = null
) : RecyclerView.ViewHolder(itemView) {

    fun bind(record: DiaryRecord) = with(itemView) {
        findViewById<TextView>(R.id.title).text = record.description
        findViewById<ImageView>(R.id.typeIcon).setImageResource(record.type.icon)
        findViewById<TextView>(R.id.typeValue).text = context.getString(record.type.displayName)
        // Formats only the clock time in 24-hour form with the app locale, for example 14:05; a
        // new formatter is built on every bind.
        findViewById<TextView>(R.id.timeValue).text =
            SimpleDateFormat("HH:mm", LocaleManager.locale()).format(record.time)
        findViewById<TextView>(R.id.caloriesValue).text = record.calories.toString()

        findViewById<NetworkImageView>(R.id.image).setImageUrl(record.imageUrl)
        // Taps are ignored until NetworkImageView reports the image as loaded, so onImageClicked
        // does not fire for an image that is still loading.
        findViewById<NetworkImageView>(R.id.image).setOnClickListener {
            if (findViewById<NetworkImageView>(R.id.image).isImageLoaded)
                onImageClicked?.invoke(record)
        }
        if (showOptions) {
            findViewById<ImageView>(R.id.optionsBtn).setOnSingleClickListener {
                // Anchor the popup just below the options button
                val location = IntArray(2)
                findViewById<ImageView>(R.id.optionsBtn).getLocationOnScreen(location)
                // The popup's x is the button's left edge, and its y is the button's bottom edge
                // minus its bottom padding: a button at screen y 500 with height 48 and
                // paddingBottom 12 gives y 536.
                openOptions(
                    record, location[0],
                    location[1] + findViewById<ImageView>(R.id.optionsBtn).height - findViewById<ImageView>(
                        R.id.optionsBtn
                    ).paddingBottom
                )
            }
        }
        findViewById<ImageView>(R.id.optionsBtn).makeVisibleOrGone(showOptions)
    }

    private fun openOptions(record: DiaryRecord, x: Int, y: Int) {
        val popup = PopupWindow(itemView.context)
        val view = LayoutInflater.from(itemView.context)
            .inflate(R.layout.nutrition_diary_record_actions, null)
        with(popup) {
            contentView = view
            width = LinearLayout.LayoutParams.WRAP_CONTENT
            height = LinearLayout.LayoutParams.WRAP_CONTENT
            // Focusable so the popup takes input focus while it is open.
            isFocusable = true
            contentView.findViewById<LinearLayout>(R.id.editBtn).setOnSingleClickListener {
                onEdit?.invoke(record)
                popup.dismiss()
            }
            contentView.findViewById<LinearLayout>(R.id.deleteBtn).setOnSingleClickListener {
                onDelete?.invoke(record)
                popup.dismiss()
            }
            // Clears the window background so only the inflated layout's own drawing shows.
            setBackgroundDrawable(null)
            showAtLocation(contentView, Gravity.NO_GRAVITY, x, y)
        }
    }
}
