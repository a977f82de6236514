/*
 * Holds the query state for one sales category page: its category, sort order, optional filter and
 * paging token. It can be written to and rebuilt from an Android Parcel, with the sort stored as
 * its integer code and rebuilt through SortType.fromCode.
 */
package com.zalridor.android.view.sales

import android.os.Parcel
import android.os.Parcelable
import com.zalridor.android.model.Filter
import com.zalridor.android.model.viewModel.CategoryViewModel
import com.zalridor.android.view.sales.category.SortType

data class QueryParameters(
    val category: CategoryViewModel?,
    var sort: SortType,
    val filter: Filter? = null,
    var nextPageToken: String? = null
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order on one
     * side only would load values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(CategoryViewModel::class.java.classLoader),
        SortType.fromCode(parcel.readInt()),
        parcel.readParcelable(Filter::class.java.classLoader),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(category, flags)
        // the sort type is stored by its code
        parcel.writeInt(sort.code)
        parcel.writeParcelable(filter, flags)
        parcel.writeString(nextPageToken)
    }

    /**
     * Zero means the parcelled contents have no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QueryParameters> {
        override fun createFromParcel(parcel: Parcel): QueryParameters {
            return QueryParameters(parcel)
        }

        /**
         * The array is filled by the Parcelable framework after creation, so it starts as all
         * nulls.
         */
        override fun newArray(size: Int): Array<QueryParameters?> {
            return arrayOfNulls(size)
        }
    }
}
