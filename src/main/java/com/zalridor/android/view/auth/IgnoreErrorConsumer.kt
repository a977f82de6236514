/*
 * Error consumer that drops every Throwable, for subscriptions whose failures are ignored.
 */
package com.zalridor.android.view.auth

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {

    }

}
