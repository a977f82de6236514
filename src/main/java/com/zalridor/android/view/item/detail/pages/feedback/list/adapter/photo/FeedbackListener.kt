/*
 * Callback for a tap on a feedback photo, with that photo's position.
 */
package com.zalridor.android.view.item.detail.pages.feedback.list.adapter.photo

import com.zalridor.android.model.viewModel.item.FeedbackViewModel

interface FeedbackListener {
    fun onFeedbackPhoto(model: FeedbackViewModel, position: Int)
}
