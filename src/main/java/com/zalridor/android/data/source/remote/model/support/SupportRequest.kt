package com.zalridor.android.data.source.remote.model.support

/**
 * Body of the support e-mail request, sent as JSON.
 */
class SupportRequest(val user: SupportUser, val subject: String, val message: String)
