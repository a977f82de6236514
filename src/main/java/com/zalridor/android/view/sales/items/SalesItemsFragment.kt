/*
 * Shows a paged list of sales items for the query parameters passed in its arguments, with
 * SalesPresenter doing the loading. On view creation the parameters go to the presenter, the list
 * is built and a connectivity check starts the first page. Each bound row position goes back to
 * the presenter, which may fetch more pages and answers through the SalesItemsView methods. An
 * empty or failed result clears the list, shows the no-results text and reports the dialog id to
 * the SalesCallbacks listener.
 */
package com.zalridor.android.view.sales.items

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.android.util.ConnectivityChecker
import com.zalridor.android.util.firebase.RemoteConfigManager
import com.zalridor.android.view.base.PresenterFragment
import com.zalridor.android.view.custom.CustomLinearLayoutManager
import com.zalridor.android.view.item.ItemActivity
import com.zalridor.android.view.item.ItemOpenType
import com.zalridor.android.view.item.ItemSource
import com.zalridor.android.view.sales.QueryParameters
import com.zalridor.android.view.sales.SalesCallbacks
import com.zalridor.android.view.sales.list.SalesListAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SalesItemsFragment : PresenterFragment<SalesPresenter>(), SalesItemsView, SalesListAdapter
.Listener {

  private lateinit var itemsAdapter: SalesListAdapter
  private lateinit var itemsLayoutManager: CustomLinearLayoutManager

  private var listener: SalesCallbacks? = null
  // Held here: a WeakHandler keeps its posted runnables only while it is referenced.
  private val handler = com.badoo.mobile.util.WeakHandler()

  companion object FACTORY {
    // Both keys are read back later, the query parameters in onViewCreated and the position in
    // showDialog, so the keys must match there.
    fun newInstance(queryParameters: QueryParameters, position: Int): SalesItemsFragment {
      val result = SalesItemsFragment()
      val args = Bundle()
      args.putInt("fragment_position_arg", position)
      args.putParcelable("query_parameters_arg", queryParameters)
      result.arguments = args
      return result
    }
  }

  override fun onAttach(context: Context) {
    // A parent fragment that implements SalesCallbacks becomes the listener and replaces any set
    // earlier through setListener; otherwise the current listener stays.
    super.onAttach(context)
    (parentFragment as? SalesCallbacks)?.let {
      this.listener = it
    }
  }

  override fun initViews() {
    component.inject(this)
  }

  override fun getLayoutId(): Int = R.layout.fragment_sales_items

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Must run before loadSales, because loadFirstPage does nothing while queryParameters is null.
    presenter.queryParameters = arguments?.getParcelable("query_parameters_arg")

    setupRecyclerView()
    loadSales()
  }

  override fun onResume() {
    super.onResume()
    // onResume follows onViewCreated, so the lateinit adapter exists here; an empty list (nothing
    // loaded yet, or cleared by the empty state) expands the app bar.
    if (itemsAdapter.isEmpty()) {
      listener?.expandAppBar()
    }
  }

  override fun showItems(items: List<SalesItemViewModel>) {
    // The last row is the loading row that showLoadMore added, so it is dropped before the new
    // page is appended; an empty list, as sent on a failed page, only drops that row.
    itemsAdapter.removeLastItem()
    itemsAdapter.addItems(items)
  }

  override fun showPriceRange(categoryId: Long, minPrice: Int, maxPrice: Int) {
    listener?.updatePriceRange(categoryId, minPrice, maxPrice)
  }

  override fun showLoading() {
    hideEmptyState()
    requireView().findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.VISIBLE
  }

  override fun onItemClick(item: SalesItemViewModel) {
    val intent = Intent(view?.context, ItemActivity::class.java).apply {
      // shop and id are written onto the shared LOCAL constant and go into the Intent with it.
      ItemSource.LOCAL.apply {
        shop = item.shop
        id = item.id
      }.putInto(this)
      putExtra(ItemOpenType::class.java.name, ItemOpenType.SALES.ordinal)
    }
    startActivityForResult(intent, 101)
  }

  override fun showResults(items: List<SalesItemViewModel>) {
    with(itemsLayoutManager) {
      // Scrolling is turned back on because showEmptyState turns it off.
      setScrollEnabled(true)
    }
    itemsAdapter.setItems(items)
  }

  override fun showDialog(dialogId: Int) {
    showEmptyState()
    // The stored position tells the listener which fragment raised dialogId; 10000 comes from an
    // empty first page, and 10001 from being offline or from a failed load.
    arguments?.let {
      val position = it.getInt("fragment_position_arg")
      listener?.onDialogAction(position, dialogId)
    }
  }

  private fun showEmptyState() {
    // Posted to the handler, so the clearing and the text change run after the current call
    // returns rather than inside it.
    handler.post {
      itemsAdapter.clear()
      with(itemsLayoutManager) {
        setScrollEnabled(false)
      }

      // Value 2 of this remote setting picks the hot-items text; otherwise the text depends on
      // whether the filter is still default, and no text is set when there is no filter.
      if (RemoteConfigManager.abSalesWithoutCategories == 2) {
        setEmptyText(R.string.hot_items_no_items)
      } else {
        presenter.queryParameters?.filter?.let { filter ->
          setEmptyText(
            if (filter.isDefault) {
              R.string.sales_no_results_description
            } else {
              R.string.sales_no_results_filter_description
            }
          )
        }
      }

      view?.findViewById<ImageView>(R.id.salesNoResultsImage)?.visibility = View.VISIBLE
      view?.findViewById<TextView>(R.id.salesNoResultsText)?.visibility = View.VISIBLE
    }
  }

  override fun showLoadMore() {
    itemsAdapter.addLoadingItem()
  }

  override fun hideLoading() {
    view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
    requireView().findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
  }

  override fun onPositionBind(position: Int) {
    presenter.onScrolled(position)
  }

  fun refresh() {
    // Returns when the fragment is not attached, since loading works through the presenter and the
    // view.
    if (!isAdded) {
      return
    }
    loadSales()
  }

  private fun hideEmptyState() {
    requireView().findViewById<ImageView>(R.id.salesNoResultsImage)!!.visibility = View.GONE
    requireView().findViewById<TextView>(R.id.salesNoResultsText)!!.visibility = View.GONE
  }

  private fun setupRecyclerView() {
    itemsAdapter = SalesListAdapter(this)
    itemsLayoutManager = CustomLinearLayoutManager(requireContext())
    requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
      layoutManager = itemsLayoutManager
      adapter = itemsAdapter
    }
  }

  private fun setEmptyText(stringRes: Int) {
    view?.findViewById<TextView>(R.id.salesNoResultsText)?.apply {
      // The category name fills the string's format argument; it is null when there are no query
      // parameters or no category.
      val sequence = presenter.queryParameters?.category?.name
      text = this@SalesItemsFragment.resources.getString(stringRes, sequence)
    }
  }

  @SuppressLint("CheckResult")
  private fun loadSales() {
    view?.findViewById<RecyclerView>(R.id.recyclerView)?.let {
      it.visibility = View.GONE
    }
    // Being offline raises dialog 10001, the same id a failed load uses; errors from this stream
    // are only logged.
    ConnectivityChecker
        .observe()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ isOnline ->
          if (isOnline) {
            presenter.loadFirstPage()
          } else {
            showDialog(10001)
          }
        }, Timber::e)
  }

  fun setListener(listener: SalesCallbacks) {
    this.listener = listener
  }
}
