package com.zalridor.android.data.source.remote.model.support

/**
 * The sender of a support message.
 */
class SupportUser(val email: String)
