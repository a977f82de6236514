/*
 * Shows the screen used when an item cannot be checked, built from fragment arguments: the page
 * URL, the source shop code and how the item was opened. It reports the opening, shows a clickable
 * extension link and shop-specific error text, and stores the time of the error in preferences.
 * Items opened from a URL get a button back to the shop, and all others get the toolbar with a
 * back button instead.
 */
package com.zalridor.android.view.item.error

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalridor.android.R
import com.zalridor.android.data.preferences.PreferenceKey
import com.zalridor.android.util.ReferralLinkManager
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.view.base.BaseFragment
import com.zalridor.android.view.item.ItemSource
import java.util.Calendar
import javax.inject.Inject

class ErrorFragment : BaseFragment() {

    @Inject
    lateinit var referralLinkManager: ReferralLinkManager

    private var sourceShop: Shop? = null

    override fun getLayoutId(): Int = R.layout.fragment_error_something_wrong

    override fun initViews() {
        // Fills referralLinkManager before onViewCreated and the button's click handler use it.
        getComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reported here, as settingsStore is injected by initViews in onCreateView.
        // requireArguments throws when the fragment has no arguments. A missing EXTRA_URL is
        // passed on as null.
        settingsStore.trackEvent(ScreenType.ERROR, ActionType.OPENED,
                requireArguments().getString("EXTRA_URL"))
        val error2 = requireView().findViewById<TextView>(R.id.textViewExtension)
        // fromHtml turns the markup into an underlined, coloured link, and the LinkMovementMethod
        // set below lets a tap on it open the link.
        error2.text = Html.fromHtml(
            "<u><font color=#50A2FF><a href=\"https://webstore.example/detail/price-tracker-extension\">" +
                    "${getString(R.string.error_cant_check_product2_3)}</a></font></u>")
        requireView().findViewById<TextView>(R.id.textViewExtension).movementMethod = LinkMovementMethod.getInstance()

        val sourceShopCode = requireArguments().getString("sourceShop")
        sourceShop = Shop.fromCode(sourceShopCode)
        // Only AliExpress and GearBest get a site name; any other shop, or a null sourceShop,
        // fills the error text with an empty name.
        val siteName = when (sourceShop) {
            Shop.AliExpress -> "AliExpress\u2122"
            Shop.GearBest -> "Gearbest"
            else -> ""
        }
        val info2 = requireView().findViewById<TextView>(R.id.textViewError1)
        info2.text = getString(R.string.error_cant_check_product2_1, siteName)

        // Stores the current time in milliseconds under errorDate.
        dataRepository.setLong(PreferenceKey.errorDate, Calendar.getInstance().timeInMillis)

        // The open type must be present and name an ItemSource constant: the !! throws on a
        // missing value and valueOf throws on an unknown name.
        val openType = requireArguments().getString("EXTRA_OPEN_TYPE")!!
        val isOpenButton = ItemSource.valueOf(openType) == ItemSource.URL
        // A page shows either the back-to-shop button or the toolbar, never both.
        when {
            isOpenButton -> showOpenOnShopButton()
            else -> setupToolbar()
        }
    }

    private fun setupToolbar() {
        requireView().findViewById<View>(R.id.toolbar_item).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.buttonBack).setOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<RelativeLayout>(R.id.buttonHome).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).visibility = View.GONE
    }

    private fun showOpenOnShopButton() {
        requireView().findViewById<ConstraintLayout>(R.id.btnGoBackToShop).visibility = View.VISIBLE

        // AliExpress gets its own button layout; every other shop, GearBest included, gets the
        // other one.
        val layout = when {
            (sourceShop == Shop.AliExpress) -> {
                // This page holds no R.id.layout, so the lookup gives null and inflate returns the
                // button itself, unattached, for btnGoBackToShop to take.
                layoutInflater.inflate(R.layout.button_open_item_on_ali,
                        requireView().findViewById<ViewGroup>(R.id.layout))
            }
            else -> {
                layoutInflater.inflate(R.layout.button_open_item_on_gear,
                        requireView().findViewById<ViewGroup>(R.id.layout))
            }
        }

        // Both layouts get the same back-to-shop label, set after inflation.
        layout.findViewById<TextView>(R.id.frontText).text =
                getString(R.string.error_something_wrong_btn_back_to_ali)

        // An unattached view carries no layout params from its XML root, so width and height are
        // set before it is added to the container.
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        requireView().findViewById<ConstraintLayout>(R.id.btnGoBackToShop).addView(layout)
        // AliExpress items go back to AliExpress home; other shops go back to the item's own URL.
        requireView().findViewById<ConstraintLayout>(R.id.btnGoBackToShop).setOnClickListener {
            if (sourceShop == Shop.AliExpress) {
                settingsStore.logFirebaseEvent(AnalyticsEvent.aliexpressOpenedFromError)
                referralLinkManager.openAliExpressHome()
            } else {
                // With no EXTRA_URL the tap does nothing.
                requireArguments().getString("EXTRA_URL")?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            }
        }
    }
}
