/*
 * Shows one item with an image pager, a full-screen gallery, a price with change arrows and two
 * ItemInfoView blocks, and crossfades between a collapsed and a full layout. bindItem fills
 * everything from an ItemViewModel: it gates images behind an adult check, rebuilds the URL lists
 * that the page callback and the gallery read later, then updates price and info views.
 * applyExpandProgress is driven from outside and only changes visibility and alpha. Taps go to the
 * optional Delegate and are logged through the analytics tracker taken from the app component at
 * construction.
 */
package com.zalridor.android.view.item.views

import androidx.core.content.ContextCompat
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.PriceChange
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.ImageLoader
import com.zalridor.android.util.ImageOverlayView
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.events.EventParam
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.view.custom.ShimmerDrawable
import com.zalridor.android.view.item.gallery.ImageGalleryAdapter
import com.bumptech.glide.Glide

class ItemWidget @JvmOverloads constructor(context : Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private val analytics: AnalyticsTracker
    private val userPrefs: AppPreferences

    /**
     * While null, taps are only logged.
     */
    var delegate: Delegate? = null

    init {
        // Both dependencies come from App.app, so the application object must be set up before
        // this view is inflated.
        val appComp = App.app.appComponent
        analytics = appComp.analyticsTracker
        userPrefs = appComp.appPreferences

        setupViews()
    }

    private fun setupViews() {
        addView(View.inflate(context, R.layout.item_widget, null))

        this@ItemWidget.setOnClickListener {
            this@ItemWidget.handleInfoClick()
        }

        findViewCached<ImageView>(R.id.itemImage).also {
            it.setOnClickListener {
                this@ItemWidget.handleImageClick()
            }
        }

        // 100 dp in pixels for the current screen, e.g. 200 px at a density of 2.0, used to size
        // the shimmer that replaces the default indeterminate drawable.
        val progressBarSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, resources.displayMetrics)
        findViewCached<ProgressBar>(R.id.priceProgress).indeterminateDrawable = ShimmerDrawable(progressBarSize)

        // Below API 24 the overlay keeps whatever background the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewCached<View>(R.id.overlayView).also {
                it.background = ContextCompat.getDrawable(context, R.drawable.image_overlay)
            }
        }

    }

    private fun handleInfoClick() {
        delegate?.onInfoClick()
        analytics.logFirebaseEventWithString(AnalyticsEvent.item_info_click, EventParam.value, "0")
    }

    private fun handleImageClick() {
        // The image tap first counts as an info tap, so the delegate gets onInfoClick and the info
        // event is logged before the image event and onImageClick.
        handleInfoClick()
        analytics.logFirebaseEvent(AnalyticsEvent.item_image_pressed)
        delegate?.onImageClick()
    }

    /**
     * Opens a full-screen viewer over galleryUrls as filled by the last bindItem that passed the
     * adult check, starting at the given index with a 1-based counter, e.g. "1/5" for the first of
     * five.
     */
    private fun openGallery(viewModel: ItemViewModel, currentImageIndex: Int) {

        val overlay = ImageOverlayView(context)
        overlay.setCounterText("${currentImageIndex + 1}/${galleryUrls.size}")

        com.stfalcon.imageviewer.StfalconImageViewer.Builder(context, galleryUrls, object : com.stfalcon.imageviewer.loader.ImageLoader<String> {
            override fun loadImage(imageView: ImageView, url: String) {
                Glide.with(context).load(url).into(imageView)
            }
        })
        .withOverlayView(overlay)
        .withStartPosition(currentImageIndex)
        .withImageChangeListener(object : com.stfalcon.imageviewer.listeners.OnImageChangeListener {
            override fun onImageChange(position: Int) {
                overlay.setCounterText("${position + 1}/${galleryUrls.size}")
                overlay.setDescription("")
                // Feedback photos follow the item images, so their index is offset by the image count
                var feedbackIndex = 0
                // Walks the non-empty feedback photos in the order bindItem appended them, so the
                // running index lines up with galleryUrls. With 2 item images, feedback A with
                // photos "a" and "" and feedback B with "b", position 2 shows A's text and
                // position 3 shows B's; positions 0 and 1 keep the empty description.
                viewModel.feedbacks.map {
                    it.photoList.filter { photo -> photo.isNotEmpty() }.map { photo ->
                        if(feedbackIndex + viewModel.images.size == position) {
                            overlay.setDescription(it.feedback)
                        }
                        feedbackIndex++
                    }
                }
            }
        }).show()

    }

    private fun updatePrice(viewModel: ItemViewModel) {
        // Without a price nothing changes: the price progress stays visible and earlier arrows
        // stay as they were.
        if (viewModel.price == null) return
        val priceString = viewModel.priceString

        findViewCached<TextView>(R.id.price).apply {
            text = priceString
        }
        findViewCached<TextView>(R.id.price2).apply {
            text = priceString
        }
        hidePriceProgress()

        val priceChangeString = viewModel.priceChange.change

        // Up and Down show both arrows with the matching drawable; Neutral hides them and clears
        // compound drawables; any other value leaves the arrows as an earlier bind set them.
        when(priceChangeString) {
            PriceChange.Up -> {
                findViewCached<ImageView>(R.id.imagePriceArrow).apply {
                    visibility = View.VISIBLE
                }.also {
                    it.setImageResource(R.drawable.arrow_up)
                }
                findViewCached<ImageView>(R.id.imagePriceArrow2).apply {
                    visibility = View.VISIBLE
                }.also {
                    it.setImageResource(R.drawable.arrow_up)
                }
            }
            PriceChange.Down -> {
                findViewCached<ImageView>(R.id.imagePriceArrow).apply {
                    visibility = View.VISIBLE
                }.also {
                    it.setImageResource(R.drawable.arrow_down)
                }
                findViewCached<ImageView>(R.id.imagePriceArrow2).apply {
                    visibility = View.VISIBLE
                }.also {
                    it.setImageResource(R.drawable.arrow_down)
                }
            }
            PriceChange.Neutral -> {
                findViewCached<ImageView>(R.id.imagePriceArrow).apply {
                    visibility = View.GONE
                }
                findViewCached<ImageView>(R.id.imagePriceArrow2).apply {
                    visibility = View.GONE
                }
                findViewCached<TextView>(R.id.price).apply { setCompoundDrawables(null, null, null, null)}
                findViewCached<TextView>(R.id.price2).apply { setCompoundDrawables(null, null, null, null)}
                // Only an empty formatted price is replaced by a dash, in both price views.
                if (findViewCached<TextView>(R.id.price).text == "") {
                    findViewCached<TextView>(R.id.price).apply { text = "–"}
                    findViewCached<TextView>(R.id.price2).apply { text = "–"}
                }
            }
            else -> {}
        }
    }

    /**
     * Below 0.01 only the collapsed layout shows, at alpha 1; between 0.01 and about 0.11 both
     * show and their alphas move in opposite directions, e.g. 0.06 gives 0.5 each; above that only
     * the full layout shows, at alpha 1.
     */
    fun applyExpandProgress(progress: Float) {
        if (0.01 < progress && progress < 0.11) {
            findViewCached<ConstraintLayout>(R.id.itemWidgetFull).apply {
                visibility = View.VISIBLE
            }
            findViewCached<View>(R.id.itemWidgetCollapsed).apply {
                visibility = View.VISIBLE
            }
            findViewCached<ConstraintLayout>(R.id.itemWidgetFull).apply {
                alpha = (progress - 0.01f) / 0.1f
            }
            findViewCached<View>(R.id.itemWidgetCollapsed).apply {
                alpha = (1f - ((progress - 0.01f) / 0.1f))
            }
        } else if (progress < 0.01)  {
            findViewCached<ConstraintLayout>(R.id.itemWidgetFull).apply {
                visibility = View.INVISIBLE
            }
            findViewCached<View>(R.id.itemWidgetCollapsed).apply {
                visibility = View.VISIBLE
            }.also {
                it.alpha = 1f
            }
        } else {
            findViewCached<ConstraintLayout>(R.id.itemWidgetFull).apply {
                visibility = View.VISIBLE
            }
            findViewCached<View>(R.id.itemWidgetCollapsed).apply {
                visibility = View.INVISIBLE
            }
            findViewCached<ConstraintLayout>(R.id.itemWidgetFull).apply {
                alpha = 1f
            }

        }
    }

    /**
     * Also called by updatePrice once a price is known; nothing here shows the progress again, so
     * it stays hidden for later binds.
     */
    fun hidePriceProgress() {
        findViewCached<ProgressBar>(R.id.priceProgress).also {
            it.visibility = View.GONE
        }
    }

    /**
     * Replaced on each bind that passes the adult check and never assigned while the adult overlay
     * is shown.
     */
    private lateinit var imageAdapter : ImageGalleryAdapter

    /**
     * Kept so the page callback is registered on the pager only once, however often bindItem runs.
     */
    private var pageListener : ViewPager2.OnPageChangeCallback? = null

    fun bindItem(viewModel: ItemViewModel) {

        // An adult item without stored confirmation shows the overlays and placeholder and skips
        // images, URL lists and the pager adapter, which keep whatever an earlier bind set.
        if (viewModel.isAdult && !userPrefs.isAdultConfirmed()) {
            findViewCached<ConstraintLayout>(R.id.adultLayout).apply {
                visibility = View.VISIBLE
            }
            findViewCached<View>(R.id.adultLayout2).apply {
                visibility = View.VISIBLE
            }
            findViewCached<View>(R.id.itemImagePlaceholder).apply {
                visibility = View.VISIBLE
            }
        } else {
            findViewCached<ConstraintLayout>(R.id.adultLayout).apply {
                visibility = View.GONE
            }
            findViewCached<View>(R.id.adultLayout2).apply {
                visibility = View.GONE
            }
            if (!TextUtils.isEmpty(viewModel.image)) {
                ImageLoader.displayImageUrl(findViewCached<ImageView>(R.id.itemImage), viewModel.image)
            }
            // The gallery shows the item images followed by the feedback photos; the pager shows only the item images
            galleryUrls.clear()
            galleryUrls.addAll(viewModel.images.map {
                // The same suffix goes on every URL here and below; empty feedback photo entries
                // are skipped, matching the index walk in openGallery.
                it + "_Q100.jpg"
            })
            imageUrls.clear()
            imageUrls.addAll(viewModel.images.map {
                it + "_Q100.jpg"
            })
            viewModel.feedbacks.map {
                val photoList = it.photoList
                photoList.map {
                    if (it.isNotEmpty()) {
                        galleryUrls.add(it + "_Q100.jpg")
                    }
                }
            }
            imageAdapter = ImageGalleryAdapter(imageUrls)
            val pager: ViewPager2 = findViewCached(R.id.viewPager2)
            pager.adapter = imageAdapter
            pager.offscreenPageLimit = 5
            imageAdapter.listener = (object : ImageGalleryAdapter.OnImageClickListener {
                // The pager holds only item images, so the gallery always opens on one of them.
                override fun onImageClick(position: Int) {
                    openGallery(viewModel, position)
                }
            })
            if (pageListener == null) {
                pageListener = object: ViewPager2.OnPageChangeCallback() {
                    // Reads imageUrls when called, so the counter follows the latest bind although
                    // the callback was made on the first, e.g. "2" and "4" on the second of four
                    // images.
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        findViewCached<TextView>(R.id.imageCounter).apply {
                            text = resources.getString(R.string.item_images_count, "${position +1}", "${imageUrls.size}")
                        }
                    }
                }
                pageListener?.let {
                    pager.registerOnPageChangeCallback(it)
                }
            }

            findViewCached<View>(R.id.itemImagePlaceholder).apply {
                visibility = View.GONE
            }
        }

        findViewCached<TextView>(R.id.titleTextView).apply {
            // Russian or Ukrainian locales get name, all others nameEng; both title views get the
            // same choice.
            text = if (AppUtils.isRussianOrUkrainianLocale()) viewModel.name else viewModel.nameEng
        }

        findViewCached<TextView>(R.id.titleTextView2).apply {
            text = if (AppUtils.isRussianOrUkrainianLocale()) viewModel.name else viewModel.nameEng
        }

        updatePrice(viewModel)

        // The first info block shows counts without description labels, the second with them.
        findViewCached<ItemInfoView>(R.id.itemInfoView).also {
            it.hideDescriptions()
            it.bindItem(viewModel)
        }
        findViewCached<ItemInfoView>(R.id.itemInfoView2).also {
            it.bindItem(viewModel)
        }

    }

    private var viewCache : HashMap<Int, View>? = null

    // Looks up child views by id once and keeps them for later calls
    fun <V : View> findViewCached(id: Int): V {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        // The cast to V is unchecked, so asking for the wrong view type fails where the result is
        // used, not here.
        return view as V
    }

    /**
     * imageUrls backs the pager and its counter; galleryUrls backs the full-screen viewer and its
     * feedback descriptions; both are refilled only in bindItem.
     */
    private val imageUrls = mutableListOf<String>()
    private val galleryUrls = mutableListOf<String>()

    /**
     * onInfoClick comes for every widget tap and every image tap; onImageClick only for image
     * taps, after onInfoClick.
     */
    interface Delegate {
        fun onInfoClick()
        fun onImageClick()
    }
}
