/*
 * Callback that lets the settings presenter make the screen redraw account details.
 */
package com.zalridor.android.view.settings

import com.zalridor.android.view.base.PresenterView

interface SettingsView : PresenterView {
    fun refreshUserInfo()
}
