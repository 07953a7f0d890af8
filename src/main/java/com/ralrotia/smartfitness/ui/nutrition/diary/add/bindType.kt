/*
 * Shows the record type's icon and display name in the type fields.
 */
package com.ralrotia.smartfitness.ui.nutrition.diary.add

import android.widget.ImageView
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecordType

suspend fun NutritionDiaryAddRecordFragment.bindType(type: DiaryRecordType) {
    view!!.findViewById<ImageView>(R.id.typeValueIcon).apply {
        setImageResource(type.icon)
    }

    view!!.findViewById<TextView>(R.id.typeValue).apply {
        // displayName is a string resource ID; requireContext resolves it and throws if the
        // fragment is detached.
        text = this@bindType.requireContext().getString(type.displayName)
    }
}
