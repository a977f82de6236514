/*
 * Success consumer that discards each AuthResponse, paired with IgnoreErrorConsumer for
 * fire-and-forget calls.
 */
package com.zalridor.android.view.auth

import com.zalridor.android.data.source.remote.model.auth.AuthResponse
import io.reactivex.functions.Consumer

object IgnoreSuccessConsumer : Consumer<AuthResponse> {
    override fun accept(response: AuthResponse) {

    }

}
