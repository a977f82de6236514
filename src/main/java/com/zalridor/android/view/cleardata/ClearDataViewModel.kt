/*
 * Forwards the item count and the clear request straight to the interactor, adding no state or
 * logic.
 */
package com.zalridor.android.view.cleardata

import androidx.lifecycle.ViewModel
import com.zalridor.android.view.cleardata.interactor.ClearDataInteractor

class ClearDataViewModel(
        private val interactor: ClearDataInteractor
) : ViewModel() {

    fun getItemCount() : Int {
        return interactor.getItemCount()
    }

    fun clearData() {
        interactor.clearData()
    }

}
