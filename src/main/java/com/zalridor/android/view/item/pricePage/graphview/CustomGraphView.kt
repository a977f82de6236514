/*
 * Draws a price history as a bar, line or combined bar-and-line chart inside one CombinedChart,
 * with an average-price line and one-time analytics for zoom and move. loadData must run first: it
 * builds the colour lists, picks the vertical range, rescales prices whose high-to-low ratio is
 * under 1.5, builds all three CombinedData objects and zooms to the default range.
 * setGraphViewType then swaps the chart's data through showLineChart, showBarChart or
 * showCombinedChart, each ending in refreshChart, and re-highlights the selected point. Colour
 * lists are indexed like the padded entries, so index i belongs to x = i - 1, and selectedItem
 * follows that index.
 */
package com.zalridor.android.view.item.pricePage.graphview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.PriceChartViewModel
import com.zalridor.android.util.ScreenUtils
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.view.item.pricePage.ChartRange
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import java.util.Calendar
import java.util.Locale

/**
 * Each data set carries an extra point at x = -1 and at x = n for n prices, so with 3 prices the x
 * values are -1, 0, 1, 2, 3 and every colour list has 5 entries.
 */
class CustomGraphView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Reads the companion value, so every instance reports the type last passed to
     * setGraphViewType on any instance, or COMBINED before any call.
     */
    val graphViewType: ChartType
        get() {
            return currentGraphViewType()
        }
    /**
     * These three are assigned only in loadData, so calling a show method or setGraphViewType
     * before it throws UninitializedPropertyAccessException.
     */
    private lateinit var barChartData: CombinedData
    private lateinit var lineChartData: CombinedData
    private lateinit var combinedChartData: CombinedData
    private var markerView: PriceChartMarkerView? = null
    /**
     * loadData reads this and rewrites it onto the 30 to 100 scale when it rescales prices, so it
     * must be set before loadData.
     */
    var averagePrice: Float = 0.toFloat()
    /**
     * minPrice and maxPrice bound the left axis in refreshChart and the average line in
     * updateAverageLine; only loadData sets them.
     */
    private var minPrice: Float = 0.toFloat()
    private var maxPrice: Float = 0.toFloat()
    private var viewCache: HashMap<Int, View>? = null

    private val highlightColor: Int
    private val fillColor: Int
    private val inactiveGreenColor: Int
    private val redColor: Int
    private val activeGreenColor: Int
    private val darkRedColor: Int
    /**
     * colors holds the current bar colours, defaultColors the unselected state used for resets,
     * highlightColors the colour of each index when selected, and circleColors the line circles;
     * loadData fills all four to the same length.
     */
    private val colors: MutableList<Int> = mutableListOf()
    private val defaultColors: MutableList<Int> = mutableListOf()
    private val highlightColors: MutableList<Int> = mutableListOf()
    private val circleColors: MutableList<Int> = mutableListOf()
    /**
     * Index into the colour lists and into entries for the selected point, equal to its x plus
     * one.
     */
    private var selectedItem = 1
    /**
     * Line entries that are reused: createLineData clears and refills this list, and
     * setGraphViewType reads the selected point from it.
     */
    private val entries: ArrayList<Entry> = ArrayList()
    /**
     * Where the current drag or second-finger touch began, in view pixels; the touch listener
     * measures drag distance from it.
     */
    var mTouchStartPoint: MPPointF = MPPointF.getInstance(0f, 0f)

    private val analytics: AnalyticsTracker

    lateinit var combinedChartView: CombinedChart
    /**
     * Each flag lets one MOVE or ZOOM event be sent; once set it stays set until changed from
     * outside.
     */
    var analyticsMoveSent: Boolean = false
    var analyticsZoomSent: Boolean = false

    enum class ChartType {
        LINE, BAR, COMBINED;

        companion object {
            /**
             * Maps 0 to LINE and 1 to BAR; any other value, such as 2 or -1, gives COMBINED.
             */
            fun fromInt(i: Int): ChartType {
                return when (i) {
                    0 -> LINE
                    1 -> BAR
                    else -> COMBINED
                }
            }

            /**
             * Inverse of fromInt for the three constants, so fromInt(toInt(x)) returns x.
             */
            fun toInt(value: ChartType): Int {
                return when (value) {
                    ChartType.LINE -> 0
                    ChartType.BAR -> 1
                    ChartType.COMBINED -> 2
                }
            }
        }
    }

    /**
     * Resolves the colours once, inflates the layout into this view, configures the chart and then
     * replaces its touch listener; setupChart must run after combinedChartView is assigned from
     * the inflated layout.
     */
    init {
        analytics = App.app.appComponent.analyticsTracker
        App.app.appComponent.appPreferences

        highlightColor = ContextCompat.getColor(context, R.color.blue_05)
        fillColor = ContextCompat.getColor(context, R.color.blue_04)
        inactiveGreenColor = ContextCompat.getColor(context, R.color.green_05_inactive)
        redColor = ContextCompat.getColor(context, R.color.red_05)
        activeGreenColor = ContextCompat.getColor(context, R.color.green_05_active)
        darkRedColor = ContextCompat.getColor(context, R.color.red_06)

        LayoutInflater.from(context).inflate(R.layout.custom_graph_view, this, true)
        (findChildView(R.id.chart) as CombinedChart).apply { combinedChartView = this }
        (findChildView(R.id.averageLineTextView) as TextView).text = context.getString(R.string.item_average_line_string).toLowerCase(Locale.ENGLISH)
        setupChart()
        // Keeps the library's touch handling, passing 3f as its drag trigger distance, and only
        // decides when a drag is stopped early or handed to the parent.
        combinedChartView.onTouchListener = object : BarLineChartTouchListener(findChildView(R.id.chart) as CombinedChart, (findChildView(R.id.chart) as CombinedChart).viewPortHandler.matrixTouch, 3f) {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_DOWN -> {
                        // Records the start so MOVE can measure how far the finger has travelled.
                        updateTouchStart(event)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (mTouchMode == DRAG) {
                            var distanceX = 0f
                            var distanceY = 0f

                            // check if x-dragging is enabled
                            if (mChart.isDragXEnabled) {
                                distanceX = event.x - this@CustomGraphView.mTouchStartPoint.x
                            }

                            // check if y-dragging is enabled
                            if (mChart.isDragYEnabled) {
                                distanceY = event.y - this@CustomGraphView.mTouchStartPoint.y
                            }

                            // When the visible window touches either end of the x axis, the parent
                            // is allowed to intercept again, so scrolling can pass to the
                            // enclosing view.
                            if (combinedChartView.highestVisibleX != combinedChartView.xAxis.axisMaximum)
                                if (combinedChartView.lowestVisibleX == combinedChartView.xAxis.axisMinimum)
                                    v.parent.requestDisallowInterceptTouchEvent(false)
                                else
                                    Unit
                            else
                                v.parent.requestDisallowInterceptTouchEvent(false)

                            // At an edge, a drag of more than 30 px in the checked direction
                            // returns false without calling super, so the chart does not process
                            // it; at the right end, moving 40 px left gives distanceX -40 and
                            // stops here.
                            if (combinedChartView.highestVisibleX == combinedChartView.xAxis.axisMaximum && distanceX < -30)
                                return false
                            else if (combinedChartView.lowestVisibleX == combinedChartView.xAxis.axisMinimum && distanceX > 30)
                                return false
                        }
                    }
                    // A second finger resets the start so later movement is measured from the new
                    // position.
                    MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount >= 2) {
                        updateTouchStart(event)
                    }
                }
                // Every other event, and drags not stopped above, goes to the library's own
                // handling.
                return super.onTouch(v, event)
            }
        }
    }

    private val defaultVisibleChartItems: Float
        get() = 15.5f

    /**
     * Moves a price halfway towards minPrice; with minPrice 40, a price of 100 becomes 100 - 30 =
     * 70, so the combined line sits below the bar tops.
     */
    private fun centerOffset(f: Float): Float = f - (f - minPrice) / 2

    /**
     * Converts the bar width from x-value units to pixels by transforming 0 and barWidth and
     * taking the difference, so the result follows the current zoom.
     */
    private fun measureBarWidth(): Float {
        val transformer = combinedChartView.getTransformer(YAxis.AxisDependency.LEFT)
        return transformer.getPixelForValues(barChartData.barData.barWidth, 0f).x.toFloat() -
                transformer.getPixelForValues(0f, 0f).x.toFloat()
    }

    /**
     * Pixels per x unit at scale 1: chart width divided by the x-axis span, so 1000 px over a span
     * of 10 gives 100.
     */
    private fun measureVisibleWidth(): Float {
        val totalWidth = combinedChartView.width.toFloat()
        return Math.abs(totalWidth / (combinedChartView.xAxis.axisMaximum - combinedChartView.xAxis.axisMinimum))
    }

    /**
     * Returns how many price units fill 100 dp of the fixed graph height, added above maxPrice to
     * leave room at the top; with 300 px height, range 0 to 100 and 100 dp as 200 px, 3 px per
     * unit gives about 66.7.
     */
    private fun measureShadowOffset(): Float {
        val heightPx = context.resources.getDimensionPixelSize(R.dimen.price_fragment_graph_height).toFloat()
        val pixelsForY = heightPx / (maxPrice - minPrice)
        return ScreenUtils.dpToPx(100f, context) / pixelsForY
    }

    /**
     * Bars for the bar-only view; the padding bars at x = -1 and x = n have height 0, and the
     * colours in colors line up with the bars index for index.
     */
    private fun createBarData(priceModels: List<PriceChartViewModel>): CombinedData {
        val values = ArrayList<BarEntry>()

        values.add(BarEntry(-1f, 0f))

        for (priceModel in priceModels.indices) {
            val value = priceModels[priceModel].price.toFloat()
            values.add(BarEntry(priceModel.toFloat(), value))
        }

        values.add(BarEntry(priceModels.size.toFloat(), 0f))

        val bars = BarDataSet(values, "")
        bars.highLightColor = highlightColor
        bars.axisDependency = YAxis.AxisDependency.LEFT
        bars.form = Legend.LegendForm.NONE
        bars.setColors(colors)
        bars.setDrawValues(false)

        val chartData = CombinedData()
        chartData.setData(BarData(bars))

        return chartData
    }

    /**
     * Bars at full price plus a line at centerOffset of each price; the padding points repeat the
     * first and last price so the curve reaches both edges at those values.
     */
    private fun createCombinedData(priceModels: List<PriceChartViewModel>): CombinedData {
        val barValues = ArrayList<BarEntry>()
        val values = ArrayList<Entry>()

        barValues.add(BarEntry(-1f, priceModels.first().price.toFloat()))
        values.add(Entry(-1f, centerOffset(priceModels.first().price.toFloat())))

        for (priceModel in priceModels.indices) {
            val value = priceModels[priceModel].price.toFloat()
            barValues.add(BarEntry(priceModel.toFloat(), value))
            values.add(Entry(priceModel.toFloat(), centerOffset(priceModels[priceModel].price.toFloat())))
        }

        barValues.add(BarEntry(priceModels.size.toFloat(), priceModels.last().price.toFloat()))
        values.add(Entry(priceModels.size.toFloat(), centerOffset(priceModels.last().price.toFloat())))

        val drawable = ContextCompat.getDrawable(context, R.drawable.custom_graph_combined_chart_shadow)
        drawable?.alpha = 255

        val set = LineDataSet(values, "")
        set.setDrawFilled(true)
        // The fill drawable is used from API 18; older versions get a plain blue fill.
        if (Utils.getSDKInt() >= 18)
            set.fillDrawable = drawable
        else
            set.fillColor = Color.BLUE
        set.form = Legend.LegendForm.NONE
        set.mode = LineDataSet.Mode.CUBIC_BEZIER
        set.color = highlightColor
        set.lineWidth = 2.5f
        set.setDrawValues(false)
        set.setDrawCircles(false)
        set.setDrawHighlightIndicators(false)
        set.isDrawVerticalHighlightIndicator = false
        set.isDrawHorizontalHighlightIndicator = false

        val bars = BarDataSet(barValues, "")
        bars.highLightColor = highlightColor
        bars.axisDependency = YAxis.AxisDependency.LEFT
        bars.form = Legend.LegendForm.NONE
        bars.setColors(colors)
        bars.setDrawValues(false)

        val chartData = CombinedData()

        chartData.setData(BarData(bars))
        chartData.setData(LineData(set))

        return chartData
    }

    /**
     * Line-only data built into the shared entries list, padded like the combined line but with
     * raw prices; circleColors leaves the padding circles transparent and gives the last real
     * point topColor.
     */
    private fun createLineData(priceModels: List<PriceChartViewModel>): CombinedData {

        entries.clear()

        entries.add(Entry(-1f, priceModels.first().price.toFloat()))

        for (priceModel in priceModels.indices) {
            val value = priceModels[priceModel].price.toFloat()
            entries.add(Entry(priceModel.toFloat(), value))
        }

        entries.add(Entry(priceModels.size.toFloat(), priceModels.last().price.toFloat()))

        val drawable = ContextCompat.getDrawable(context, R.drawable.custom_graph_line_chart_shadow)
        drawable?.alpha = 255

        val set = LineDataSet(entries, "")
        set.setDrawFilled(true)
        if (Utils.getSDKInt() >= 18)
            set.fillDrawable = drawable
        else
            set.fillColor = Color.BLUE
        set.form = Legend.LegendForm.NONE
        set.mode = LineDataSet.Mode.CUBIC_BEZIER
        set.color = highlightColor
        set.lineWidth = 2.5f
        set.circleRadius = 5f
        set.circleHoleRadius = 4f
        set.setCircleHoleColor(Color.WHITE)
        set.setCircleColors(circleColors)
        set.highLightColor = highlightColor
        set.setDrawValues(false)
        set.isDrawVerticalHighlightIndicator = false
        set.isDrawHorizontalHighlightIndicator = false

        val chartData = CombinedData()
        chartData.setData(LineData(set))

        return chartData
    }

    /**
     * Returns the x scale that shows roughly the points dated within the range: xMax, which is n
     * because of the right padding point, over the in-range count plus 0.5. For example, 60 prices
     * with 20 in the last 30 days give 60 / 20.5, about 2.93, and ChartRange.all returns 1, the
     * unzoomed scale.
     */
    private fun computeZoomScale(priceRange: ChartRange, priceModels: List<PriceChartViewModel>): Float {
        if (priceRange == ChartRange.all) {
            return 1f
        }

        val calendarStart = Calendar.getInstance()

        when (priceRange) {
            ChartRange.sixMonths -> calendarStart.add(Calendar.DATE, -180)
            ChartRange.threeMonths -> calendarStart.add(Calendar.DATE, -90)
            ChartRange.oneMonth -> calendarStart.add(Calendar.DATE, -30)
            else -> {
            }
        }

        val cutModels = ArrayList<PriceChartViewModel>()

        for (model in priceModels) {
            // dateEnd is used when present, else dateStart; either is compared as epoch
            // milliseconds against the cut-off.
            if ((model.dateEnd ?: model.dateStart) > calendarStart.timeInMillis)
                cutModels.add(model)
        }

        return combinedChartView.data.xMax / (cutModels.size + 0.5f)
    }

    /**
     * Puts every bar back to its unselected colour.
     */
    private fun resetColors() {
        colors.clear()
        colors.addAll(defaultColors)
    }

    private fun setupChart(): CombinedChart {
        return combinedChartView.apply {
            description.isEnabled = false
            setDrawBorders(false)
            setDrawGridBackground(false)
            isHighlightFullBarEnabled = false
            // Bars are drawn first, so the line lies on top of them.
            drawOrder = arrayOf(CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE)

            axisRight.isEnabled = false
            axisRight.setDrawLabels(false)
            axisRight.setDrawGridLines(false)
            axisLeft.isEnabled = false
            axisLeft.setDrawLabels(false)
            axisLeft.setDrawGridLines(false)
            xAxis.isEnabled = false
            xAxis.setDrawLabels(false)
            xAxis.setDrawGridLines(false)

            // Only horizontal zoom is allowed, so the price range set in refreshChart stays fixed.
            isScaleYEnabled = false
            isDoubleTapToZoomEnabled = false

            // Zero offsets let the plot use the chart's full size.
            setViewPortOffsets(0f, 0f, 0f, 0f)
            renderer = CustomCombinedChartRenderer(this, this.animator, this.viewPortHandler)

            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                // Restores the previously selected bar to its default, stores the new index as x
                // plus one and gives that index its highlight colour; selecting x = 4 sets
                // selectedItem to 5.
                override fun onValueSelected(e: Entry, h: Highlight?) {
                    colors[selectedItem] = defaultColors[selectedItem]
                    selectedItem = e.x.toInt() + 1
                    colors[selectedItem] = highlightColors[selectedItem]
                }

                // Only the bar colour is reset; selectedItem keeps its value, so setGraphViewType
                // later re-highlights the same point.
                override fun onNothingSelected() {
                    colors[selectedItem] = defaultColors[selectedItem]
                }
            })
            setOnChartGestureListener(object : OnChartGestureListener {
                override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {

                }

                override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                }

                override fun onChartLongPressed(me: MotionEvent?) {
                }

                override fun onChartDoubleTapped(me: MotionEvent?) {
                }

                // Sent on every tap, unlike zoom and move.
                override fun onChartSingleTapped(me: MotionEvent?) {
                    analytics.trackEvent(ScreenType.CHART, ActionType.CLICK)
                }

                override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
                }

                // Sent only while analyticsZoomSent is still false.
                override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
                    if (analyticsZoomSent)
                        return
                    analyticsZoomSent = true
                    analytics.trackEvent(ScreenType.CHART, ActionType.ZOOM)
                }

                override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
                    if (analyticsMoveSent)
                        return
                    analyticsMoveSent = true
                    analytics.trackEvent(ScreenType.CHART, ActionType.MOVE)
                }

            })

            setNoDataText("")
        }
    }

    /**
     * Sets the left axis from minPrice to maxPrice plus the shadow offset, redraws, and after 30
     * ms gives the marker its bar width and edge inset. With 100 px per unit and 40 px bars, the
     * inset is 80. The marker is created in a post from loadData, so this delayed block depends on
     * that post having run.
     */
    private fun refreshChart() {
        combinedChartView.axisLeft.apply {
            axisMaximum = maxPrice + measureShadowOffset()
            axisMinimum = minPrice
        }
        combinedChartView.invalidate()
        postDelayed({
            markerView?.barWidth = measureBarWidth()
            markerView?.edgeInset = measureVisibleWidth() - markerView!!.barWidth / 2
        }, 30)
        updateAverageLine(true)
    }

    /**
     * When enabled, posts the work so measuredHeight is known, then maps averagePrice into the
     * same range as the left axis; an average of 50, a range of 0 to 100 plus a shadow offset of
     * 25 and a 250 px height give 50 * 250 / 125 = 100 px of bottom margin. Disabled hides the
     * line and its label at once.
     */
    private fun updateAverageLine(enabled: Boolean) {
        if (enabled) {
            post {
                val marginBottom = (averagePrice - minPrice) * measuredHeight /
                        (maxPrice + measureShadowOffset() - minPrice)

                findChildView(R.id.averagePriceLine).apply {
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        setMargins(leftMargin, 0, rightMargin, marginBottom.toInt())
                    }
                    visibility = View.VISIBLE
                }

                findChildView(R.id.averageLineTextView).apply {
                    visibility = View.VISIBLE
                }
            }
        } else {
            findChildView(R.id.averagePriceLine).visibility = View.GONE
            findChildView(R.id.averageLineTextView).visibility = View.GONE
        }
    }

    /**
     * Colours are reset first so a bar highlighted earlier does not carry over.
     */
    private fun showBarChart() {
        resetColors()
        combinedChartView.apply {
            clear()
            drawOrder = arrayOf(CombinedChart.DrawOrder.BAR)
            data = barChartData
        }
        refreshChart()
    }

    private fun showCombinedChart() {
        resetColors()
        combinedChartView.apply {
            clear()
            drawOrder = arrayOf(CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE)
            data = combinedChartData
        }
        refreshChart()
    }

    /**
     * Colours are left as they are, since the line draws its circles from circleColors.
     */
    private fun showLineChart() {
        combinedChartView.apply {
            clear()
            drawOrder = arrayOf(CombinedChart.DrawOrder.LINE)
            data = null
            data = lineChartData
        }
        refreshChart()
    }

    /**
     * Copies the coordinates into the existing point rather than creating a new one.
     */
    fun updateTouchStart(event: MotionEvent) {
        mTouchStartPoint.x = event.x
        mTouchStartPoint.y = event.y
    }

    /**
     * Rebuilds everything for a new price list; a priceChange above 0 selects the red pair for the
     * last bar and point, otherwise the green pair is used.
     */
    fun loadData(data: List<PriceChartViewModel>, priceChange: Double, defaultPriceRange: ChartRange) {
        var priceModels = data
        updateAverageLine(false)

        var topColor = activeGreenColor
        var bottomColor = inactiveGreenColor
        if (priceChange > 0) {
            topColor = darkRedColor
            bottomColor = redColor
        }

        colors.clear()
        highlightColors.clear()
        circleColors.clear()

        colors.add(Color.TRANSPARENT)
        highlightColors.add(Color.TRANSPARENT)
        circleColors.add(Color.TRANSPARENT)

        // For n prices this adds n - 1 fill colours, so with the padding and the last-point colour
        // every list has n + 2 entries; n = 3 gives transparent, fill, fill, bottomColor,
        // transparent.
        for (i in 0..(priceModels.size - 2)) {
            colors.add(fillColor)
            highlightColors.add(highlightColor)
            circleColors.add(highlightColor)
        }

        colors.add(bottomColor)
        highlightColors.add(topColor)
        circleColors.add(topColor)

        colors.add(Color.TRANSPARENT)
        highlightColors.add(Color.TRANSPARENT)
        circleColors.add(Color.TRANSPARENT)

        defaultColors.clear()
        defaultColors.addAll(colors)


        val maxModel = priceModels.maxBy { it.price } //High
        val minModel = priceModels.minBy { it.price } //Low

        if (maxModel != null && minModel != null) {
            val absDiffModelPriceHighLow = maxModel.price - minModel.price

            maxPrice = maxModel.price.toFloat()

            // Equal prices start the axis at 0.
            if (maxModel.price == minModel.price) {
                minPrice = 0f
            } else if (maxModel.price / minModel.price < 1.5) {
                // A high-to-low ratio under 1.5 maps each price p to 100 - 70 * (1 - (p - low) /
                // (high - low)), so the low lands on 30 and the high on 100; with low 80 and high
                // 100, a price of 90 becomes 65. The axis becomes 0 to 100, and averagePrice is
                // mapped the same way.
                minPrice = 0f
                maxPrice = 100f
                priceModels = priceModels.mapTo(ArrayList(priceModels.size)) {
                    PriceChartViewModel(it.dateStart, it.dateEnd, 100 - (70*(1 - (it.price - minModel.price) / absDiffModelPriceHighLow)), it.isFav)
                }
                averagePrice = (100 - (70*(1 -(averagePrice - minModel.price) / absDiffModelPriceHighLow))).toFloat()
            } else {
                // Otherwise the axis starts 40% of the spread below the low, clamped at 0: low 100
                // and high 200 give 60, while low 10 and high 50 give 0.
                minPrice = (minModel.price - (maxModel.price - minModel.price) * 0.4).toFloat()
                if (minPrice < 0) {
                    minPrice = 0f
                }
            }
        }

        barChartData = createBarData(priceModels)
        lineChartData = createLineData(priceModels)
        combinedChartData = createCombinedData(priceModels)
        // Selects the last real price: entries holds n + 2 points, so index n is the point at x =
        // n - 1.
        selectedItem = entries.size - 2

        // The marker gets the original list rather than the rescaled one, and is built in a post
        // so measuredWidth is set.
        post {
            markerView = PriceChartMarkerView(context, data, priceChange > 0, 0f, measuredWidth)
            combinedChartView.marker = markerView
        }

        val calendarStart = Calendar.getInstance()
        when (defaultPriceRange) {
            ChartRange.sixMonths -> calendarStart.add(Calendar.DATE, -180)
            ChartRange.threeMonths -> calendarStart.add(Calendar.DATE, -90)
            ChartRange.oneMonth -> calendarStart.add(Calendar.DATE, -30)
            else -> {
            }
        }

        val cutModels = ArrayList<PriceChartViewModel>()

        for (model in priceModels) {
            val chosenDate = model.dateEnd ?: model.dateStart
            if (chosenDate > calendarStart.timeInMillis)
                cutModels.add(model)
        }

        // Same scale as computeZoomScale: n over the in-range count plus 0.5.
        val zoom = priceModels.size / (cutModels.size + 0.5f)

        // The chart clamps a factor of 0 to its minimum scale, so the next zoom starts from fully
        // zoomed out instead of multiplying onto the old scale.
        combinedChartView.zoom(0f, 1f, 0f, 0f)
        if (defaultPriceRange != ChartRange.all) {
            combinedChartView.zoom(zoom, 1f, 0f, 0f)
        }
        // Scrolls so the window ends at the newest point, x = n.
        combinedChartView.moveViewToX(priceModels.size.toFloat())
        combinedChartView.animate()
            .alpha(1f)
            .setDuration(200)

        // Dragging is turned off after each load.
        combinedChartView.isDragEnabled = false
        combinedChartView.isDragXEnabled = false
        combinedChartView.isDragYEnabled = false
    }

    /**
     * Stores the type in the companion, swaps the chart data and highlights the selected point
     * using the x and y of the line entry at selectedItem; loadData must have run first so entries
     * and the data objects exist.
     */
    fun setGraphViewType(viewType: ChartType) {
        Companion.graphViewType = viewType

        val currentEntry = entries[selectedItem]

        val highlight = Highlight(
            currentEntry.x,
            currentEntry.y,
            0
        )

        when (viewType) {
            ChartType.LINE -> {
                showLineChart()
                // dataIndex chooses which data set inside the CombinedData the highlight targets:
                // 0 here and for bars, 1 for the combined view.
                highlight.dataIndex = 0
            }
            ChartType.BAR -> {
                showBarChart()
                highlight.apply {
                    Highlight(
                        entries[selectedItem].x,
                        entries[selectedItem].y,
                        0
                    )
                }
                highlight.dataIndex = 0
            }
            ChartType.COMBINED -> {
                showCombinedChart()
                highlight.apply {
                    Highlight(
                        entries[selectedItem].x,
                        entries[selectedItem].y,
                        0
                    )
                }
                highlight.dataIndex = 1
            }
        }

        // Passing true calls the value-selected listener, which moves the highlight colours to
        // this point.
        combinedChartView.highlightValue(highlight, true)
    }

    /**
     * Resets the zoom, applies the scale for the range and scrolls to the newest point, working on
     * the chart data that is already loaded.
     */
    fun zoomToRange(priceRange: ChartRange, priceChartViewModels: List<PriceChartViewModel>) {
        val zoom = computeZoomScale(priceRange, priceChartViewModels)

        combinedChartView.zoom(0f, 1f, 0f, 0f)
        combinedChartView.zoom(zoom, 1f, 0f, 0f)
        combinedChartView.moveViewToX(combinedChartView.data.xMax)
    }

    fun setInTutorial(inTutorial: Boolean) {
    }

    /**
     * Caches child views by id in a map created on first use, so only the first call for an id
     * goes through findViewById.
     */
    fun findChildView(childViewId: Int): View {
        val view: View
        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        val cachedView = viewCache!![childViewId]
        if (cachedView != null) {
            view = cachedView
        } else {
            view = this.findViewById(childViewId)
            viewCache!![childViewId] = view
        }

        return view
    }

    companion object {
        /**
         * Shared by all instances in the process; starts as COMBINED.
         */
        private var graphViewType: ChartType = ChartType.COMBINED
        fun currentGraphViewType() = graphViewType
    }
}
