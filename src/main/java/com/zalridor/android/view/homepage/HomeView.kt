/*
 * Callbacks HomePresenter makes to swap content and show or hide loading states.
 */
package com.zalridor.android.view.homepage

import com.zalridor.android.view.base.PresenterView

interface HomeView : PresenterView {
    fun refreshContent()
    fun onUserLoggedIn()
    fun onUserLoggedOut()
}
