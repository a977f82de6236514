/*
 * Runs the settings screen: a header with the signed-in user, sign-in and sign-out rows, currency
 * and item-layout pickers, a notification switch, and rows that open support, about, instructions,
 * sharing and data clearing. onViewCreated wires every row once through bindClickListeners, while
 * onResume and the presenter's logout completion call refreshUserInfo to redraw the parts that
 * depend on the account. Pickers are SettingsSelectorFragment instances placed in containerLayout
 * with this fragment as target, and onActivityResult reads the result code as the chosen index.
 * The login and clear-data activities report back through the same method, each under its own
 * request code. Stored values go through dataRepository and analytics through settingsStore.
 */
package com.zalridor.android.view.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.Fragment
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.auth.provider.ProviderType
import com.zalridor.android.data.preferences.PreferenceKey
import com.zalridor.android.model.CurrencyCode
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.FeedbackSender
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.metrics.AnalyticsEvent as YandexEvent
import com.zalridor.android.util.analytics2.AbTestValue
import com.zalridor.android.view.about.AboutActivity
import com.zalridor.android.view.auth.AuthActivity
import com.zalridor.android.view.base.PresenterFragment
import com.zalridor.android.view.cleardata.ClearDataActivity
import com.zalridor.android.view.custom.dialogs.Dialogs
import com.zalridor.android.view.instruction.InstructionActivity
import com.zalridor.android.view.navigation.NavigationActivity
import com.zalridor.android.view.navigation.NavigationTab
import com.zalridor.android.view.settings.selector.SettingsSelectorFragment
import com.zalridor.android.view.support.SupportActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * Serves as the SettingsView of SettingsViewModel, which calls refreshUserInfo back once logout
 * has finished.
 */
class SettingsFragment : PresenterFragment<SettingsViewModel>(), SettingsView {

    override fun getLayoutId(): Int = R.layout.fragment_settings

    override fun initViews() {
        // Fills the injected members from component; the presenter, dataRepository and
        // settingsStore calls below rely on them.
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because bindClickListeners finds every row through requireView, which needs
        // the created view.
        bindClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Redrawn on every resume so the header and the sign-in rows match any login or logout
        // made while the screen was away.
        refreshUserInfo()
        settingsStore.logScreenView("SettingsFragment", "SettingsFragment")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CURRENCY_CODE -> {
                // The selector's result code is an index into currency_codes: resultCode 2 picks
                // the third code. It has to be a valid index of that array.
                val currencyCode = resources.getStringArray(R.array.currency_codes)[resultCode]
                changeCurrency(currencyCode)
            }
            REQUEST_ITEM_FRAGMENT_TYPE -> {
                dataRepository.itemFragmentViewType = resultCode
                // A stored 0 means the old item design, and any other value means the new one.
                val value = if (dataRepository.itemFragmentViewType == 0) AbTestValue.abOld else AbTestValue.abNew
                settingsStore.reportYandexEventWithThreeParams(YandexEvent.abItemNewDesign, AbTestValue.abNew, AbTestValue.settingsItemDisplayChangedTo, value)

                // Ask once for feedback when the user switches back to the old item design
                if (dataRepository.newItemFragmentFeedbackSeen.not() && resultCode == 0) {
                    settingsStore.trackEvent(ScreenType.NEW_DESIGN_FEEDBACK_POPUP, ActionType.OPENED)
                    // onYes sends the typed text only if, after trimming, it differs from the
                    // dialog's default input text, so an untouched field is not sent. The SEND
                    // event is tracked in both cases.
                    val feedbackDialog = Dialogs()
                            .buildFeedbackDialog(requireActivity(),
                                    image = R.drawable.ic_popup_new_item,
                                    title = R.string.item_fragment_popup_feedback_title,
                                    yesButton = R.string.support_send_message,
                                    onYes = { feedback ->
                                        if (feedback.trim() != getString(R.string.item_fragment_popup_feedback_input_text).trim()) {
                                            FeedbackSender.sendFeedback(feedback, requireContext())
                                        }
                                        settingsStore.trackEvent(ScreenType.NEW_DESIGN_FEEDBACK_POPUP, ActionType.SEND)
                                    },
                                    inputTextSize = 16)
                    feedbackDialog.show()
                    // Focus and the soft keyboard are requested 100 ms after show(), posted on the
                    // input view. If no editText is found, nothing is posted.
                    feedbackDialog.findViewById<EditText>(R.id.editText)?.apply {
                        postDelayed({
                            requestFocus()
                            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                            imm!!.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                        }, 100)
                    }
                    // Set as soon as the dialog is shown, so the prompt won't return even if the
                    // user dismisses it without sending.
                    dataRepository.newItemFragmentFeedbackSeen = true
                }
            }
            // The header is refreshed for any result, but only RESULT_OK also switches to the HOME
            // tab.
            REQUEST_LOGIN -> {
                refreshUserInfo()
                if (resultCode == Activity.RESULT_OK) {
                    (activity as? NavigationActivity)?.setCurrentTab(NavigationTab.HOME)
                }
            }
            // 3 is the request code the clear-data row starts ClearDataActivity with. Only a
            // result code of 1000 reloads the pages.
            3 -> {
                if (resultCode == 1000) {
                    (activity as NavigationActivity?)?.refreshPages()
                }
            }
        }
    }

    override fun refreshUserInfo() {
        if (presenter.isLoggedIn()) {
            val user = presenter.getCurrentUser()
            val headerView = requireView().findViewById<ConstraintLayout>(R.id.userInfoLayout)
            headerView.visibility = View.VISIBLE
            val userImage = headerView.findViewById<ImageView>(R.id.userImage)
            val userName = headerView.findViewById<TextView>(R.id.username)
            // The label shows the name if it is non-empty, or else the email. If both are empty,
            // the label is hidden.
            when {
                !TextUtils.isEmpty(user.name) -> {
                    userName.visibility = View.VISIBLE
                    userName.text = user.name
                }
                !TextUtils.isEmpty(user.email) -> {
                    userName.visibility = View.VISIBLE
                    userName.text = user.email
                }
                else -> {
                    userName.visibility = View.GONE
                }
            }

            val emailText = headerView.findViewById<TextView>(R.id.providerEmail)
            val provider = headerView.findViewById<ImageView>(R.id.providerImage)
            // Email accounts show the providerEmail text and the placeholder avatar. Every other
            // provider shows its icon and loads the photo from photoUri.
            if (user.providerId == ProviderType.EMAIL.code) {
                provider.visibility = View.GONE
                emailText.visibility = View.VISIBLE
                userImage.setImageResource(R.drawable.user_placeholder)
            } else {
                provider.visibility = View.VISIBLE
                emailText.visibility = View.GONE

                // Any provider id other than VK or Facebook gets the Google icon.
                provider.setImageResource(when (user.providerId) {
                    ProviderType.VK.code -> R.drawable.ic_vk
                    ProviderType.FACEBOOK.code -> R.drawable.ic_facebook
                    else -> R.drawable.ic_google
                })

                val requestBuilder: RequestBuilder<Bitmap> = Glide.with(this)
                        .asBitmap()
                        .load(user.photoUri)
                        .apply(RequestOptions.centerCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))


                // The target is overridden so the loaded bitmap is wrapped in a circular
                // RoundedBitmapDrawable before it is shown, instead of being set as is.
                requestBuilder.into(object : BitmapImageViewTarget(userImage) {
                    override fun setResource(resource: Bitmap?) {
                        val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, resource)
                        circularBitmapDrawable.isCircular = true

                        userImage.setImageDrawable(circularBitmapDrawable)
                    }
                })
            }

            headerView.visibility = View.VISIBLE
        } else {
            // When logged out, the header and the sign-out row are hidden. updateSignInVisibility
            // then shows the sign-in row.
            requireView().findViewById<ConstraintLayout>(R.id.userInfoLayout).visibility = View.GONE
            requireView().findViewById<SettingItemLayout>(R.id.signOutLayout).visibility = View.GONE
        }

        // Rebinding here keeps the switch in line with the stored notification flag after logins,
        // logouts and returns from AuthActivity.
        bindNotificationSwitch()
        updateSignInVisibility()
    }

    /**
     * Option 0 is the old design and option 1 the new one, matching the values stored in
     * itemFragmentViewType, so the current type is preselected directly.
     */
    private fun showItemTypePicker() {
        val options = arrayListOf(
                resources.getString(R.string.item_fragment_type_old),
                resources.getString(R.string.item_fragment_type_new))
        val currencySelected = dataRepository.itemFragmentViewType

        val ft = requireActivity().supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
        val fragment: Fragment = SettingsSelectorFragment.newInstance(R.string.item_fragment_type, options, currencySelected)
        // The target fragment and request code make the selector's choice arrive in
        // onActivityResult under REQUEST_ITEM_FRAGMENT_TYPE.
        fragment.setTargetFragment(this, REQUEST_ITEM_FRAGMENT_TYPE)
        ft.replace(R.id.containerLayout, fragment, null)
        // Adding the transaction to the back stack lets Back close the selector and return to the
        // settings screen.
        ft.addToBackStack(null)
        ft.commit()
    }

    private fun shareApp() {
        // Nothing happens if the fragment is detached.
        val context = context ?: return
        val text = context.getString(R.string.share_text)
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)
        sendIntent.type = "text/plain"

        val title = context.getString(R.string.share_title)
        val chooser = Intent.createChooser(sendIntent, title)

        // The chooser is started only if some activity can take plain-text ACTION_SEND.
        if (sendIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(chooser)
        }
    }

    /**
     * Exactly one of the sign-in row and the sign-out row is visible, chosen by login state.
     */
    private fun updateSignInVisibility() {
        if (presenter.isLoggedIn()) {
            requireView().findViewById<RelativeLayout>(R.id.signInLayout).visibility = View.GONE
            requireView().findViewById<SettingItemLayout>(R.id.signOutLayout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.signInLayout).visibility = View.VISIBLE
            requireView().findViewById<SettingItemLayout>(R.id.signOutLayout).visibility = View.GONE
        }
    }

    private fun changeCurrency(currencyCode: String) {
        val currency = CurrencyCode.get(currencyCode)
        // The pages are refreshed only after the new currency has been stored, so they read the
        // new value.
        dataRepository.currency = currency
        val activity = activity as NavigationActivity?
        activity?.refreshPages()
        settingsStore.logFirebaseEvent(AnalyticsEvent.currencyChanged)

        dataRepository.currency = currency

        App.instance.appComponent.syncRepository.syncUserSettings()

        val currencyItem = requireView().findViewById<SettingItemLayout>(R.id.currencyLayout)
        // The row label is read back through the presenter, which takes it from the interactor's
        // CurrencyInfo, not from dataRepository.
        currencyItem.setValue(presenter.getSelectedCurrency())
    }

    private fun bindNotificationSwitch() {
        // The listener is removed before the stored value is applied, so setting the switch is not
        // treated as a user toggle in notificationsOnChecked. The listener is attached again
        // afterwards.
        requireView().findViewById<SettingItemLayout>(R.id.notificationsLayout).clearOnCheckedChangeListener()
        requireView().findViewById<SettingItemLayout>(R.id.notificationsLayout).setSwitchChecked(
                dataRepository.isNotifications)
        requireView().findViewById<SettingItemLayout>(R.id.notificationsLayout).
        setOnCheckedChangeListener(SwitchChangeListener(listener = this::notificationsOnChecked))
    }

    private fun showCurrencyPicker() {
        val options = arrayListOf<String>(*resources.getStringArray(R.array.currency_codes))
        // indexOf gives -1 if the current code is not in currency_codes.
        val currencySelected = resources.getStringArray(R.array.currency_codes).indexOf(presenter.getSelectedCurrency())

        val ft = requireActivity().supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
        val fragment: Fragment = SettingsSelectorFragment.newInstance(R.string.settings_currency_title, options, currencySelected)
        fragment.setTargetFragment(this, REQUEST_CURRENCY_CODE)
        ft.replace(R.id.containerLayout, fragment, null)
        ft.addToBackStack(null)
        ft.commit()
    }

    private fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.toolbarTitle).text = getString(R.string.nav_settings)

        requireView().findViewById<SettingItemLayout>(R.id.signOutLayout).setOnClickListener {
            presenter.logout()
        }

        requireView().findViewById<AppCompatButton>(R.id.signInButton).setOnClickListener {
            // The result comes back under REQUEST_LOGIN, which refreshes the header and may switch
            // to the HOME tab.
            startActivityForResult(Intent(context, AuthActivity::class.java), REQUEST_LOGIN)
        }

        requireView().findViewById<SettingItemLayout>(R.id.currencyLayout)
                .setValue(presenter.getSelectedCurrency())

        // The switch stays enabled even when logged out; toggling it then opens the login screen
        // through notificationsOnChecked.
        requireView().findViewById<SettingItemLayout>(R.id.notificationsLayout).setSwitchEnabled(true)
        bindNotificationSwitch()

        requireView().findViewById<SettingItemLayout>(R.id.supportLayout).setOnClickListener {
            startActivity(Intent(context, SupportActivity::class.java))
        }

        requireView().findViewById<SettingItemLayout>(R.id.aboutLayout).setOnClickListener {
            startActivity(Intent(context, AboutActivity::class.java))
        }

        requireView().findViewById<SettingItemLayout>(R.id.instructionLayout).setOnClickListener {
            startActivity(Intent(context, InstructionActivity::class.java))
        }

        requireView().findViewById<SettingItemLayout>(R.id.shareLayout).setOnClickListener {
            settingsStore.trackEvent(ScreenType.SHARE_ZALRIDOR, ActionType.CLICK)
            shareApp()
        }

        requireView().findViewById<SettingItemLayout>(R.id.currencyLayout).setOnClickListener {
            showCurrencyPicker()
        }

        requireView().findViewById<SettingItemLayout>(R.id.itemTypeLayout).setOnClickListener {
            showItemTypePicker()
        }

        requireView().findViewById<SettingItemLayout>(R.id.clearDataLayout).setOnClickListener {
            startActivityForResult(Intent(context, ClearDataActivity::class.java), 3)
        }
    }
    /**
     * Logged-in users have the flag stored: turning it on syncs the user settings, and turning it
     * off syncs the push token. Logged-out users get AuthActivity instead, and the flag is left
     * unchanged, so the next refreshUserInfo sets the switch back to the stored value.
     */
    private fun notificationsOnChecked(isChecked: Boolean) {
        if (presenter.isLoggedIn()) {
            dataRepository.setBoolean(PreferenceKey.NOTIFICATIONS, isChecked)
            if (isChecked) {
                App.instance.appComponent.syncRepository.syncUserSettings()
            } else {
                App.instance.appComponent.syncRepository.syncPushToken()
            }
        } else {
            startActivityForResult(Intent(context, AuthActivity::class.java), REQUEST_LOGIN)
        }
    }

    companion object {
        /**
         * onActivityResult tells results apart by these codes, so they must differ from one
         * another and from 3.
         */
        private const val REQUEST_CURRENCY_CODE = 0
        private const val REQUEST_LOGIN = 100
        private const val REQUEST_ITEM_FRAGMENT_TYPE = 2

        private var pendingRefresh = false

        /**
         * pendingRefresh lives in the companion object, so every instance and caller reads the
         * same value.
         */
        fun isPendingRefresh() = pendingRefresh

        /** Whether loading shipping costs and recommendations from the shop's pages is off; nothing turns it off yet. */
        private var disabled = false

        fun isDisabled() = disabled
    }
}
