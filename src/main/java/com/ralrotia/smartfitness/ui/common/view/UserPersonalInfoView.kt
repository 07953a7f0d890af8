/*
 * A compound view that inflates a personal-info layout into itself and fills it from a
 * UserPersonalInfo, showing height and weight through formatted string resources, gender as its
 * context title, and age as plain text.
 */
package com.ralrotia.smartfitness.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.model.bodyfat.UserPersonalInfo

class UserPersonalInfoView @JvmOverloads constructor(
   context: Context,
   attrs: AttributeSet? = null,
   defStyleAttrs: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs) {

   init {

      // Passing this as the root attaches the inflated children directly to this FrameLayout,
      // which is where setUserInfo's findViewById calls look.
      inflate(context, R.layout.view_user_personal_info, this)
   }

   fun setUserInfo(userInfo: UserPersonalInfo) {
      findViewById<TextView>(R.id.heightValue).text = context.getString(R.string.user_personal_info_height, userInfo.height)
      findViewById<TextView>(R.id.genderValue).text = userInfo.gender.title(context)
      findViewById<TextView>(R.id.ageValue).text = userInfo.age.toString()
      findViewById<TextView>(R.id.weightValue).text = context.getString(R.string.user_personal_info_weight, userInfo.weight)
   }
}
