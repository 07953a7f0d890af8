/*
 * Wraps a nullable list of weight notification strings so it can pass through an Android Parcel,
 * with CREATOR rebuilding instances through the Parcel constructor.
 */
package com.ralrotia.smartfitness.network.request.weight.notifications

import android.os.Parcel
import android.os.Parcelable

data class
CreateNotificationRequest(
     var weightNotifications: ArrayList<String>? = ArrayList()
): Parcelable{
      // createStringArrayList reads what writeStringList wrote, so a null list comes back as null
      // rather than the default empty list.
      constructor(
              parcel: Parcel
      ): this(
              weightNotifications = parcel.createStringArrayList()
      )

      override fun describeContents() = 0

      override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                  writeStringList(weightNotifications)
            }
      }

      companion object CREATOR : Parcelable.Creator<CreateNotificationRequest> {
            override fun createFromParcel(parcel: Parcel) = CreateNotificationRequest(parcel)
            override fun newArray(size: Int): Array<CreateNotificationRequest?> = arrayOfNulls(size)
      }
}
