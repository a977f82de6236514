/*
 * Shows an item's price history page: a chart of its price points, the average and lowest price,
 * price-change text, shipping cost and a range picker. The item arrives through the fragment
 * arguments or setItem. onViewCreated wires the chart-type toggle and then calls
 * updateChartContent, which switches between a loading, an empty and a filled layout. When chart
 * items exist, setupChart feeds them to CustomGraphView and updatePriceViews fills the texts,
 * while setupPriceSummary works out defaultRangeIndex for the range dialog and selectedRangeType.
 * The fields averagePrice, defaultRangeIndex and selectedIndex carry state between these steps, so
 * setupChart has to run before the price texts are built.
 */
package com.zalridor.android.view.item.pricePage

import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.Currency
import com.zalridor.android.model.CurrencyCode
import com.zalridor.android.model.PriceChange
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.item.PriceChartViewModel
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.view.base.BaseFragment
import com.zalridor.android.view.custom.TypefaceSpan
import com.zalridor.android.view.custom.dialogs.Dialogs
import com.zalridor.android.view.item.pricePage.graphview.CustomGraphView
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max

class PriceHistoryFragment : BaseFragment() {

    companion object {
        /**
         * Stores the item under the key EXTRA_ITEM, which onViewCreated reads back unless setItem
         * has already supplied one.
         */
        fun newInstance(item: ItemViewModel): PriceHistoryFragment {
            return PriceHistoryFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("EXTRA_ITEM", item)
                }
            }
        }

        fun registerGraph(graphView: WeakReference<CustomGraphView>) {
            // The reference is not retained.
        }
    }

    /**
     * Set by setItem or from the arguments in onViewCreated; every chart and text method reads it,
     * so it must be set before updateChartContent runs.
     */
    private lateinit var item: ItemViewModel
    /**
     * Read once when the fragment object is built, so a later currency change is not seen here,
     * whereas setupChart asks currencyInfo again on each call.
     */
    private val userCurrency: Currency =
        App.app.appComponent.currencyInfo.getCurrency()

    /**
     * Replaced from item.chartItems on each updateChartContent; updatePriceChangeText and
     * setupPriceSummary run only from the non-empty branch, so they always see at least one
     * element.
     */
    private lateinit var priceChartViewModels: List<PriceChartViewModel>
    /**
     * Item average converted in setupChart; 0.0 when the item has none, which makes the percent
     * text fall back to 1%.
     */
    private var averagePrice: Double = 0.0
    /**
     * Full range index picked in the dialog; -1 means the user has not picked yet and
     * getSafeRangeIndex is used instead.
     */
    private var selectedIndex = -1
    /**
     * Shortest range, 0 to 3, that holds more than two points; set in setupPriceSummary and used
     * to hide shorter ranges in the dialog.
     */
    private var defaultRangeIndex = 0

    // Time the page has been visible
    var visibleSince = 0L
        private set
    /**
     * Sum of finished visible spans in milliseconds; visibleSince holds the start of the current
     * span, with 0 meaning no span is open.
     */
    var accumulatedVisibleMillis: Long = 0
        private set

    // Loading state
    private var isLoading = true

    @LayoutRes
    override fun getLayoutId() = R.layout.fragment_item_price

    override fun initViews() {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unless setItem already supplied one, the !! throws if the fragment was not created
        // through newInstance, because the argument would be missing.
        if (!::item.isInitialized) item = arguments?.getParcelable<ItemViewModel>("EXTRA_ITEM")!!

        // Set up progress bar color
        requireView().findViewById<ProgressBar>(R.id.priceHistoryProgressBar).indeterminateDrawable
            .setColorFilter(
                getColorValue(R.color.blue_01),
                PorterDuff.Mode.SRC_IN
            )

        setupChartTypeToggle()
        updateChartContent()

        // The listener removes itself on the first global layout, so registerGraph is called once
        // per listener and only after the graph has been laid out.
        requireView().findViewById<CustomGraphView>(R.id.customGraphView)
            ?.viewTreeObserver
            ?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    this@PriceHistoryFragment.view?.findViewById<CustomGraphView>(R.id.customGraphView)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    registerGraph(
                        WeakReference(this@PriceHistoryFragment.view?.findViewById<CustomGraphView>(R.id.customGraphView)))
                }
            })
    }

    /**
     * Takes effect in place of the argument only when called before onViewCreated; a later call
     * just changes the data used by the next updateChartContent.
     */
    fun setItem(item: ItemViewModel) {
        this.item = item
    }

    /**
     * Can be called repeatedly, as from onDataLoaded; it returns early without a view because
     * every step below uses requireView, which would throw.
     */
    fun updateChartContent() {
        if (view == null) return

        // Check if we have data
        if (item.isMainInfoLoaded) {
            // Once main info is loaded the page never goes back to loading, since nothing in this
            // method sets isLoading back to true.
            isLoading = false
        }

        // Show loading state if needed
        if (isLoading) {
            requireView().findViewById<ConstraintLayout>(R.id.priceHistoryLayout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.priceHistoryProgressBarLayout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.priceHistoryLayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.priceHistoryProgressBarLayout).visibility = View.GONE
        }

        priceChartViewModels = item.chartItems

        // With chart items the graph and texts are built; with none the graph is made INVISIBLE
        // rather than GONE, so it keeps its space, and the no-data image and text appear.
        if (priceChartViewModels.isNotEmpty()) {
            // Update loading state based on data availability
            if (item.prices.size > 3) {
                isLoading = false
                requireView().findViewById<ConstraintLayout>(R.id.priceHistoryLayout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.priceHistoryProgressBarLayout).visibility = View.GONE
            }

            setupChart(priceChartViewModels)
            updatePriceViews()
            requireView().findViewById<CustomGraphView>(R.id.customGraphView).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.changeChartTypeButton).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.priceHistoryNotLoadedImage).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.txvNoPriceData).visibility = View.GONE
        } else {
            requireView().findViewById<CustomGraphView>(R.id.customGraphView).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.changeChartTypeButton).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.priceHistoryNotLoadedImage).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txvNoPriceData).visibility = View.VISIBLE
        }
    }

    private fun setupChart(priceChartViewModels: List<PriceChartViewModel>) {
        // The average is converted only when the user's currency is not USD, and always with the
        // AliExpress rate rather than item.shop: with a rate of 0.9, an average of 20.0 becomes
        // 18.0.
        averagePrice = item.priceAverage ?: 0.0

        val userRepo = App.app.appComponent.currencyInfo
        val currency = userRepo.getCurrency()
        if (currency.code != CurrencyCode.USD.code) {
            averagePrice *= currency.getRate(Shop.AliExpress).toDouble()
        }

        requireView().findViewById<CustomGraphView>(R.id.customGraphView).averagePrice = averagePrice.toFloat()
        // On the first pass setupPriceSummary has not yet run, so defaultRangeIndex is still 0
        // here and selectedRangeType yields sixMonths through getSafeRangeIndex.
        requireView().findViewById<CustomGraphView>(R.id.customGraphView)
            .loadData(priceChartViewModels, item.priceChangeDouble, selectedRangeType())

        // The stored chart type and its icon are applied only after the next layout; each
        // setupChart call adds a fresh one-shot listener that removes itself.
        requireView().findViewById<CustomGraphView>(R.id.customGraphView)?.viewTreeObserver
            ?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    this@PriceHistoryFragment.view?.findViewById<CustomGraphView>(R.id.customGraphView)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    this@PriceHistoryFragment.view?.findViewById<CustomGraphView>(R.id.customGraphView)?.setGraphViewType(
                        dataRepository.priceChartViewType
                    )
                    updateChartTypeIcon()
                }
            })
    }

    private fun setupChartTypeToggle() {
        requireView().findViewById<ImageView>(R.id.changeChartTypeButton).setOnClickListener {
            // Cycle chart type: LINE -> BAR -> COMBINED -> LINE
            val newType = when (view?.findViewById<CustomGraphView>(R.id.customGraphView)?.graphViewType) {
                CustomGraphView.ChartType.LINE -> CustomGraphView.ChartType.BAR
                CustomGraphView.ChartType.BAR -> CustomGraphView.ChartType.COMBINED
                else -> CustomGraphView.ChartType.LINE
            }

            // Saving the type lets setupChart restore it after the next data load.
            dataRepository.setPriceChartViewType(newType)
            view?.findViewById<CustomGraphView>(R.id.customGraphView)?.setGraphViewType(newType)
            settingsStore.trackEvent(ScreenType.CHART, ActionType.MODE_CHANGED)

            updateChartTypeIcon()
        }
    }

    private fun updateChartTypeIcon() {
        view?.findViewById<ImageView>(R.id.changeChartTypeButton)?.let { icon ->
            val drawable = when (requireView().findViewById<CustomGraphView>(R.id.customGraphView)?.graphViewType) {
                CustomGraphView.ChartType.BAR -> ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_bar_chart
                )
                CustomGraphView.ChartType.COMBINED -> ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_combined_chart
                )
                else -> ContextCompat.getDrawable(requireContext(), R.drawable.ic_line_chart)
            }
            icon.setImageDrawable(drawable)
        }
    }

    private fun updatePriceViews() {
        updatePriceChangeText()
        updateShippingText()
        setupPriceSummary()
    }

    private fun updateShippingText() {
        // Both null and exactly 0.0 count as free shipping, shown as the free-in text followed by
        // the upper-cased country code.
        if (item.shipping == null || item.shipping == 0.0) {
            val sb = SpannableStringBuilder()
            sb.append(resources.getString(R.string.item_shipping_free_in))
            sb.append(AppUtils.getCountryCode(requireContext()).uppercase(Locale.ENGLISH))
            sb.setSpan(
                TypefaceSpan(
                    "Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_regular)
                ), 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.shippingText)?.text = sb
        } else {
            // Paid shipping reads "+ ", then the price converted with the rate of the item's shop,
            // then " (delivery to XX)"; the !! below is reached only after the null check above.
            val toCountry =
                " (" + resources.getString(R.string.item_delivery_to).lowercase(Locale.ENGLISH) +
                        " " + AppUtils.getCountryCode(requireContext()).uppercase(Locale.ENGLISH) + ")"

            val toCountrySp = SpannableStringBuilder(toCountry)
            toCountrySp.setSpan(
                TypefaceSpan(
                    "Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_regular)
                ), 0, toCountrySp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val plus = SpannableString("+ ")
            plus.setSpan(
                TypefaceSpan(
                    "Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_regular)
                ), 0, plus.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            requireView().findViewById<TextView>(R.id.shippingText)?.text =
                SpannableStringBuilder().append(plus)
                    .append(userCurrency.getSpannableForShipping((item.shipping!! * userCurrency.getRate(item.shop))))
                    .append(toCountrySp)
        }
    }

    private fun updatePriceChangeText() {
        val priceDynamicsTextSp = SpannableStringBuilder()

        // Up and Down append priceDiff after the label; Neutral shows the label alone.
        requireView().findViewById<TextView>(R.id.priceDynamicsText)?.text = when (item.priceChange.change) {
            PriceChange.Up -> priceDynamicsTextSp.append(getString(R.string.item_price_up))
                .append(" ").append(item.priceChange.priceDiff)

            PriceChange.Down -> priceDynamicsTextSp.append(getString(R.string.item_price_down))
                .append(" ").append(item.priceChange.priceDiff)

            PriceChange.Neutral -> priceDynamicsTextSp.append(getString(R.string.item_price_neutral))
        }

        // last() would throw on an empty list, but this method is reached only when chart items
        // exist.
        val lastPrice = priceChartViewModels.last().price
        // Worked example: an average of 100.0 and a last price of 80.0 give 20; an average of
        // 100.0 and a last price of 99.5 give 0.5, truncated to 0 and then shown as 1. A zero
        // average also ends at 1, so the text never reads 0%.
        var percent = if (averagePrice == 0.0) 0 else abs(((averagePrice - lastPrice) / averagePrice * 100).toInt())
        if (percent == 0) {
            percent = 1
        }

        // The percent is absolute; its direction comes from priceChange, not from comparing the
        // last price with the average.
        requireView().findViewById<TextView>(R.id.averagePriceDifferenceText)?.text = when (item.priceChange.change) {
            PriceChange.Up -> getString(R.string.item_difference_with_average_price_up) +
                    " " + percent.toString() + "%"

            PriceChange.Down -> getString(R.string.item_difference_with_average_price_down) +
                    " " + percent.toString() + "%"

            PriceChange.Neutral -> getString(R.string.item_difference_with_average_price_neutral)
        }
    }

    private fun setupPriceSummary() {
        requireView().findViewById<ImageView>(R.id.priceInfoButton)?.setOnClickListener {
            Dialogs().showItemInstructionsDialog(requireActivity())
        }

        // averagePrice is the converted value set in setupChart, so setupChart must run before
        // this.
        requireView().findViewById<TextView>(R.id.averagePriceText)?.text =
            userCurrency.getSpannableForPrice(averagePrice)

        // minOf throws on an empty list, as last() does above.
        requireView().findViewById<TextView>(R.id.minPriceText)?.text =
            userCurrency.getSpannableForPrice(priceChartViewModels.minOf { it.price })

        requireView().findViewById<View>(R.id.extraPriceDivider)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.extraPriceLabel)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.extraPriceValue)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.secondExtraPriceLabel)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.secondExtraPriceValue)?.visibility = View.GONE

        // Cut-offs are now minus 30, 90 and 180 days on the device clock, and each point is placed
        // by its dateStart.
        val calendar30 = Calendar.getInstance()
        calendar30.add(Calendar.DAY_OF_MONTH, -30)
        val calendar90 = Calendar.getInstance()
        calendar90.add(Calendar.DAY_OF_MONTH, -90)
        val calendar180 = Calendar.getInstance()
        calendar180.add(Calendar.DAY_OF_MONTH, -180)
        val i = intArrayOf(0, 0, 0)
        // Counts are cumulative: a point 10 days old adds to all three, one 60 days old to the 90-
        // and 180-day counts, one 120 days old only to the 180-day count, and older points to
        // none.
        for (chartModel in priceChartViewModels) {
            if (chartModel.dateStart > calendar30.timeInMillis) {
                i[0] += 1
                i[1] += 1
                i[2] += 1
            } else if (chartModel.dateStart > calendar90.timeInMillis) {
                i[1] += 1
                i[2] += 1
            } else if (chartModel.dateStart > calendar180.timeInMillis) {
                i[2] += 1
            }
        }

        // Shortest range that has more than two points
        when {
            // Example: counts of 2, 5 and 9 skip the 30-day range and set defaultRangeIndex to 1;
            // if every count is 2 or less it becomes 3, the full history.
            i[0] > 2 -> {
                defaultRangeIndex = 0
            }
            i[1] > 2 -> {
                defaultRangeIndex = 1
            }
            i[2] > 2 -> {
                defaultRangeIndex = 2
            }
            else -> {
                defaultRangeIndex = 3
            }
        }

        // The array is indexed by the full range index, as in applyTimeRange; with no selection
        // the label shows getSafeRangeIndex, which is never below 2.
        val items = resources.getStringArray(R.array.item_price_history_selector_dialog_items)

        requireView().findViewById<TextView>(R.id.rangeSelectorText)?.text =
            items[if (selectedIndex == -1) getSafeRangeIndex() else selectedIndex].lowercase(Locale.ENGLISH)

        requireView().findViewById<TextView>(R.id.rangeSelectorText)?.setOnClickListener {
            showRangeDialog()
        }

        requireView().findViewById<ImageView>(R.id.rangeSelectorArrow)?.setOnClickListener {
            showRangeDialog()
        }
    }

    /**
     * The dialog lists only ranges from defaultRangeIndex on, so positions are shifted: with
     * defaultRangeIndex 1 and no selection, full index 2 is preselected at position 1, and picking
     * position 0 stores selectedIndex 1.
     */
    private fun showRangeDialog() {
        val items = resources.getStringArray(R.array.item_price_history_selector_dialog_items)
            .let { it.sliceArray(defaultRangeIndex until it.size) }

        // Held in a one-element array so the item listener can change it and the OK listener can
        // read it; max keeps it at 0 or above when the stored index is below a newer
        // defaultRangeIndex.
        val choice = intArrayOf(max(0, (if (selectedIndex == -1) getSafeRangeIndex() else selectedIndex) - defaultRangeIndex))

        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
            setNegativeButton(R.string.cancel, null)
            setSingleChoiceItems(
                items, choice[0],
                DialogInterface.OnClickListener { _, which ->
                    choice[0] = which
                })

            setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ ->
                selectedIndex = choice[0] + defaultRangeIndex
                // Only OK applies the range, and Cancel leaves selectedIndex as it was; the graph
                // zooms over the current priceChartViewModels and the label shows the picked
                // entry.
                applyTimeRange(selectedIndex)
                this@PriceHistoryFragment.view?.findViewById<TextView>(R.id.rangeSelectorText)?.text =
                    items[choice[0]].lowercase(Locale.ENGLISH)
            })
            setTitle(getString(R.string.item_price_history_selector_dialog_title))
            show()
        }
    }

    private fun applyTimeRange(index: Int) {
        // Any index of 3 or more maps to all.
        val rangeType = when (index) {
            0 -> ChartRange.oneMonth
            1 -> ChartRange.threeMonths
            2 -> ChartRange.sixMonths
            else -> ChartRange.all
        }

        settingsStore.trackEvent(
            ScreenType.CHART,
            ActionType.RANGE_CHANGED,
            rangeType
        )

        requireView().findViewById<CustomGraphView>(R.id.customGraphView).zoomToRange(rangeType, priceChartViewModels)
    }

    /**
     * Without a user choice the range is at least sixMonths (2), even when defaultRangeIndex is 0
     * or 1, while 3 stays 3.
     */
    private fun getSafeRangeIndex(): Int {
        return max(2, defaultRangeIndex)
    }

    private fun selectedRangeType(): ChartRange {
        // Same mapping as applyTimeRange; it gives loadData its initial range.
        return when (if (selectedIndex == -1) getSafeRangeIndex() else selectedIndex) {
            0 -> ChartRange.oneMonth
            1 -> ChartRange.threeMonths
            2 -> ChartRange.sixMonths
            else -> ChartRange.all
        }
    }

    fun onUserVisibilityChanged(visible: Boolean) {
    }

    /**
     * Marks loading as finished and refreshes the chart.
     */
    fun onDataLoaded() {
        // Clearing the flag first lets updateChartContent show the filled layout even when the
        // item's flags are not yet set.
        isLoading = false
        updateChartContent()
    }

    /**
     * Accumulates the time during which the page is visible.
     */
    fun trackVisibility(isVisible: Boolean) {
        // Repeated true calls keep the first start time, and false without an open span does
        // nothing. Example: visible at 1000 and hidden at 4000 adds 3000 and closes the span.
        if (isVisible) {
            if (visibleSince == 0L) {
                visibleSince = Calendar.getInstance().timeInMillis
            }
        } else {
            if (visibleSince > 0) {
                accumulatedVisibleMillis += Calendar.getInstance().timeInMillis - visibleSince
                visibleSince = 0
            }
        }
    }
}
