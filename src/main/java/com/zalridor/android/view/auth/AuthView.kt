/*
 * Callbacks AuthActivity implements for its presenter: show the welcome screen or hide progress.
 */
package com.zalridor.android.view.auth

import com.zalridor.android.view.base.PresenterView

interface AuthView : PresenterView {
    fun showWelcome()
    fun hideProgress()
}
