/*
 * Loads a cached item by id from the repository and turns the entity into an ItemViewModel with
 * mapItemEntity, inherited from ItemViewModelMapper and built with the preferences.
 */
package com.zalridor.android.view.clipboard

import com.zalridor.android.data.aliexpress.AliexpressRepository
import com.zalridor.android.data.mapper.ItemViewModelMapper
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.model.viewModel.item.ItemViewModel
import io.reactivex.Single

class ClipboardInteractor(sharedPreferenceHelper: AppPreferences, private val aliexpressRepository: AliexpressRepository) : ItemViewModelMapper(sharedPreferenceHelper) {

    fun fetchItem(id: String): Single<ItemViewModel> {
        return aliexpressRepository.loadCachedItem(id).map { mapItemEntity(it) }
    }

}
