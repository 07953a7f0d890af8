/*
 * Lists the body-fat calculation methods, each with a display string resource and a premium flag,
 * and makes them Parcelable by constant name.
 */
package com.ralrotia.smartfitness.model.bodyfat

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StringRes

import com.ralrotia.smartfitness.R

enum class BodyFatMethod(@StringRes val displayName: Int, val isPremium: Boolean) : Parcelable {

  JACKSON_POLLOCK_3(R.string.body_fat_jackson_pollock_3, false),
  JACKSON_POLLOCK_4(R.string.body_fat_jackson_pollock_4, false),
  JACKSON_POLLOCK_7(R.string.body_fat_jackson_pollock_7, true),
  DURNIN_WOMERSLEY(R.string.body_fat_durnin_womersley, true),
  PARRILLO_9_POINTS(R.string.body_fat_parrillo_9_points, true);

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    // Only the constant name is written, and createFromParcel rebuilds it with valueOf. Renaming a
    // constant breaks parcels holding the old name, and a null string makes the !! throw.
    out.writeString(name)
  }

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<BodyFatMethod> {
      override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
      override fun newArray(size: Int) = arrayOfNulls<BodyFatMethod?>(size)
    }
  }
}
