/*
 * Draws a chart marker that shows the price and date range of the point the chart highlights,
 * taken from `items` by the entry's x value. The chart calls `draw`, which rebuilds a `Highlight`
 * at the drawing position and passes it to `refreshContent`. `refreshContent` resets view states
 * and then sets the colours and texts. After that, `setupCircleOffset` and `updatePosition` set
 * margins and heights from the highlight's pixel coordinates. All child views are looked up
 * through `findCachedView`, which keeps each found view in a lazily built map.
 */
package com.zalridor.android.view.item.pricePage.graphview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.PriceChartViewModel
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class PriceChartMarkerView(context: Context,
                           private val items: List<PriceChartViewModel>,
                           private val isDownward: Boolean,
                           @set:JvmName("setOffset") var edgeInset: Float,
                           val graphLayoutWidth: Int)
    : MarkerView(context, R.layout.custom_marker_view) {

    var barWidth = 0f

    /**
     * The pattern has no year, so `refreshContent` appends the year or years itself. It uses the
     * default locale.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("d MMMM")

    /**
     * Both fields are set only in `refreshContent`, and `draw` reads them. `refreshContent` must
     * therefore have run before the first `draw`, or these lateinit reads throw.
     */
    private lateinit var entry: Entry
    private lateinit var highlight: Highlight

    private var viewCache: HashMap<Int, View?>? = null

    init {
        // The circle is fixed at 32 by 32 in layout-param units, which are pixels.
        findCachedView(R.id.circleView)?.apply {
            (layoutParams as ConstraintLayout.LayoutParams).let { layoutParams ->
                layoutParams.width = 32
                layoutParams.height = 32
                setLayoutParams(layoutParams)
            }

        }
    }

    /**
     * This sets left and right margins on `priceLayout` so the label stays inside the chart near
     * its edges. `width / 2` is integer division.
     */
    private fun updatePosition(e: Entry, highlight: Highlight) {
        val highlightXPx = highlight.xPx.toInt()
        val rightBorderX = graphLayoutWidth - edgeInset
        val widthDoubled = (width / 2 + highlightXPx).toFloat()
        // shift the price label back inside the chart when it would overflow the right edge
        val rightSide = if (widthDoubled > rightBorderX) {
            // Example with `graphLayoutWidth` 1000, `edgeInset` 20, `width` 200 and x 950. The
            // check is 1050 > 980, so overflow = (100 - 1000 + 950) * 2 = 100. Because 1000 - 950
            // = 50 > 20, the right margin is 140.
            val overflow = ((width / 2 - graphLayoutWidth + highlightXPx) * 2).toFloat()
            if (graphLayoutWidth - highlightXPx > edgeInset) overflow + edgeInset * 2 else overflow
        } else 0f
        // same for the left edge
        val leftSide = if (highlightXPx - width / 2 < 0) {
            val xPos = abs(highlightXPx - (width / 2)).toFloat()

            // Example with `width` 200, `edgeInset` 20 and x 50. Here 50 - 100 < 0, so xPos = 50.
            // Because 50 > 20, the left margin is 2 * (50 + 20) = 140.
            if (highlightXPx > edgeInset) 2 * (xPos + edgeInset) else 2 * xPos
        } else 0f

        val left = leftSide
        val right = rightSide

        (findCachedView(R.id.priceLayout) as? ConstraintLayout)?.apply {
            (layoutParams as ConstraintLayout.LayoutParams).let { layoutParams ->
                layoutParams.setMargins(
                    left.toInt(), 0, right.toInt(), 0
                )
                setLayoutParams(layoutParams)
            }
        }

        findCachedView(R.id.lineView)?.let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            // For LINE charts the line is a fixed 2000 pixels tall. Otherwise it reaches from
            // below the price label down to the highlight y. Non-BAR types subtract a further 5
            // pixels.
            val offset = when (CustomGraphView.currentGraphViewType()) {
                CustomGraphView.ChartType.LINE -> {
                    2000
                }
                CustomGraphView.ChartType.BAR -> {
                    highlight.yPx.toInt() - (findCachedView(R.id.priceLayout) as ConstraintLayout).height
                }
                else -> {
                    (highlight.yPx - (findCachedView(R.id.priceLayout) as ConstraintLayout).height - 5f).toInt()
                }
            }
            layoutParams.height = offset
            it.layoutParams = layoutParams
        }

        // This re-runs the library's measure and layout so the new margins and heights take
        // effect.
        super.refreshContent(e, highlight)
    }


    /**
     * Only LINE charts show the circle. Its top margin puts its centre at the highlight y,
     * measured below the price label. For example, y 300, label height 80 and circle height 32
     * give 300 - 80 - 16 = 204.
     */
    private fun setupCircleOffset(highlight: Highlight) {
        if (CustomGraphView.currentGraphViewType() == CustomGraphView.ChartType.LINE) {
            findCachedView(R.id.circleView)?.apply {
                visibility = View.VISIBLE
                val highlightYPx = highlight.yPx.toInt()
                val offset = highlightYPx - (findCachedView(R.id.priceLayout) as ConstraintLayout).height - (height / 2)
                (layoutParams as ConstraintLayout.LayoutParams).also { params ->
                    params.setMargins(0, offset, 0, 0)
                    layoutParams = params
                }
            }
        } else {
            findCachedView(R.id.circleView)?.visibility = View.GONE
        }
    }

    /**
     * The last item is the current price: activated with red when `isDownward`, selected with
     * green otherwise. Every other item is enabled with blue. This depends on `refreshContent`
     * clearing all three states first.
     */
    private fun setupPriceTextViewColor(index: Int) {
        (findCachedView(R.id.priceTextView) as? TextView)?.apply {
            setTextColor(
                    if (index == items.size - 1) {
                        if (isDownward) {
                            findCachedView(R.id.lineView)?.isActivated = true
                            findCachedView(R.id.circleView)?.isActivated = true
                            ContextCompat.getColor(context, R.color.red_01_active)
                        } else {
                            findCachedView(R.id.lineView)?.isSelected = true
                            findCachedView(R.id.circleView)?.isSelected = true
                            ContextCompat.getColor(context, R.color.green_01_active)
                        }
                    } else {
                        findCachedView(R.id.lineView)?.isEnabled = true
                        findCachedView(R.id.circleView)?.isEnabled = true
                        ContextCompat.getColor(context, R.color.blue_05)
                    }
            )
        }
    }

    /**
     * The rebuilt highlight keeps the entry and dataset but replaces its pixel position with the
     * point the chart draws at. The marker is then drawn centred on `posX` with its top at 0.
     */
    override fun draw(canvas: Canvas, posX: Float, posY: Float) {

        refreshContent(
                entry,
                Highlight(entry.x, entry.y, posX, posY, highlight.dataIndex, highlight.axis)
        )

        super.draw(canvas, posX - width / 2, 0f)
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        // Passing 0 for x leaves the horizontal offset to `draw`, which already centres the
        // marker.
        val offset = super.getOffsetForDrawingAtPoint(0f, posY)
        return offset
    }

    @SuppressLint("SetTextI18n")
    override fun refreshContent(entry: Entry, highlight: Highlight) {
        this.entry = entry
        this.highlight = highlight

        // The entry's x is truncated to an index into `items`. Any value outside the list hides
        // the whole marker.
        val index = entry.x.toInt()
        if (index != -1 && index < items.size) {

            (findCachedView(R.id.containerLayout) as? ConstraintLayout)?.visibility = View.VISIBLE

            // These states are cleared before `setupPriceTextViewColor` sets exactly one of them.
            // Margins are zeroed before `updatePosition` computes fresh ones.
            val item = items[index]

            // reset colors
            findCachedView(R.id.lineView)?.isActivated = false
            findCachedView(R.id.lineView)?.isSelected = false
            findCachedView(R.id.lineView)?.isEnabled = false
            findCachedView(R.id.circleView)?.isActivated = false
            findCachedView(R.id.circleView)?.isSelected = false
            findCachedView(R.id.circleView)?.isEnabled = false

            (findCachedView(R.id.priceLayout) as? ConstraintLayout)?.let { view ->
                (view.layoutParams as ConstraintLayout.LayoutParams).let { layoutParams ->
                    layoutParams.setMargins(0, 0, 0, 0)
                    view.layoutParams = layoutParams
                }
            }

            setupPriceTextViewColor(index)

            (findCachedView(R.id.descriptionTextView) as TextView).text =

                    if (index == items.size - 1) {
                        // The last item is labelled with the "now" string instead of dates.
                        context.getString(R.string.item_marker_view_now)
                    } else {
                        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                        val startYear = Calendar.getInstance().apply {
                            timeInMillis = item.dateStart
                        }.get(Calendar.YEAR)
                        val start = dateFormat.format(Date(item.dateStart))
                        // If the start falls in the current year, that year is written once after
                        // the date or range. Otherwise an end in the same year as the start also
                        // gets a single year. A range crossing years gets a year after each date.
                        if (startYear == currentYear) {
                            if (item.dateEnd == null) "${start} $currentYear"
                            else {
                                val end = dateFormat.format(Date(item.dateEnd!!))
                                "${start} - ${end} $currentYear"
                            }
                        } else {
                            if (item.dateEnd == null) "${start} $startYear"
                            else {
                                val endYear = Calendar.getInstance().apply {
                                    timeInMillis = item.dateEnd!!
                                }.get(Calendar.YEAR)
                                val end = dateFormat.format(Date(item.dateEnd!!))
                                if (startYear == endYear)
                                    "${start} - ${end} $endYear"
                                else
                                    "${start} $startYear - ${end} $endYear"
                            }
                        }
                    }

            // The price text is built by the app-wide currency's `getSpannableForPrice`.
            val currency = App.app.appComponent.currencyInfo.currency
            (findCachedView(R.id.priceTextView) as TextView).text = currency.getSpannableForPrice(item.price)

            // This lays out the marker with the new texts. `setupCircleOffset` and
            // `updatePosition` then read the sizes it produces.
            super.refreshContent(entry, highlight)

            setupCircleOffset(highlight)

            updatePosition(entry, highlight)

        } else (findCachedView(R.id.containerLayout) as? ConstraintLayout)?.visibility = View.GONE

    }

    /**
     * The map is created on first use. Each id is searched with `findViewById` only until a view
     * is found.
     */
    fun findCachedView(id: Int): View? {
        var viewCache = viewCache
        if (viewCache == null) {
            viewCache = HashMap()
            this.viewCache = viewCache
        }

        // `getOrPut` stores nothing new when the stored value is null. An id with no view is
        // therefore searched again on every call.
        return viewCache.getOrPut(id) { findViewById(id) }
    }
}
