/*
 * Shows a seller's reliability details for one item: six icon-and-text rows (age, overall rating,
 * communication, item as described, shipping speed, share of dissatisfied buyers), a large seller
 * icon, a rating title and description, and an underlined seller title. The item arrives either
 * from the newInstance argument bundle, read in onViewCreated, or from setItem, and both paths end
 * in bindSellerInfo. bindSellerInfo either fills the rows from the seller or falls back to
 * hideSellerInfo's unknown state. setLoading swaps the content layout with a progress bar, and the
 * spinner stays up until seller data is usable or the item's main info has loaded. Tapping the
 * title on an AliExpress item logs an analytics event and opens the seller's store through the
 * injected ReferralLinkManager.
 */
package com.zalridor.android.view.item.seller

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.util.ReferralLinkManager
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.view.base.BaseFragment

import javax.inject.Inject

class SellerInfoFragment : BaseFragment() {

    companion object {

        /**
         * Puts the item into the arguments under "EXTRA_ITEM", the same key onViewCreated reads,
         * so the item survives the framework re-creating the fragment.
         */
        fun newInstance(item: ItemViewModel): SellerInfoFragment {
            val fragment = SellerInfoFragment()
            val bundle = Bundle()
            bundle.putParcelable("EXTRA_ITEM", item)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set either by setItem or, in onViewCreated, from the arguments; reading it before either has
     * happened throws.
     */
    private lateinit var item: ItemViewModel

    /**
     * Filled by getComponent().inject(this) in initViews; the title click handler relies on it
     * being injected before any tap.
     */
    @Inject
    lateinit var referralLinkManager: ReferralLinkManager

    /**
     * Decides between the full seller view and the unknown state, then updates the spinner; it is
     * safe to call repeatedly, since every visibility it touches is set explicitly on each call.
     */
    private fun bindSellerInfo() {
        // setItem may run before the view exists; the early return skips binding, and
        // onViewCreated binds the already stored item later.
        if (view == null) return

        // For example, generalScore present with generalFeedbackScore 12 or null shows details,
        // while generalFeedbackScore 7 or a null generalScore falls through to hideSellerInfo.
        val seller = item.seller
        // Sellers with fewer than 10 feedbacks are shown as unrated
        if (seller != null && seller.generalScore != null &&
                (seller.generalFeedbackScore == null || seller.generalFeedbackScore!! >= 10)) {
            // Only this branch ends loading unconditionally, because usable seller data is enough
            // to show the layout.
            setLoading(false)

            // ic_circle_unknown acts as a "no data" marker: each of the six rows below is shown
            // with its icon and text only when its icon differs from it, and is otherwise hidden
            // as a pair.
            if (seller.ageIcon != R.drawable.ic_circle_unknown) {
                requireView().findViewById<ImageView>(R.id.iconSellerAge).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txvSellerAge).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iconSellerAge).setImageResource(seller.ageIcon);
                requireView().findViewById<TextView>(R.id.txvSellerAge).text = seller.getAgeDescription(resources)
            } else {
                requireView().findViewById<ImageView>(R.id.iconSellerAge).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txvSellerAge).visibility = View.GONE
            }

            if (seller.generalFeedbackScoreIcon != R.drawable.ic_circle_unknown) {
                requireView().findViewById<ImageView>(R.id.iconSellerOverallRating).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txvSellerOverallRating).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iconSellerOverallRating).setImageResource(seller.generalFeedbackScoreIcon);
                requireView().findViewById<TextView>(R.id.txvSellerOverallRating).text = seller.getFeedbackScoreDescription(resources)
            } else {
                requireView().findViewById<ImageView>(R.id.iconSellerOverallRating).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txvSellerOverallRating).visibility = View.GONE
            }

            if (seller.communicationScoreIcon != R.drawable.ic_circle_unknown) {
                requireView().findViewById<ImageView>(R.id.iconCommunication).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txvCommunication).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iconCommunication).setImageResource(seller.communicationScoreIcon);
                requireView().findViewById<TextView>(R.id.txvCommunication).text = seller.getCommunicationScoreDescription(resources)
            } else {
                requireView().findViewById<ImageView>(R.id.iconCommunication).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txvCommunication).visibility = View.GONE
            }

            if (seller.descriptionScoreIcon != R.drawable.ic_circle_unknown) {
                requireView().findViewById<ImageView>(R.id.iconItemAsDescribed).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txvItemAsDescribed).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iconItemAsDescribed).setImageResource(seller.descriptionScoreIcon);
                requireView().findViewById<TextView>(R.id.txvItemAsDescribed).text = seller.getDescriptionScoreDescription(resources)
            } else {
                requireView().findViewById<ImageView>(R.id.iconItemAsDescribed).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txvItemAsDescribed).visibility = View.GONE
            }

            if (seller.deliverySpeedScoreIcon != R.drawable.ic_circle_unknown) {
                requireView().findViewById<ImageView>(R.id.iconShippingSpeed).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txvShippingSpeed).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iconShippingSpeed).setImageResource(seller.deliverySpeedScoreIcon);
                requireView().findViewById<TextView>(R.id.txvShippingSpeed).text = seller.getDeliverySpeedScoreDescription(resources)
            } else {
                requireView().findViewById<ImageView>(R.id.iconShippingSpeed).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txvShippingSpeed).visibility = View.GONE
            }

            if (seller.negativePercentIcon != R.drawable.ic_circle_unknown) {
                requireView().findViewById<ImageView>(R.id.iconPercentageOfDissatisfied).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txvPercentageOfDissatisfied).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iconPercentageOfDissatisfied).setImageResource(seller.negativePercentIcon);
                requireView().findViewById<TextView>(R.id.txvPercentageOfDissatisfied).text = seller.getNegativePercentDescription(resources)
            } else {
                requireView().findViewById<ImageView>(R.id.iconPercentageOfDissatisfied).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txvPercentageOfDissatisfied).visibility = View.GONE
            }

            // The headline icon, title and description are set with no marker check, unlike the
            // six rows above.
            requireView().findViewById<ImageView>(R.id.sellerIconImageView).setImageResource(seller.mainIconBig);

            requireView().findViewById<TextView>(R.id.sellerRatingTextView).text =
                    seller.getReliabilityLevelTitle(resources)
            requireView().findViewById<TextView>(R.id.sellerRatingDescriptionTextView).text =
                    seller.getReliabilityLevelDesc(resources)

            // An empty title hides the view rather than showing an empty underlined link.
            if (seller.title.isEmpty()) {
                requireView().findViewById<TextView>(R.id.title).visibility = View.GONE
            } else {
                val spanText = SpannableString(seller.title)
                // The span covers the whole title from 0 to its length, so the entire text is
                // underlined to suggest it can be tapped.
                spanText.setSpan(UnderlineSpan(), 0, spanText.length, 0)
                requireView().findViewById<TextView>(R.id.title).text = spanText
                requireView().findViewById<TextView>(R.id.title).visibility = View.VISIBLE
            }

        } else {
            // Reached when there is no seller, no generalScore, or fewer than 10 feedbacks.
            hideSellerInfo()

            // While the main info is still loading, the spinner set by onViewCreated stays
            // visible, so a seller that has not arrived yet is not shown as unknown; a later
            // setItem call rebinds.
            if (item.isMainInfoLoaded)
                setLoading(false)
        }

    }

    /**
     * Runs the dependency injection that supplies referralLinkManager.
     */
    override fun initViews() {
        getComponent().inject(this)
    }

    /**
     * Called only from bindSellerInfo after its view check, so requireView() here does not throw.
     */
    private fun hideSellerInfo() {
        requireView().findViewById<ImageView>(R.id.iconSellerAge).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.txvSellerAge).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iconSellerOverallRating).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.txvSellerOverallRating).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iconCommunication).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.txvCommunication).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iconItemAsDescribed).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.txvItemAsDescribed).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iconShippingSpeed).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.txvShippingSpeed).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iconPercentageOfDissatisfied).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.txvPercentageOfDissatisfied).visibility = View.GONE

        // Resets the headline to the generic unknown icon and texts, overwriting anything a
        // previous bind left.
        requireView().findViewById<ImageView>(R.id.sellerIconImageView).setImageResource(R.drawable.ic_seller_0_big)

        requireView().findViewById<TextView>(R.id.sellerRatingTextView).setText(R.string.title_reliability_level_unknown)
        requireView().findViewById<TextView>(R.id.sellerRatingDescriptionTextView).setText(R.string.desc_reliability_level_unknown)

        // The title is still shown for a seller whose ratings are hidden, for example one with
        // only a few feedbacks, so it can still be tapped.
        val sellerTitle: CharSequence? = item.seller?.title
        if (sellerTitle != null && sellerTitle.isNotEmpty()) {
            val spanText = SpannableString(sellerTitle)
            spanText.setSpan(UnderlineSpan(), 0, spanText.length, 0)
            requireView().findViewById<TextView>(R.id.title).text = spanText
            requireView().findViewById<TextView>(R.id.title).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.title).visibility = View.GONE
        }

    }

    /**
     * Tints the spinner, makes sure item is set, wires the title tap, then shows loading before
     * the first bind.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // SRC_IN keeps the spinner drawable's shape and replaces its colour with blue_01.
        requireView().findViewById<ProgressBar>(R.id.sellerInfoFragmentProgressBar).indeterminateDrawable.setColorFilter(getColorValue(R.color.blue_01),
                PorterDuff.Mode.SRC_IN);

        // Unless setItem already supplied one, the item must come from newInstance under the same
        // key. Without it this line throws instead of showing an empty screen.
        if (!::item.isInitialized) item = arguments?.getParcelable<ItemViewModel>("EXTRA_ITEM")!!

        // Reads item when tapped, not when registered, so an item later passed to setItem is the
        // one used.
        requireView().findViewById<TextView>(R.id.title).setOnClickListener {
            if (item.shop != Shop.AliExpress)
                return@setOnClickListener

            // The event is logged for every AliExpress tap, even when no store can be opened
            // afterwards.
            settingsStore.logFirebaseEvent(AnalyticsEvent.aliSellerOpened)

            if (item.seller?.storeNum == null)
                return@setOnClickListener
            // storeNum was checked for null just above, so the !! here holds unless item changes
            // in between.
            referralLinkManager.openSellerStore(item.seller!!.storeNum!!.toString())
        }

        // Loading is turned on first so that bindSellerInfo can turn it off; if the item's main
        // info is not loaded and seller data is unusable, the spinner stays.
        setLoading(true)
        bindSellerInfo()
    }

    /**
     * Shows either the content layout or the progress bar, never both; it does nothing if the view
     * is gone.
     */
    fun setLoading(isLoading: Boolean) {
        if (view == null) return

        if (isLoading) {
            requireView().findViewById<ConstraintLayout>(R.id.sellerInfoFragmentLayout).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.sellerInfoFragmentProgressBar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.sellerInfoFragmentLayout).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.sellerInfoFragmentProgressBar).visibility = View.GONE
        }
    }

    /**
     * Replaces the stored item and rebinds at once if the view exists; otherwise onViewCreated
     * uses this item instead of the arguments.
     */
    fun setItem(item: ItemViewModel) {
        this.item = item
        bindSellerInfo()
    }

    /**
     * The layout must contain every view ID this fragment looks up, or the lookups return null and
     * the calls on them throw.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_item_seller;
    }
}
