/*
 * Edits a Filter taken from the fragment arguments in a full-screen dialog, with price and
 * reliability each shown as a RangeSlider plus two FilterEditText fields, and a rating selector.
 * Prices are stored in the filter in base units and shown multiplied by userCurrencyRate, so every
 * edit converts back by dividing and rounding. A slider drag writes the filter and rewrites the
 * matching field; a field losing focus clamps its number, writes the filter and calls
 * refreshSliders. The same Filter object is changed in place and handed to Listener.onApply, while
 * close, reset and apply each end in dismiss.
 */
package com.zalridor.android.view.custom.filter

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatButton
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.Filter
import com.zalridor.android.util.Shop
import com.zalridor.android.view.custom.CustomRatingSelector
import com.zalridor.android.view.custom.filter.label.FilterLabelProvider
import com.zalridor.android.view.custom.filter.label.FilterLabelType
import com.google.android.material.slider.RangeSlider
import kotlin.math.roundToInt

class HotFilterDialogFragment : AppCompatDialogFragment() {

    /**
     * Both onApply and onReset are followed by onDismiss, because their paths call dismiss and
     * onDismiss below forwards every dismissal.
     */
    interface Listener {
        fun onApply(filter: Filter)
        fun onReset()
        fun onDismiss()
    }

    private var listener: Listener? = null
    /**
     * Assigned in onViewCreated; every price getter and setup method reads it, so touching them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var filter: Filter

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private val formatter = FilterLabelProvider()
    /**
     * Read once when the fragment is constructed; base prices are multiplied by it for display and
     * local numbers divided by it before storing, e.g. with a rate of 2.0 a base price of 15 shows
     * as 30.
     */
    private val userCurrencyRate = App.app.appComponent.currencyInfo.currency.getRate(Shop.AliExpress)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
    }


    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflates with a null parent, so container is not used and the root view's layout_
        // attributes are ignored.
        return activity?.layoutInflater?.inflate(R.layout.hot_filter_dialog_fragment, null) as ViewGroup
    }


    override fun onStart() {
        super.onStart()
        // Sizes the dialog window on every start so the content fills the screen.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the arguments lack the filter, so instances must come from newInstance; this
        // must precede the setup calls, which all read filter.
        filter = arguments?.getParcelable(ARG_FILTER)!!

        setupToolbar()
        setupPriceSlider()
        setupReliabilitySlider()

        requireView().findViewById<AppCompatButton>(R.id.applyButton)
            .setOnClickListener { applyFilter() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    @SuppressLint("SetTextI18n")
    private fun setupPriceSlider() {
        val sliderPriceRange = requireView().findViewById<RangeSlider>(R.id.priceRangeSlider)
        sliderPriceRange.valueFrom = minPriceLocal.toFloat()
        sliderPriceRange.valueTo = maxPriceLocal.toFloat()
        sliderPriceRange.labelBehavior = 2 // LABEL_GONE
        sliderPriceRange.stepSize = 0.0f
        sliderPriceRange.setValues(startPriceLocal.toFloat(), endPriceLocal.toFloat())
        // Programmatic moves from refreshSliders arrive with fromUser false and are ignored, so
        // only drags write into the filter.
        sliderPriceRange.addOnChangeListener { _, value, fromUser ->
            if (!fromUser) {
                return@addOnChangeListener
            }

            // The moved thumb is found by comparing with the first thumb's value; when both thumbs
            // sit on the same value the change counts as the start.
            if (requireView().findViewById<RangeSlider>(R.id.priceRangeSlider).values[0] == value) {
                // Converts back to base units: a thumb at 30.4 with rate 2.0 stores 15, and the
                // field then shows 30, recomputed from the stored price rather than the thumb.
                filter.setStartPrice((value / userCurrencyRate).roundToInt())
                requireView().findViewById<FilterEditText>(R.id.startPriceInput).value =
                    startPriceLocal
            } else {
                filter.setEndPrice((value / userCurrencyRate).roundToInt())
                requireView().findViewById<FilterEditText>(R.id.endPriceInput).value =
                    endPriceLocal
            }
        }


        requireView().findViewById<FilterEditText>(R.id.startPriceInput).prefix =
            formatter.getLabel(FilterLabelType.FromLabel)
        requireView().findViewById<FilterEditText>(R.id.startPriceInput).suffix =
            formatter.getLabel(FilterLabelType.CurrencyLabel)

        requireView().findViewById<FilterEditText>(R.id.startPriceInput).setSelectionListener(
            object : FilterEditText.SelectionListener {
                override fun onSelected(integer: Int?) {
                    // A missing number or one below the local minimum resets the start to
                    // filter.minPrice; one above the local end snaps to filter.endPrice; otherwise
                    // the typed local number is divided by the rate. Limits are compared in local
                    // units while the filter stores base units.
                    if (integer != null && integer >= minPriceLocal) {
                        if (integer > endPriceLocal) {
                            filter.setStartPrice(filter.endPrice)
                            requireView().findViewById<FilterEditText>(R.id.startPriceInput).value =
                                startPriceLocal
                        } else {
                            // Here the field keeps the digits as typed while the filter holds the
                            // rounded base value, e.g. 31 at rate 2.0 stores 16, from 15.5 rounded
                            // up.
                            filter.setStartPrice((integer / userCurrencyRate).roundToInt())
                        }
                    } else {
                        filter.setStartPrice(filter.minPrice)
                        requireView().findViewById<FilterEditText>(R.id.startPriceInput).value =
                            startPriceLocal
                    }

                    // Runs on every focus loss, moving both sliders to the stored values whether
                    // or not this field changed anything.
                    refreshSliders()
                }
            })

        requireView().findViewById<FilterEditText>(R.id.endPriceInput).prefix =
            formatter.getLabel(FilterLabelType.ToLabel)
        requireView().findViewById<FilterEditText>(R.id.endPriceInput).suffix =
            formatter.getLabel(FilterLabelType.CurrencyLabel)

        requireView().findViewById<FilterEditText>(R.id.endPriceInput).setSelectionListener(
            object : FilterEditText.SelectionListener {
                override fun onSelected(integer: Int?) {
                    // Mirror of the start field: no number or one above the local maximum resets
                    // to filter.maxPrice, and one below the local start snaps to
                    // filter.startPrice.
                    if (integer != null && integer <= maxPriceLocal) {
                        if (integer < startPriceLocal) {
                            filter.setEndPrice(filter.startPrice)
                            requireView().findViewById<FilterEditText>(R.id.endPriceInput).value =
                                endPriceLocal
                        } else {
                            filter.setEndPrice((integer / userCurrencyRate).roundToInt())
                        }
                    } else {
                        filter.setEndPrice(filter.maxPrice)
                        requireView().findViewById<FilterEditText>(R.id.endPriceInput).value =
                            endPriceLocal
                    }

                    refreshSliders()
                }
            })

        // Set after prefix and suffix so the setter writes the wrapped text; that text already
        // fits, so onTextChanged leaves it alone.
        requireView().findViewById<FilterEditText>(R.id.startPriceInput).value = startPriceLocal
        requireView().findViewById<FilterEditText>(R.id.endPriceInput).value = endPriceLocal
    }

    @SuppressLint("SetTextI18n")
    private fun setupReliabilitySlider() {
        val sliderPriceRange = requireView().findViewById<RangeSlider>(R.id.reliabilityRangeSlider)
        sliderPriceRange.valueFrom = 0.0f
        sliderPriceRange.valueTo = 100.0f
        // Slider moves in whole steps between 0 and 100, so any typed or stored value sits on it.
        sliderPriceRange.stepSize = 1.0f
        sliderPriceRange.labelBehavior = 2 // LABEL_GONE
        sliderPriceRange.setValues(
            filter.startReliability.toFloat(),
            filter.endReliability.toFloat()
        )


        sliderPriceRange.addOnChangeListener { _, value, fromUser ->
            if (!fromUser) {
                return@addOnChangeListener
            }

            // Same thumb detection as the price slider; with whole steps, rounding leaves the
            // value as it is, e.g. 42.0 stores 42.
            if (requireView().findViewById<RangeSlider>(R.id.reliabilityRangeSlider).values[0] == value) {
                filter.setStartReliability(value.roundToInt())
                requireView().findViewById<FilterEditText>(R.id.startReliabilityInput).value =
                    filter.startReliability
            } else {
                filter.setEndReliability(value.roundToInt())
                requireView().findViewById<FilterEditText>(R.id.endReliabilityInput).value =
                    filter.endReliability
            }
        }

        requireView().findViewById<FilterEditText>(R.id.startReliabilityInput).prefix =
            formatter.getLabel(FilterLabelType.FromLabel)
        requireView().findViewById<FilterEditText>(R.id.startReliabilityInput).suffix =
            formatter.getLabel(FilterLabelType.PercentLabel)

        requireView().findViewById<FilterEditText>(R.id.startReliabilityInput).setSelectionListener(
            object : FilterEditText.SelectionListener {
                override fun onSelected(integer: Int?) {
                    if (integer != null && integer >= 0) {
                        // Start must not pass end: a value at or above end is pulled down to equal
                        // it, e.g. end 80 and typed 90 give 80; a missing or negative number
                        // resets to 0.
                        if (integer >= filter.endReliability) {
                            filter.setStartReliability(filter.endReliability)
                            requireView().findViewById<FilterEditText>(R.id.startReliabilityInput).value =
                                filter.startReliability
                        } else {
                            filter.setStartReliability(integer)
                        }
                    } else {
                        filter.setStartReliability(0)
                        requireView().findViewById<FilterEditText>(R.id.startReliabilityInput).value =
                            filter.startReliability
                    }

                    refreshSliders()
                }
            })

        requireView().findViewById<FilterEditText>(R.id.endReliabilityInput).prefix =
            formatter.getLabel(FilterLabelType.ToLabel)
        requireView().findViewById<FilterEditText>(R.id.endReliabilityInput).suffix =
            formatter.getLabel(FilterLabelType.PercentLabel)

        requireView().findViewById<FilterEditText>(R.id.endReliabilityInput).setSelectionListener(
            object : FilterEditText.SelectionListener {
                override fun onSelected(integer: Int?) {
                    if (integer != null && integer <= 100) {
                        // End must not fall below start: a value at or below start is raised to
                        // equal it; a missing number or one over 100 resets to 100.
                        if (integer <= filter.startReliability) {
                            filter.setEndReliability(filter.startReliability)
                            requireView().findViewById<FilterEditText>(R.id.endReliabilityInput).value =
                                filter.endReliability
                        } else {
                            filter.setEndReliability(integer)
                        }
                    } else {
                        filter.setEndReliability(100)
                        requireView().findViewById<FilterEditText>(R.id.endReliabilityInput).value =
                            filter.endReliability
                    }

                    refreshSliders()
                }
            })


        requireView().findViewById<FilterEditText>(R.id.startReliabilityInput).value = filter.startReliability
        requireView().findViewById<FilterEditText>(R.id.endReliabilityInput).value = filter.endReliability

        // The selector is seeded here and read back only in applyFilter, so its changes reach the
        // filter only when applying.
        requireView().findViewById<CustomRatingSelector>(R.id.ratingSelector)
            .setRating(filter.rating)
    }

    private fun setupToolbar() {
        requireView().findViewById<RelativeLayout>(R.id.closeLayout).apply {
            visibility = View.VISIBLE
            // Closing skips onApply, but slider and field edits have already been written into
            // filter.
            setOnClickListener { dismiss() }
        }

        requireView().findViewById<TextView>(R.id.toolbarTitle).apply {
            visibility = View.VISIBLE
            text = formatter.getLabel(FilterLabelType.TitleLabel)
        }

        requireView().findViewById<RelativeLayout>(R.id.resetLayout).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // onReset is called before dismiss, so the listener sees onReset and then
                // onDismiss.
                listener?.onReset()
                dismiss()
            }
        }

        requireView().findViewById<TextView>(R.id.toolbarLayoutText).apply {
            visibility = View.VISIBLE
        }
    }


    private fun applyFilter() {
        // Rating is copied from the selector only here, unlike prices and reliability, which are
        // stored while editing.
        filter.setRating(requireView().findViewById<CustomRatingSelector>(R.id.ratingSelector).currentRating)


        listener?.onApply(filter)
        dismiss()
    }

    /**
     * Both sliders are set from filter, converting prices to local units; their listeners skip
     * these updates because fromUser is false.
     */
    private fun refreshSliders() {
        requireView().findViewById<RangeSlider>(R.id.priceRangeSlider).setValues(
            startPriceLocal.toFloat(),
            endPriceLocal.toFloat()
        )
        requireView().findViewById<RangeSlider>(R.id.reliabilityRangeSlider).setValues(
            filter.startReliability.toFloat(),
            filter.endReliability.toFloat()
        )
    }

    // Filter prices converted into the user's currency
    val minPriceLocal: Int
        get() = (filter.minPrice * userCurrencyRate).roundToInt()

    val maxPriceLocal: Int
        get() = (filter.maxPrice * userCurrencyRate).roundToInt()

    /**
     * roundToInt rounds halves up, e.g. a start price of 15 at rate 2.5 gives 37.5 and shows 38.
     */
    val startPriceLocal: Int
        get() = (filter.startPrice * userCurrencyRate).roundToInt()

    val endPriceLocal: Int
        get() = (filter.endPrice * userCurrencyRate).roundToInt()

    companion object {
        private const val ARG_FILTER = "filter"

        // Puts the filter into the arguments under ARG_FILTER, which onViewCreated requires.
        fun newInstance(filter: Filter): HotFilterDialogFragment {
            val args = Bundle()
            args.putParcelable(ARG_FILTER, filter)

            val fragment = HotFilterDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
