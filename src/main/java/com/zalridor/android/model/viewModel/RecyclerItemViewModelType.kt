/*
 * Row kinds for a recycler list, each with an integer value.
 */
package com.zalridor.android.model.viewModel

/**
 * Values run from 0 to 11 in declaration order, so each value equals the constant's position.
 */
enum class RecyclerItemViewModelType (val value: Int){

    HistoryItem (0),
    SalesHeader (1),
    SalesItem (2),
    SearchHeader (3),
    SearchItem (4),
    RateThisApp (5),
    SortSpinner (6),
    CategoriesItem (7),
    SpinningProgress (8),
    SearchFooter (9),
    SearchNoResults (10),
    SearchProgressBar (11)
}
