/*
 * Loads one item and shows it, either from the launching intent or from a similar item picked on
 * this screen. loadItemFromIntent reads an ItemSource and an ItemOpenType from the intent by
 * ordinal and hands them to the presenter. It then starts the load and puts an item fragment in
 * mainContainer. The presenter calls back through ItemView to show the item or to swap in error,
 * connection-error or similar-items fragments. Items seen here and in child ItemActivity instances
 * gather in collectedItems and go back to the caller as a RESULT_HOME result. Loading starts only
 * after the GDPR check, from onCreate or from the 1110 result. ItemSource.SIMILAR is a shared
 * constant that child launches overwrite, so this activity saves its shop and id and restores
 * them.
 */
package com.zalridor.android.view.item

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.TooltipCompat

import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.data.preferences.PreferenceKey
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.item.SimilarItemViewModel
import com.zalridor.android.util.ApplicationSelectorReceiver
import com.zalridor.android.util.DeviceIdHelper
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.util.analytics2.AbTestValue
import com.zalridor.android.util.analytics.metrics.AnalyticsEvent
import com.zalridor.android.util.analytics.events.AnalyticsEvent as FirebaseEvent
import com.zalridor.android.util.crash.CrashReporter
import com.zalridor.android.util.firebase.RemoteConfigManager
import com.zalridor.android.view.analyticsPermission.AnalyticsPermissionActivity
import com.zalridor.android.view.auth.AuthActivity
import com.zalridor.android.view.base.PresenterActivity
import com.zalridor.android.view.clipboard.ClipboardChecker
import com.zalridor.android.view.custom.dialogs.Dialogs
import com.zalridor.android.view.item.error.ConnectionErrorFragment
import com.zalridor.android.view.item.error.ErrorFragment
import com.zalridor.android.view.item.detail.ItemFragmentBase
import com.zalridor.android.view.item.detailold.ItemFragmentOld
import com.zalridor.android.view.item.detailold.ItemOldFragment
import com.zalridor.android.view.similar.SimilarItemsFragment
import kotlinx.android.synthetic.main.activity_item.*
import timber.log.Timber

import java.util.ArrayList
import java.util.Calendar

import kotlin.math.roundToLong

class ItemActivity : PresenterActivity<ItemPresenter>(), ItemView, ItemFragmentBase.Delegate {

    /**
     * Set through setRefreshing. When it is true and authentication returns RESULT_OK, the item is
     * added to history before finishing. It is always cleared once the auth request returns.
     */
    private var awaitingAuth = false
    /**
     * Becomes true once the similar-items fragment replaces the content. From then on, back and
     * child results return home instead of staying here.
     */
    private var searchErrorShown = false
    /**
     * Assigned only in createItemFragment, at the end of loadItemFromIntent. Any callback that
     * touches it earlier throws UninitializedPropertyAccessException, which getPresenter absorbs
     * by returning null.
     */
    private lateinit var itemFragment: ItemFragmentBase
    /**
     * Zero means the screen is not being timed right now. timeSpentMillis sums every onStart to
     * onStop interval.
     */
    private var startTimeMillis = 0L
    private var timeSpentMillis = 0L

    private var adultPopupShown = false
    /**
     * Copies of the shared SIMILAR constant's shop and id as they were when this activity loaded.
     * onActivityResult writes them back after a child launch has overwritten the constant.
     */
    private var similarShop = ItemSource.SIMILAR.shop
    private var similarId = ItemSource.SIMILAR.id

    /**
     * Items to return to the caller. Entries merged in from children are deduplicated, but the
     * current item is appended on each exit path without a check.
     */
    private val collectedItems = ArrayList<ItemViewModel>()
    /**
     * Runs the delayed progress reveal posted in loadItemFromIntent.
     */
    private val handler = com.badoo.mobile.util.WeakHandler()

    override fun getLayoutId(): Int {
        return R.layout.activity_item
    }

    /**
     * Shows the connection-error fragment. onRetry runs first to reset the title and refresh the
     * item fragment underneath.
     */
    override fun hideDetails() {
        Timber.tag(LOG_TAG).d("showInternetConnectionErrorFragment")
        fullscreenLoaderLayout.visibility = View.GONE
        onRetry()
        val fragment = ConnectionErrorFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
        transaction.replace(R.id.mainContainer, fragment, INTERNET_ERROR_TAG)
        transaction.commit()

        presenter.openType.isEnabled = false
    }

    override fun showDetails() {
        itemFragment.showConnecting()
    }

    override fun getStateStore(): ItemOpenType {
        return presenter.openType
    }

    /**
     * The result carries EXTRA_OPEN_HOME, so every parent ItemActivity that receives it under
     * RESULT_ITEM also finishes. The whole chain then unwinds to home with the merged item list.
     */
    override fun onHomeClicked() {
        analytics.logFirebaseEvent(FirebaseEvent.historyOpenedFromSimilar)
        val resultIntent = Intent()

        if (presenter.currentItem != null) {
            collectedItems.add(presenter.currentItem!!)
        }

        resultIntent.putParcelableArrayListExtra(EXTRA_ITEMS, collectedItems)
        resultIntent.putExtra(EXTRA_OPEN_HOME, true)
        setResult(RESULT_HOME, resultIntent)
        presenter.openType.isEnabled = false
        finish()
    }

    private fun refreshItemAfterFavorite() {
        presenter.toggleFavorite()
    }

    /**
     * Request code 1110 is handled in onActivityResult whatever the result code is. The item
     * therefore loads whether or not the user accepts.
     */
    private fun checkAnalyticsPermission() {
        if (sharedPreferenceHelper.isNeedShowingGdprPermissionScreen()) {
            val intent = Intent(this, AnalyticsPermissionActivity::class.java)
            startActivityForResult(intent, 1110)
        } else {
            loadItemFromIntent()
        }
    }

    private fun loadItemFromIntent() {
        fullscreenProgress.indeterminateDrawable.setColorFilter(getColorValue(R.color.grey_03), PorterDuff.Mode.SRC_IN)
        // -1 marks a missing extra. Otherwise the stored ordinal indexes ItemSource's constants,
        // so the sender must use the same enum order.
        val openTypeOrdinal = intent.getIntExtra(ItemSource::class.java.name, -1)
        val openType = if (openTypeOrdinal == -1) null else ItemSource::class.java.enumConstants?.get(openTypeOrdinal)

        if (openType != null) {
            // The constant is filled from the intent before its url, shop and id are read below
            // and before it becomes the presenter's source.
            openType.readFrom(intent)
            if (openType == ItemSource.URL) {
                CrashReporter.log("presenter.source set URL. url: ${openType.url}")
            } else {
                CrashReporter.log("presenter.source set $openType")
            }
            presenter.source = openType
            // Keeps this screen's SIMILAR values, because a child launched through openSimilarItem
            // rewrites the same constant.
            if (openType == ItemSource.SIMILAR) {
                similarShop = openType.shop
                similarId = openType.id
            }
        }

        // This extra is keyed by ItemOpenType's class name and sets presenter.openType. When it is
        // absent, the presenter keeps the openType it already had.
        val sourceOrdinal = intent.getIntExtra(ItemOpenType::class.java.name, -1)
        val source = if (sourceOrdinal == -1) null else ItemOpenType::class.java.enumConstants?.get(sourceOrdinal)

        if (source != null) {
            presenter.openType = source
            CrashReporter.log("presenter.openType set ${presenter.openType}")
            if (source == ItemOpenType.PUSH_NOTIFICATION) {
                CrashReporter.log("Source is PUSH_NOTIFICATION, id ${presenter.source.id}")
            }
        }

        // Runs after both extras are applied, so the event reports the presenter's current values,
        // defaults included.
        analytics.trackEvent(ScreenType.ITEM, ActionType.OPENED, presenter.openType, presenter.source)

        // The full-screen loader stays visible only for URL sources.
        fullscreenLoaderLayout.visibility = if (presenter.source != ItemSource.URL) View.GONE else View.VISIBLE
        presenter.loadItem()
        // If the fragment has not hidden the loader within 10000 ms, the spinner becomes visible.
        // The WeakHandler drops the callback if the activity is gone.
        handler.postDelayed({ fullscreenProgress.visibility = View.VISIBLE }, 10000L)
        val calendar = Calendar.getInstance()
        // Records the current wall-clock time under itemCheckDate on every load.
        sharedPreferenceHelper.setLong(PreferenceKey.itemCheckDate, calendar.timeInMillis)
        createItemFragment()
    }

    /**
     * Called from showItem each time an item is shown, so every call replaces the listeners.
     * Favourite and share capture the model present at bind time.
     */
    private fun bindShopButtons(shop: Shop) {
        buttonsLayout.visibility = View.VISIBLE
        shopButton.setShop(shop)
        shopButton.setOnClickListener { presenter.shareItem() }

        val ivm = getItemViewModel()

        if (ivm != null) {
            favorite_button.applyState(ivm.isFav)
            favorite_button.setOnClickListener {
                // isFav is read when the button is clicked: a favourite item logs REMOVE, any
                // other logs ADD.
                analytics.trackEvent(ScreenType.FAVORITES, if (ivm.isFav) ActionType.REMOVE else ActionType.ADD)
                refreshItemAfterFavorite()
            }

            shareButton.setOnClickListener {
                analytics.trackEvent(ScreenType.ITEM, ActionType.SHARE)
                analytics.reportYandexNestedEventAlt(AnalyticsEvent.ids,
                        AnalyticsEvent.itemShared,
                        DeviceIdHelper.getDeviceId(App.getInstance().applicationContext)!!,
                        ivm.id)
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                // Only AliExpress items get EXTRA_TEXT; for other shops the share intent carries
                // no text.
                when (ivm.shop) {
                    Shop.AliExpress -> {
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://zalridor.com/item/" + ivm.id)
                    }
                    else -> {
                    }
                }
                sendIntent.type = "text/plain"

                val title = getStringById(R.string.share_title)
                val intent = Intent(this, ApplicationSelectorReceiver::class.java)
                // On API 22 and later, the chooser reports the picked target through this
                // IntentSender to ApplicationSelectorReceiver. Older versions get a plain chooser.
                val pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                val shareIntent: Intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Intent.createChooser(sendIntent, title, pendingIntent.intentSender)
                } else {
                    Intent.createChooser(sendIntent, title)
                }
                startActivity(shareIntent)
            }

            // The tooltip text reflects the favourite state at bind time and is refreshed only on
            // the next bind.
            TooltipCompat.setTooltipText(favorite_button, resources.getString(if (ivm.isFav) R.string.item_dont_follow_the_price2 else R.string.item_follow_the_price2))
            TooltipCompat.setTooltipText(shareButton, resources.getString(R.string.share_title))
        }

    }

    /**
     * Picks the fragment class from the remote flag and the stored view type, then commits it.
     */
    private fun createItemFragment() {
        // A value of 2 selects ItemFragmentOld, unless the old design was chosen in Settings; any
        // other value selects ItemOldFragment.
        itemFragment = if (RemoteConfigManager.newItemDesignBigImage == 2 && sharedPreferenceHelper.itemFragmentViewType != 0) {
            ItemFragmentOld(this)
        } else ItemOldFragment(this)
        showItemFragment()
    }

    /**
     * Replaces whatever is in mainContainer, including any error fragment, with itemFragment under
     * ITEM_TAG.
     */
    private fun showItemFragment() {
        Timber.tag(LOG_TAG).d("showItemFragment")
        if (presenter.source != ItemSource.URL) fullscreenLoaderLayout.visibility = View.GONE
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.mainContainer, itemFragment, ITEM_TAG)
        transaction.commit()
    }

    /**
     * Starts AuthActivity. Its result goes to the AUTH_REQ_CODE branch of onActivityResult.
     */
    override fun showProgress() {
        val intent = Intent(this, AuthActivity::class.java)
        startActivityForResult(intent, AUTH_REQ_CODE)
    }

    /**
     * A null list becomes empty. The menu is invalidated and searchErrorShown is set, which
     * changes how back and child results leave.
     */
    override fun showSimilarItems(searchResponse: List<SimilarItemViewModel>?) {
        Timber.tag(LOG_TAG).d("showSearchResultError")
        fullscreenLoaderLayout.visibility = View.GONE
        onRetry()
        val fragment = SimilarItemsFragment.newInstance(searchResponse.orEmpty())
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.mainContainer, fragment, ERROR_SEARCH_RESULT_TAG)
        transaction.commit()
        invalidateOptionsMenu()
        searchErrorShown = true
    }

    override fun initViews() {
        component.inject(this)
    }

    /**
     * After a favourite toggle, a centred toast appears only when the item is now a favourite.
     * toast.view can be null, in which case the toast is shown uncentred.
     */
    override fun hideProgress() {
        val ivm = getItemViewModel()

        if (ivm != null) {
            if (ivm.isFav) {
                val toast = Toast.makeText(this, R.string.settings_notification_popup_after_add_to_fav, Toast.LENGTH_LONG)
                val inflatedView = toast.view
                if (inflatedView != null) {
                    val toastMessage = inflatedView.findViewById<TextView>(android.R.id.message)
                    toastMessage?.gravity = Gravity.CENTER
                }
                toast.show()
            }
            favorite_button.applyState(ivm.isFav)
        }
    }

    /**
     * The error fragment appears only when there is no model or the model has no name; otherwise
     * this just resets the fragment. The shop falls back to AliExpress when there is no model.
     */
    override fun showEmpty() {
        fullscreenLoaderLayout.visibility = View.GONE
        onRetry()

        val ivm = getItemViewModel()

        if (ivm == null || ivm.name == null) {
            val shop = ivm?.shop ?: Shop.AliExpress
            CrashReporter.log("openType ${presenter.source.toString()}")
            CrashReporter.log("shop ${presenter.source.shop.toString()}")
            if (presenter.source.url != null) {
                CrashReporter.log("openType.url ${presenter.source.url}")
            }
            Timber.tag(LOG_TAG).d("ErrorFragment")
            val fragment = ErrorFragment()
            val args = Bundle()
            args.putString(EXTRA_SHOP_CODE, shop.code)
            // ErrorFragment receives the source's url and enum name, which may let it offer the
            // external link.
            args.putString(EXTRA_EXTERNAL_URL, presenter.source.url)
            args.putString(EXTRA_OPEN_TYPE, presenter.source.name)
            fragment.arguments = args

            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
            transaction.replace(R.id.mainContainer, fragment, ERROR_TAG)
            transaction.commit()

            presenter.openType.isEnabled = false
        }
    }

    override fun showContent() {
        itemFragment.showTitle()
    }

    fun getItemViewModel(): ItemViewModel? {
        return presenter.currentItem
    }

    override fun showOffline() {
        itemFragment.resetTitle()
    }

    override fun setRefreshing(value: Boolean) {
        awaitingAuth = value
    }

    /**
     * Returns null when the fragment is not yet assigned or getCurrentTab throws.
     */
    override fun getPresenter(): ItemTab? {
        return try {
            itemFragment.getCurrentTab()
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * The child inherits this screen's openType and reports back under RESULT_ITEM.
     */
    fun openSimilarItem(similarItem: SimilarItemViewModel) {
        presenter.saveSimilarItem(similarItem)
        val actIntent = Intent(this, ItemActivity::class.java)
        // Shop and id are set on the shared ItemSource.SIMILAR constant, which puts them into the
        // intent with its ordinal.
        ItemSource.SIMILAR.also { it.shop = similarItem.shop; it.id = similarItem.id }.putInto(actIntent)
        actIntent.putExtra(ItemOpenType::class.java.name, presenter.openType.ordinal)
        startActivityForResult(actIntent, RESULT_ITEM)
    }

    /**
     * Same as openSimilarItem, except that the child's openType is forced to ERROR_SIMILAR.
     */
    fun openErrorSimilarItem(similarItem: SimilarItemViewModel) {
        presenter.saveSimilarItem(similarItem)
        val actIntent = Intent(this, ItemActivity::class.java)
        ItemSource.SIMILAR.also { it.shop = similarItem.shop; it.id = similarItem.id }.putInto(actIntent)
        actIntent.putExtra(ItemOpenType::class.java.name, ItemOpenType.ERROR_SIMILAR.ordinal)
        startActivityForResult(actIntent, RESULT_ITEM)
    }

    /**
     * Both steps use itemFragment, so this must run only after createItemFragment.
     */
    override fun onRetry() {
        showOffline()
        itemFragment.refresh()
    }

    /**
     * The adult dialog is offered at most once per activity and only while adult content is
     * unconfirmed. The item is still bound below it, because the let block runs either way.
     */
    override fun showItem(ivm: ItemViewModel?) {
        if (ivm != null
                && ivm.isAdult
                && !adultPopupShown
                && !sharedPreferenceHelper.isAdultConfirmed()) {
            adultPopupShown = true
            analytics.trackEvent(ScreenType.ADULT_POPUP, ActionType.OPENED, ScreenType.ITEM)
            Dialogs().showAdultDialog(this, R.string.adult_this_item_is_for_adult,
                    {
                        analytics.trackEvent(ScreenType.ADULT_POPUP, ActionType.CONFIRMED, ScreenType.ITEM)
                        sharedPreferenceHelper.setAdultConfirmed(true)
                        // Re-entering with adultPopupShown true skips the dialog and just rebinds
                        // the current item.
                        showItem(presenter.currentItem)
                    },
                    {
                        // Declining stops the presenter's work, drops the item from history and
                        // closes the screen.
                        presenter.dispose()
                        presenter.removeFromHistory()
                        finish()
                    })
        }

        ivm?.let {
            fullscreenLoaderLayout.visibility = View.GONE
            bindShopButtons(it.shop)
            itemFragment.showItem(it, presenter.source)
        }
    }

    /**
     * The order of branches matters: the GDPR reload, then the item merge for any result, then the
     * auth branch that returns early, then the child-item branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1110) {
            loadItemFromIntent()
        }

        // Children send EXTRA_ITEMS on every exit path. Items are added only if not already
        // present by equals, so repeated visits are not duplicated.
        data?.let { intent ->
            if (intent.hasExtra(EXTRA_ITEMS)) {

                val items = intent.getParcelableArrayListExtra<ItemViewModel>(EXTRA_ITEMS)!!

                for (item in items) {
                    if (!collectedItems.contains(item)) {
                        collectedItems.add(item)
                    }
                }

            }
        }

        // Authentication OK finishes this screen with code 201. Either way the flag is cleared and
        // the RESULT_ITEM branch is skipped.
        if (requestCode == AUTH_REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (awaitingAuth) {
                    awaitingAuth = false
                    presenter.addToHistory()
                }
                setResult(201)
                finish()
            }
            awaitingAuth = false
            return
        }

        if (requestCode == RESULT_ITEM) {
            // Undoes the child's overwrite of the shared SIMILAR constant so this screen's source
            // again names its own item.
            if (presenter.source == ItemSource.SIMILAR) {
                ItemSource.SIMILAR.shop = similarShop
                ItemSource.SIMILAR.id = similarId
            }
            // Returns home when the child asked to, or when this screen shows the search error.
            // The current item is appended before returning.
            if (data?.hasExtra(EXTRA_OPEN_HOME) == true || searchErrorShown) {
                val intent = Intent()
                if (presenter.currentItem != null) {
                    collectedItems.add(presenter.currentItem!!)
                }
                intent.putParcelableArrayListExtra(EXTRA_ITEMS, collectedItems)
                intent.putExtra(EXTRA_OPEN_HOME, true)
                setResult(RESULT_HOME, intent)
                finish()
                return
            }
        }
    }

    override fun onBackPressed() {
        // When the presenter allows favouriting and no search error is shown, back opens the
        // referral link instead of leaving.
        if (presenter.canBeFavorited() && !searchErrorShown) {
            presenter.openReferralLink()
            presenter.openType.isEnabled = false
        } else {
            val intent = Intent()
            if (presenter.currentItem != null) {
                collectedItems.add(presenter.currentItem!!)
            }
            intent.putParcelableArrayListExtra(EXTRA_ITEMS, collectedItems)
            // Unlike the home paths, this result has no EXTRA_OPEN_HOME, so a parent stays open
            // unless its own searchErrorShown is set.
            setResult(RESULT_HOME, intent)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The load starts here, or from the 1110 result when the GDPR screen must show first.
        checkAnalyticsPermission()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RemoteConfigManager.newItemDesignBigImage == 2) {
            val window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
            // xor toggles the light-status-bar flag rather than clearing it. If the flag was set
            // it is removed, giving light icons on the black bar; if it was clear, it becomes set.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun onDestroy() {
        // Seconds are rounded with ties upward, for example 12500 ms becomes 12.5 and then 13.
        analytics.reportYandexEventWithStringParam(AnalyticsEvent.itemScreenView, AbTestValue.seconds, (timeSpentMillis.toDouble() / 1000).roundToLong().toString())
        presenter.detach()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        if (getItemViewModel() != null) {
            // The subscription check keeps the clipboard popup to one per activity. On Android Q
            // and later the popup waits until the window has focus.
            if (getItemViewModel()!!.id != null && subscription == null) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    subscription = ClipboardChecker().showClipboardPopup(this, sharedPreferenceHelper, analytics, getItemViewModel()!!.id)
                }

                onWindowFocusChanged(hasWindowFocus())

            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Dropping everything super saved means a recreated activity keeps no saved state and
        // starts again from its intent.
        outState.clear()
    }

    override fun onStart() {
        super.onStart()
        // The guard keeps an earlier start time if onStart repeats without onStop.
        if (startTimeMillis == 0L) {
            startTimeMillis = Calendar.getInstance().timeInMillis
        }
    }

    override fun onStop() {
        super.onStop()
        presenter.dispose()
        if (startTimeMillis > 0) {
            // For example, a start at 1000 and a stop at 4000 add 3000 ms, and the start time then
            // resets to 0.
            timeSpentMillis += Calendar.getInstance().timeInMillis - startTimeMillis
            startTimeMillis = 0L
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (getItemViewModel() != null) {
            if (getItemViewModel()!!.id != null && subscription == null && hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                subscription = ClipboardChecker().showClipboardPopup(this, sharedPreferenceHelper, analytics, getItemViewModel()!!.id)
            }
        }
    }

    companion object {
        private const val LOG_TAG = "ItemActivity"

        private const val ITEM_TAG = "ITEM_FRAGMENT"
        private const val ERROR_TAG = "ERROR_FRAGMENT"
        private const val INTERNET_ERROR_TAG = "INTERNET_ERROR_FRAGMENT"
        private const val ERROR_SEARCH_RESULT_TAG = "ErrorSearchResultFragment"

        private const val EXTRA_ITEMS = "EXTRA_ITEMS"
        private const val EXTRA_OPEN_HOME = "EXTRA_OPEN_HOME"
        private const val EXTRA_SHOP_CODE = "sourceShop"
        private const val EXTRA_EXTERNAL_URL = "EXTRA_URL"
        private const val EXTRA_OPEN_TYPE = "EXTRA_OPEN_TYPE"

        /**
         * These are the request codes for auth and child items. RESULT_HOME is also used as the
         * result code returned to callers.
         */
        private const val AUTH_REQ_CODE = 100
        private const val RESULT_ITEM = 101
        private const val RESULT_HOME = 102

        init {
            // Runs once, when the class loads, before any instance inflates vector drawables.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
