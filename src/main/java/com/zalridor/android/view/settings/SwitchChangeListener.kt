/*
 * Turns a (Boolean) -> Unit function into SettingItemLayout's checked-change listener interface.
 */
package com.zalridor.android.view.settings

class SwitchChangeListener(private val listener: (Boolean) -> Unit) : SettingItemLayout.CheckedChangeListener {

    override fun onCheckedChanged(isChecked: Boolean) {
        listener(isChecked)
    }
}
