/*
 * Requests that the support fragments make of their host, implemented by SupportActivity.
 */
package com.zalridor.android.view.support

interface SupportCallbacks {
    fun close()
    fun popBackStack()
    fun openSupportFragment(subject: Int)
    fun sendFeedback(subject: String, message: String, email: String)
}
