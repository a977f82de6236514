/*
 * Describes one selectable category that can be passed through a Parcel, with its id, related ids,
 * name, optional emoji and selected flag.
 */
package com.zalridor.android.model.viewModel

import android.os.Parcel
import android.os.Parcelable

data class CategoryViewModel(
    var id: Long,
    var ids: List<Long> = emptyList(),
    var name: String,
      var emoji: String? = null,
      var selected: Boolean = false
      ): Parcelable {

      /**
       * Reads fields in exactly the order writeToParcel writes them; a null name becomes an empty
       * string, and any nonzero byte means selected.
       */
      constructor(parcel: Parcel) : this(
       parcel.readLong(),
       parcel.createLongArray()!!.toList(),
       parcel.readString() ?: "",
       parcel.readString(),
       parcel.readByte() != 0.toByte())

    /**
     * The order here must match the Parcel constructor, or fields shift and are misread; selected
     * is written as byte 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLongArray(ids.toLongArray())
        parcel.writeString(name)
        parcel.writeString(emoji)
        parcel.writeByte(if (selected) 1 else 0)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which the Android Parcelable lookup expects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryViewModel> = object : Parcelable.Creator<CategoryViewModel> {
            override fun createFromParcel(parcel: Parcel): CategoryViewModel {
                return CategoryViewModel(parcel)
            }

            override fun newArray(size: Int): Array<CategoryViewModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
