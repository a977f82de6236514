package com.zalridor.android.view.item.detailold

import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.util.ImageOverlayView

internal class ImageCounterListener(
    private val overlay: ImageOverlayView,
    private val urls: ArrayList<String>,
    private val item: ItemViewModel
) : com.stfalcon.imageviewer.listeners.OnImageChangeListener {

    /**
     * The counter is 1-based. Item image positions show no description. Example: 3 item images
     * and a first feedback with 2 photos means positions 3 and 4 show that feedback's text.
     */
    override fun onImageChange(currentPosition: Int) {
        overlay.setCounterText(((currentPosition + 1).toString() + "/" + urls.size))
        overlay.setDescription("")

        var position = 0

        position += item.getImages().size

        // Feedback photos follow the item images; empty urls are not shown
        for (feedback in item.getFeedbacks()) {
            for (url in feedback.getPhotoList()) {
                if (url.isEmpty()) continue

                if (position == currentPosition) {
                    overlay.setDescription(feedback.getFeedback())
                }

                position++
            }
        }
    }
}
