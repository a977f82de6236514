/*
 * Dialog that shows a copied link, loads a preview of the matching item and opens the item screen
 * on confirm. Arguments from create carry the URL and the item id. onCreateDialog injects
 * dependencies, binds views and attaches the presenter; onStart then asks the presenter to load
 * the item, which calls back showItem or showError. A shimmer animation fills the image until a
 * callback clears it. The dialog dismisses itself on pause, and onDismiss detaches the presenter.
 */
package com.zalridor.android.view.clipboard

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zalridor.android.R
import com.zalridor.android.di.AppComponent2
import com.zalridor.android.di.ViewComponentImpl
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.ImageLoader
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.view.base.BaseActivity
import com.zalridor.android.view.item.ItemActivity
import com.zalridor.android.view.item.ItemOpenType
import com.zalridor.android.view.item.ItemSource
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import javax.inject.Inject

class ClipboardPopup : DialogFragment(), ClipboardView {
    @Inject lateinit var presenter: ClipboardPresenter
    @Inject lateinit var analytics: AnalyticsTracker

    private var confirmButton: Button? = null
    private var cancelButton: Button? = null
    private var nameView: TextView? = null
    private var shimmerImageView: ImageView? = null

    /**
     * Built from the host activity's component, so the host must be a BaseActivity or the cast
     * throws.
     */
    private val component: AppComponent2 by lazy {
        ViewComponentImpl.builder()
                .setComponent((activity as BaseActivity).component)
                .build()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Must run first, since presenter and analytics are used below and in the click listeners.
        component.inject(this)

        @SuppressLint("InflateParams")
        val dialogLayout = activity?.layoutInflater?.inflate(R.layout.dialog_clipboard, null) as ViewGroup
        bindViews(dialogLayout)
        // Attached here so a view is present before onStart calls loadItem.
        presenter.attach(this)

        return MaterialAlertDialogBuilder(requireContext()).apply {
            setBackground(ContextCompat.getDrawable(context, R.drawable.bg_popup))
            setView(dialogLayout)
        }.create()
    }

    override fun onStart() {
        super.onStart()
        // A missing id becomes an empty string, which is still handed to the loader.
        val itemId = arguments?.getString(KEY_ITEM_ID) ?: ""
        presenter.loadItem(itemId)
    }

    private fun bindViews(dialogLayout: ViewGroup) {
        nameView = dialogLayout.findViewById<TextView>(R.id.nameText)
        cancelButton = dialogLayout.findViewById<AppCompatButton>(R.id.cancelButton)
        confirmButton = dialogLayout.findViewById<AppCompatButton>(R.id.confirmButton)
        shimmerImageView = dialogLayout.findViewById<AppCompatImageView>(R.id.itemImage)

        // The raw URL stays visible until showItem replaces it with the item name.
        nameView?.text = arguments?.getString(KEY_URL)
        cancelButton?.setOnClickListener {
            analytics.logFirebaseEvent(AnalyticsEvent.clipboardPopupCancelled)
            dialog?.cancel()
        }
        confirmButton?.setOnClickListener {
            // The presenter call comes before dismiss, because dismissing runs onDismiss, which
            // detaches the presenter.
            presenter.openItemPage()
            analytics.logFirebaseEvent(AnalyticsEvent.clipboardPopupChecked)
            dialog?.dismiss()
        }
        // Fade durations are in milliseconds and apply between animation frames.
        val shimmer = ContextCompat.getDrawable(requireContext(), R.drawable.shimmer_gradient_list) as AnimationDrawable
        shimmerImageView?.background = shimmer
        shimmer.setEnterFadeDuration(1000)
        shimmer.setExitFadeDuration(2000)
        shimmer.start()
    }

    override fun showItem(item: ItemViewModel) {
        // A result can arrive after the fragment has left its host, when context is null.
        if (context == null) return
        loadPopupImage(false, item.image)
        // The localized name is used only when it is non-empty and the locale is Russian or
        // Ukrainian; any other case shows nameEng.
        nameView?.text = if (item.name.isNullOrEmpty() || !AppUtils.isRussianOrUkrainianLocale()) item.nameEng else item.name
        nameView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_01))
    }

    override fun showError() {
        loadPopupImage(true, null)
    }

    /**
     * Returns before clearing the shimmer if the image view is unbound or context is null.
     */
    private fun loadPopupImage(error: Boolean, imageUrl: String?) {
        val view = shimmerImageView ?: return
        context ?: return

        // Clearing the background stops the shimmer; on error the URL is null, so nothing else is
        // loaded and the view stays empty.
        view.background = null
        if (imageUrl != null) {
            // Falls back to the original URL when the sized image fails to load
            ImageLoader.resolveImageUrl(view, imageUrl) {
                // The original URL loads as a thumbnail while the resolved URL loads, with
                // ic_box_big shown until either arrives.
                Glide.with(this)
                        .load(it)
                        .thumbnail(
                                Glide.with(view.context)
                                        .load(imageUrl)
                        )
                        .apply(RequestOptions()
                                .transform(CenterCrop(), RoundedCorners(resources.getDimensionPixelSize(R.dimen.popup_image_corner_radius)))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(ContextCompat.getDrawable(requireContext(), R.drawable.ic_box_big)))
                        .into(view)
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Dismissed on pause so the dialog does not outlive the screen; onDismiss then detaches
        // the presenter.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Detaches before the base class finishes dismissal, so no later result reaches this view.
        presenter.detach()
        super.onDismiss(dialog)
    }

    override fun openItem() {
        val intent = Intent(activity, ItemActivity::class.java)
        // Both enums are passed as ordinals, so reordering ItemSource or ItemOpenType changes
        // their meaning for the receiver.
        ItemSource.LOCAL.apply {
            // apply sets shop and id on the shared LOCAL constant itself, so the values stay on it
            // for any later use of LOCAL.
            shop = Shop.AliExpress
            id = arguments?.getString(KEY_ITEM_ID)
        }.putInto(intent)
        intent.putExtra(ItemOpenType::class.java.name, ItemOpenType.CLIPBOARD.ordinal)
        activity?.startActivity(intent)
    }

    /**
     * If the normal show throws, the fragment is added with a plain transaction instead; an
     * IllegalStateException from that fallback is ignored and no popup appears.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Throwable) {
            try {
                val ft = manager.beginTransaction()
                ft.add(this, tag)
                ft.commit()
            } catch (e: IllegalStateException) {
            }
        }
    }

    companion object {

        private const val KEY_URL = "KEY_URL"
        private const val KEY_ITEM_ID = "KEY_ITEM_ID"

        fun create(url: String, itemId: String): ClipboardPopup {
            val popup = ClipboardPopup()
            val bundle = Bundle()
            // Both values are read back by these keys in bindViews, onStart and openItem.
            bundle.putString(KEY_URL, url)
            bundle.putString(KEY_ITEM_ID, itemId)
            popup.arguments = bundle
            return popup
        }
    }
}
