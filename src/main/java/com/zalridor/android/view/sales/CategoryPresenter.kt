/*
 * Keeps one QueryParameters entry per loaded category, plus an optional selected index into that
 * list, so the selected category's sort and filter can be read and changed. loadCategories fills
 * the list from the interactor, sends both lists to the view and selects the first entry. Until a
 * selection exists, the getters return null and setSortType does nothing.
 */
package com.zalridor.android.view.sales

import com.zalridor.android.model.Filter
import com.zalridor.android.model.viewModel.CategoryViewModel
import com.zalridor.android.view.base.Presenter
import com.zalridor.android.view.sales.category.SortType
import com.zalridor.android.util.rx.LoggingSubscriber
import com.zalridor.android.util.rx.RxPresenter
import timber.log.Timber

class CategoryPresenter(private val interactor: SalesInteractor) : RxPresenter<SalesView>(), Presenter<SalesView> {
    var selectedIndex: Int? = null
    /**
     * Positions match the category list order, which is why lookups by selectedIndex find the
     * matching category's parameters.
     */
    val items: MutableList<QueryParameters> = mutableListOf()

    fun selectCategory(index: Int) {
        selectedIndex = index
    }

    fun loadCategories() {
        subscribeSubscriber(interactor.loadHotCategories(), object : LoggingSubscriber<List<CategoryViewModel>>() {
            override fun onError(throwable: Throwable) {
                Timber.d(throwable)
            }

            override fun onNext(categories: List<CategoryViewModel>) {
                // An empty result leaves the old items and the old selection untouched.
                if (categories.isNotEmpty()) {
                    view?.showCategories(categories)
                    showCategories(categories)
                    // Index 0 is selected only after items has been rebuilt, so the index points
                    // into the new list.
                    categories[0].selected = true
                    selectCategory(0)
                }
            }

        })
    }


    fun getSelectedFilter(): Filter? = selectedIndex?.let { items[it].filter }

    fun getSelectedSortType(): SortType? = selectedIndex?.let { items[it].sort }

    fun setSortType(sortType: SortType) {
        selectedIndex?.let { items[it].sort = sortType }
    }

    private fun showCategories(categories: List<CategoryViewModel>) {
        items.clear()
        categories.forEach {
            // Every category starts with Popular sort and the default sales filter.
            items.add(QueryParameters(it, SortType.Popular, Filter.salesFilter()))
        }
        view?.showQueryParameters(items)
    }

}
