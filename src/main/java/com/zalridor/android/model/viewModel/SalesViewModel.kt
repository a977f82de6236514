/*
 * Holds sales items, an optional overall price range, and a lastPage flag that defaults to true.
 */
package com.zalridor.android.model.viewModel

import com.zalridor.android.model.viewModel.recycleItem.SalesItemViewModel

data class SalesViewModel(var items: List<SalesItemViewModel>, var globalMin : Float?, var globalMax : Float?,
var lastPage : Boolean? = true)
