// Stand-in for firebase-analytics-ktx (logEvent builder): firebase-analytics-ktx is not served by the registry, so the KTX builder that the app uses over the real FirebaseAnalytics is written here.
package com.google.firebase.analytics.ktx

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Collects the params given in the block into a Bundle and logs the event through the real FirebaseAnalytics. */
inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    logEvent(name, ParametersBuilder().apply(block).bundle)
}

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }
}
