/*
 * Keeps the image viewer's overlay in step with the picture on screen: it updates the position
 * counter and shows a feedback's text while one of its photos is displayed.
 */
package com.zalridor.android.view.item.detailold

import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.util.ImageOverlayView

class PhotoListener(
    private val overlay: ImageOverlayView,
    private val list: ArrayList<String>,
    private val item: ItemViewModel
) : com.stfalcon.imageviewer.listeners.OnImageChangeListener {
    override fun onImageChange(position: Int) {
        overlay.setCounterText("${position + 1}/${list.size}")

        // feedback photos follow the item images in the viewer
        var i = item.images.size + 0
        overlay.setDescription("")

        for (feedback in item.feedbacks) {
            for (url in feedback.photoList) {
                // Empty URLs are skipped here just as onImageClick leaves them out of the list, so
                // the indexes line up.
                if (url.isEmpty()) continue
                if (i == position) {
                    overlay.setDescription(feedback.feedback)
                }
                i++
            }
        }
    }

}
