/*
 * Builds one fixed map from each FilterLabelType to its label text when the object is created, and
 * getLabel reads from it, so the currency symbol stays as it was at construction.
 */
package com.zalridor.android.view.custom.filter.label

import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.util.resources.ResourceStringProvider

class FilterLabelProvider : ResourceStringProvider() {

    private val labels: Map<FilterLabelType, String>

    init {
        val userRepository = App.app.appComponent.currencyInfo
        val currency = userRepository.currency
        // Currency and percent texts start with a space and from/to texts end with one, so each
        // can sit right next to a number.
        labels = mapOf(
                FilterLabelType.CurrencyLabel to " "+currency.shortSymbol,
                FilterLabelType.TitleLabel to getString(R.string.filter),
                FilterLabelType.PercentLabel to " %",
                FilterLabelType.FromLabel to getString(R.string.filter_from)+ " ",
                FilterLabelType.ToLabel to getString(R.string.filter_to)+ " "
        )
    }

    /**
     * Each of the five current subtypes has an entry; a type without one throws
     * IllegalArgumentException.
     */
    fun getLabel(type: FilterLabelType): String =
            labels[type] ?: throw IllegalArgumentException("UnKnow resource type ${type::class.java.name}")
}
