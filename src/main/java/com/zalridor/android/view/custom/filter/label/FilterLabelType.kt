/*
 * A closed set of five filter label kinds, used as keys into FilterLabelProvider's label map.
 */
package com.zalridor.android.view.custom.filter.label

sealed class FilterLabelType {
    object CurrencyLabel : FilterLabelType()
    object TitleLabel : FilterLabelType()
    object PercentLabel : FilterLabelType()
    object FromLabel : FilterLabelType()
    object ToLabel : FilterLabelType()
}
