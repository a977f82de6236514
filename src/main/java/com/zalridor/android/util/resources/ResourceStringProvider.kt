/*
 * Lets subclasses read string resources through the application's Resources without needing their
 * own Context.
 */
package com.zalridor.android.util.resources

import androidx.annotation.StringRes
import com.zalridor.android.App

abstract class ResourceStringProvider {
    private val resources = App.app.resources

    protected fun getString(@StringRes resId: Int): String {
        return resources.getString(resId)
    }
}
