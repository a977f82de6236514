/*
 * Maps the count and clear calls onto the local repository's history count and item clearing, with
 * nothing in between.
 */
package com.zalridor.android.view.cleardata.interactor

import com.zalridor.android.data.store.LocalDataRepository

class ClearDataInteractor(
        private val localDataSource: LocalDataRepository
) {

    fun getItemCount() : Int{
        return localDataSource.getHistoryCount()
    }

    fun clearData() {
        localDataSource.clearItems()
    }


}
