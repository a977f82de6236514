package com.zalridor.android

/**
 * The view ids that the Kotlin views look up are the app's own R.id values.
 */
typealias ViewIds = R.id
